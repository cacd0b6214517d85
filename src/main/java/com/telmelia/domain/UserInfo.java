/*
 * Bean for the user record returned by login, third-party login and avatar upload. status tells
 * whether the call succeeded. Every other field is a string, including point and birthdate, so
 * callers must parse any numbers or dates themselves. The accessors follow bean naming, except the
 * boolean uses getStatus rather than isStatus.
 */
package com.telmelia.domain;

/**
 * 用户信息（登录、第三方登录、上传头像的返回值，fastjson解析）
 */
public class UserInfo {
	/**
	 * Defaults to false when the parser does not set it.
	 */
	private boolean status;
	private String username;
	private String password;
	private String nickname;
	private String sex;
	private String email;
	private String point;
	private String phone;
	private String feeling;
	private String birthdate;
	/**
	 * Avatar reference kept exactly as the server sends it.
	 */
	private String headerpic;

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFeeling() {
		return feeling;
	}

	public void setFeeling(String feeling) {
		this.feeling = feeling;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getHeaderpic() {
		return headerpic;
	}

	public void setHeaderpic(String headerpic) {
		this.headerpic = headerpic;
	}
}
