// Stand-in for the Umeng social SDK's WeChat handler: the titles are only kept.
package com.umeng.socialize.weixin.controller;

public class UMWXHandler {

	private final String appId, contentUrl;
	private String wxTitle, circleTitle;

	public UMWXHandler(String appId, String contentUrl) {
		this.appId = appId;
		this.contentUrl = contentUrl;
	}

	public void setWXTitle(String title) {
		wxTitle = title;
	}

	public void setCircleTitle(String title) {
		circleTitle = title;
	}
}
