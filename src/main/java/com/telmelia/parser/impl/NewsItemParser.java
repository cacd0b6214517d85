/*
 * Maps the whole response body onto a single NewsItem with fastjson, with no status check.
 */
package com.telmelia.parser.impl;

import com.alibaba.fastjson.JSONArray;
import com.telmelia.domain.NewsItem;
import com.telmelia.parser.BaseParser;

import org.json.JSONException;

public class NewsItemParser extends BaseParser<NewsItem> {

	@Override
	public NewsItem parseJSON(String returnJsonStr) throws JSONException {
		

		// parseObject is a static method called through JSONArray. It reads the body as one
		// object, not as an array.
		NewsItem res = JSONArray.parseObject(returnJsonStr,NewsItem.class);

		return res;
	}

}
