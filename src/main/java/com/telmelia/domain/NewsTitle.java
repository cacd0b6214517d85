/*
 * A news list entry: id, title and time, without the content.
 */
package com.telmelia.domain;

/**
 * 新闻列表的一条（NewsListParser用fastjson解析）
 */
public class NewsTitle {
	public int id;
	public String title;
	public String time;
}
