/*
 * Declares fetching a single NewsItem by its id string.
 */
package com.telmelia.engine;

import com.telmelia.domain.NewsItem;

public interface QueryNewsByIdEngine {
	public NewsItem getNewsById(String NewsID);
}
