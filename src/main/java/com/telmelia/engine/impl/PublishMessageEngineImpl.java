/*
 * Posts a user message with an optional picture as a publishMessage request, passing any file
 * under the name imagepath. CollectAddParser reads the Boolean result.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.PublishMessageEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.CollectAddParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PublishMessageEngineImpl implements PublishMessageEngine {

	@Override
	public Boolean publishMessage(String content, File pic)
	{
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "publishMessage");
		requestDataMap.put("city", GloableParameters.cityName);
		requestDataMap.put("userid", GloableParameters.UserId);
		requestDataMap.put("content", content);
		RequestInfo requestInfo = new RequestInfo(R.string.bus_,
				GloableParameters.context, requestDataMap,
				new CollectAddParser());
		ArrayList<File> list = new ArrayList<File>();
		// With no picture, the file list stays empty rather than holding null.
		if (pic != null)
			list.add(pic);
		
		Object obj = HttpClientUtil.post(requestInfo, list,"imagepath");
		// Failure returns null, not false, so unboxing the result without a check throws
		// NullPointerException.
		Boolean flag = null;
		if (obj != null)
		{
			flag = (Boolean) obj;
		}
		return flag;
	}
}
