/*
 * Declares fetching all of the user's favourites as one CollectAll.
 */
package com.telmelia.engine;

import com.telmelia.domain.CollectAll;

public interface CollectFindAllEngine {
	//返回所有收藏
	CollectAll findAllCollect();
}
