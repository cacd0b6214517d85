/*
 * Looks up bus stations near a coordinate: longitude and latitude, as strings, go with the current
 * city into a QueryNearStations request, NearSiteParser decodes the reply, and the method returns
 * it cast to an ArrayList of SiteNameAndGPS, or null if post returns null.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.domain.SiteNameAndGPS;
import com.telmelia.engine.QueryNearSiteEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.NearSiteParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryNearSiteEngineImpl implements QueryNearSiteEngine {
	@Override
	public ArrayList<SiteNameAndGPS> queryNearSites(String longitude, String latitude) {
		
		//构造请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "QueryNearStations");
		// The first argument becomes lon and the second lat, so swapping the arguments swaps them
		// in the request.
		params.put("lon", longitude);
		params.put("lat", latitude);
		params.put("city", GloableParameters.cityName);
		// Logs the full map to standard output.
		System.out.println(params.toString());
		
		//将参数封装到请求对象
		RequestInfo info = new RequestInfo(R.string.bus_, GloableParameters.context, params, new NearSiteParser());
		
		//向服务器发出请求
		Object object = HttpClientUtil.post(info);
		
		//解析返回值
		return object != null ? (ArrayList<SiteNameAndGPS>) object : null;
	}
}
