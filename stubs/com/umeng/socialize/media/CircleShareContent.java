// Stand-in for the Umeng social SDK's CircleShareContent: a WeChat moments share, only kept.
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent(UMImage image) {
		super(image);
	}
}
