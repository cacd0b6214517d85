/*
 * One board message, with public fields filled from JSON by name.
 */
package com.telmelia.domain;

/**
 * 城市留言板的一条留言（BBSMessageParser用fastjson解析）
 */
public class BBSItem {
	public int id;
	// 发表者的用户名
	public String userid;
	public String content;
	// 图片路径，没有图片时为null
	public String imagepath;
	public String time;
}
