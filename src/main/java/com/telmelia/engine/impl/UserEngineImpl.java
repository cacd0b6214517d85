/*
 * Sends user account requests under the R.string.user resource: login, logout, registration,
 * third-party login, password and profile changes, and head picture upload. Each method rebuilds
 * the shared map and RequestInfo fields, then posts them with a parser matched to the reply:
 * LoginParser where a UserInfo is returned, RegisterParser for the registration status, and
 * ModifyUserParser for the two boolean updates. Because every call overwrites the fields, one
 * instance holds only the latest request.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.domain.UserInfo;
import com.telmelia.engine.UserEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.LoginParser;
import com.telmelia.parser.impl.ModifyUserParser;
import com.telmelia.parser.impl.RegisterParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UserEngineImpl implements UserEngine {

	/**
	 * Reassigned at the start of every method, so nothing carries over between calls.
	 */
	private HashMap<String, String> requestDataMap;
	private RequestInfo requestInfo;

	/**
	 * @see UserEngine
	 */
	@Override
	public UserInfo login(String userName, String userPass) {
		requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "login");
		requestDataMap.put("username", userName);
		requestDataMap.put("password", userPass);
		requestInfo = new RequestInfo(R.string.user, GloableParameters.context, requestDataMap, new LoginParser());
		// Casts without a check, so a null from post is returned as null and a result of any other
		// type would throw.
		return (UserInfo) HttpClientUtil.post(requestInfo);
	}

	@Override
	public UserInfo logout(String userName) {
		requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "logout");
		requestDataMap.put("username", userName);
		// Logout reuses LoginParser, so its reply is decoded into a UserInfo just as a login reply
		// is.
		requestInfo = new RequestInfo(R.string.user, GloableParameters.context, requestDataMap, new LoginParser());
		return (UserInfo) HttpClientUtil.post(requestInfo);
	}

	@Override
	public int reguser(String userName, String userPass) {
		requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "reguser");
		requestDataMap.put("username", userName);
		requestDataMap.put("password", userPass);
		// RegisterParser's result is read as an Integer status code.
		requestInfo = new RequestInfo(R.string.user, GloableParameters.context, requestDataMap, new RegisterParser());
		Integer status = (Integer) HttpClientUtil.post(requestInfo);
		// 网络或解析失败时post返回null, 按注册失败(2)处理
		return status != null ? status : 2;
	}

	@Override
	public UserInfo loginByOther(String login_type, String third_code) {
		requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "loginByOther");
		// login_type and third_code are sent under the keys type and thirdcode.
		requestDataMap.put("type", login_type);
		requestDataMap.put("thirdcode", third_code);
		requestInfo = new RequestInfo(R.string.user, GloableParameters.context, requestDataMap, new LoginParser());
		return (UserInfo) HttpClientUtil.post(requestInfo);
	}

	@Override
	public boolean midifypassword(String userName, String newPass, String oldPass) {
		requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "midifypassword");
		requestDataMap.put("username", userName);
		// The new password goes under password and the old one under oldPassword, so argument
		// order matters: newPass comes before oldPass.
		requestDataMap.put("password", newPass);
		requestDataMap.put("oldPassword", oldPass);
		requestInfo = new RequestInfo(R.string.user, GloableParameters.context, requestDataMap, new ModifyUserParser());
		// Boolean.TRUE.equals is true only for a Boolean true result; null or any other object
		// gives false.
		return Boolean.TRUE.equals(HttpClientUtil.post(requestInfo));
	}

	@Override
	public boolean modifyuser(String username, String nick, String sex, String birthday, String email, String phonenumber, String sign) {
		requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "modifyuser");
		requestDataMap.put("username", username);
		// Parameter names differ from keys: birthday is sent as birthDate, phonenumber as phone
		// and sign as feeling.
		requestDataMap.put("nickname", nick);
		requestDataMap.put("sex", sex);
		requestDataMap.put("birthDate", birthday);
		requestDataMap.put("email", email);
		requestDataMap.put("phone", phonenumber);
		requestDataMap.put("feeling", sign);
		requestInfo = new RequestInfo(R.string.user, GloableParameters.context, requestDataMap, new ModifyUserParser());
		// The same true-only check as midifypassword, so a null from post reads as false.
		return Boolean.TRUE.equals(HttpClientUtil.post(requestInfo));
	}

	@Override
	public UserInfo modifyhead(String userName, File file) {
		requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "modifyhead");
		requestDataMap.put("username", userName);
		// The reply to the head upload is decoded by LoginParser into a UserInfo.
		requestInfo = new RequestInfo(R.string.user, GloableParameters.context, requestDataMap, new LoginParser());
		ArrayList<File> fileList = new ArrayList<File>();
		fileList.add(file);
		// Uses the post overload that also takes files: the single file is wrapped in a list and
		// sent with the name headpic.
		return (UserInfo) HttpClientUtil.post(requestInfo, fileList, "headpic");
	}

}
