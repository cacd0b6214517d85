/*
 * Declares paging through news titles by start id, direction and count.
 */
package com.telmelia.engine;

import com.telmelia.domain.NewsTitle;

import java.util.List;

public interface QueryNewsListEngine {
	/**
	 * 获取新闻列表
	 */
	public List<NewsTitle> getNewsList(String startid,String direction, String count);
}
