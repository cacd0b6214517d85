/*
 * Maps the whole response body onto a UserInfo with fastjson, returning null for a null or blank
 * body.
 */
package com.telmelia.parser.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.telmelia.domain.UserInfo;
import com.telmelia.parser.BaseParser;

import org.json.JSONException;

public class LoginParser extends BaseParser<UserInfo> {
	/**
	 * Holds the result of the last call only.
	 */
	private UserInfo userInfo;
	
	
	@Override
	public UserInfo parseJSON(String returnJsonStr) throws JSONException {
		
		Log.d("LoginParser", String.valueOf(returnJsonStr));
		// Skips parsing for a null, empty or whitespace-only body.
		if (returnJsonStr != null && returnJsonStr.trim().length() > 0) {
			userInfo = JSON.parseObject(returnJsonStr, UserInfo.class);
			return userInfo;
		}
		return null;
	}

}
