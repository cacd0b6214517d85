/*
 * Turns a JSON object holding a "lines" array and "lon"/"lat" numbers into a Site2Lines result. It
 * keeps the lines whose names are unique and builds a GPS string from the coordinates.
 */
package com.telmelia.parser.impl;

import com.alibaba.fastjson.JSONArray;
import com.telmelia.domain.Site2Line;
import com.telmelia.domain.Site2Lines;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Site2LinesParser extends BaseParser<Site2Lines>{

	@Override
	public Site2Lines parseJSON(String returnJsonStr) throws JSONException {
		
		JSONObject j = new JSONObject(returnJsonStr);
		// The "lines" value is read back as text and handed to fastjson. When fastjson yields no
		// list, the method returns null.
		ArrayList<Site2Line> list = (ArrayList<Site2Line>) JSONArray.parseArray(j.getString("lines"), Site2Line.class);
			
		double lon = j.getDouble("lon");
		double lat = j.getDouble("lat");
		
		if (list != null) {
			Site2Lines mSite2Lines = new Site2Lines();
			// keep only the first line of each name
			ArrayList<Site2Line> newSite2Lines = new ArrayList<Site2Line>();
			if (!list.isEmpty()) {
				newSite2Lines.add(list.get(0));
			}
			// The loop also checks the first entry, which is already copied. It finds a match for
			// that entry and skips it. Order is kept: for names A, B, A, C the result is A, B, C.
			for (Site2Line site2Line : list) {
				String newname = site2Line.getName();
				Boolean exists = false;
				for (Site2Line newSite2Line : newSite2Lines) {
					if (newSite2Line.getName().equals(newname)) {
						exists = true;
					}
				}
				if (exists == false) {
					newSite2Lines.add(site2Line);
				}
			}
			
			mSite2Lines.Site2Lines = newSite2Lines;
			// Latitude comes first, scaled by one million. Double.toString prints values of ten
			// million or more in E notation. For example, lat 30.5 gives "3.05E7" and lon 4.0
			// gives "4000000.0".
			mSite2Lines.Gps = String.valueOf(1000000 * lat) + "," + String.valueOf(1000000 * lon); 
			return mSite2Lines;
		} else
			return null;

	}

}
