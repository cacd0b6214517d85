/*
 * A full news article, with public fields filled from JSON by name.
 */
package com.telmelia.domain;

/**
 * 一条新闻（NewsItemParser用fastjson解析）
 */
public class NewsItem {
	public int id;
	public String title;
	public String content;
	public String time;
}
