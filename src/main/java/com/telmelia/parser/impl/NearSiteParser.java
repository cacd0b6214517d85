/*
 * Maps the response's "stations" array onto SiteNameAndGPS objects with fastjson and returns that
 * list.
 */
package com.telmelia.parser.impl;

import com.alibaba.fastjson.JSONArray;
import com.telmelia.domain.SiteNameAndGPS;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NearSiteParser extends BaseParser<ArrayList<SiteNameAndGPS>> {

	@Override
	public ArrayList<SiteNameAndGPS> parseJSON(String returnJsonStr) throws JSONException {
		
		JSONObject jsonObject = new JSONObject(returnJsonStr);
		// A missing "stations" key throws JSONException. Each element fills only the
		// SiteNameAndGPS fields whose names it matches.
		ArrayList<SiteNameAndGPS> NearSiteList = (ArrayList<SiteNameAndGPS>) JSONArray.parseArray(jsonObject.getString("stations"),	SiteNameAndGPS.class);
		
		return NearSiteList;
	}

}
