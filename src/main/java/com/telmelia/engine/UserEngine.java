/*
 * Declares account operations for registration, sign-in and sign-out, profile editing and password
 * change, most returning UserInfo or a success flag.
 */
package com.telmelia.engine;

import com.telmelia.domain.UserInfo;

import java.io.File;

public interface UserEngine {
	/**
	 * 注册，返回用户ID/状态码
	 */
	int reguser(String username, String password);

	/**
	 * 用户登陆
	 */
	UserInfo login(String username, String password);

	/**
	 * 第三方用户登陆
	 */
	UserInfo loginByOther(String login_type, String third_code);

	/**
	 * 用户注销
	 */
	UserInfo logout(String uid);

	boolean modifyuser(String userId,String nikename,String gender,String birthday,String email,String phone,String signstr);

	/**
	 * Takes the new head image as a File and returns UserInfo.
	 */
	UserInfo modifyhead(String userId,File head);

	public boolean midifypassword(String userId, String newpsd, String oldpsd);
}
