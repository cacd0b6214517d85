/*
 * Writes the login state into the GloableParameters statics in one call.
 */
package com.telmelia.util;

import com.telmelia.GloableParameters;
import com.telmelia.domain.UserInfo;

/**
 * 设置全局的公共数据
 * 
 */
public class GloableParametersUtil {

	/**
	 * 封装用户登录标示与用户名信息
	 * 
	 * @param islogin
	 * @param userName
	 * @param userInfo
	 */
	public static void setLoginData(boolean islogin, String userName, UserInfo userInfo) {
		GloableParameters.isLogin = islogin;
		GloableParameters.username = userName;
		GloableParameters.userInfo = userInfo;
		// UserId copies the user name only while logged in. For example, setLoginData(false, "x",
		// info) stores username "x" but a null UserId.
		GloableParameters.UserId = islogin ? userName : null;
	}
}
