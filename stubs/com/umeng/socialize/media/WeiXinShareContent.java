// Stand-in for the Umeng social SDK's WeiXinShareContent: a WeChat share, only kept.
package com.umeng.socialize.media;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(UMImage image) {
		super(image);
	}
}
