// Stand-in for the Umeng social SDK's BaseShareContent: text and image of a share, only kept.
package com.umeng.socialize.media;

public class BaseShareContent {

	private final UMImage image;
	private String content;

	public BaseShareContent(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String content) {
		this.content = content;
	}
}
