/*
 * Declares fetching a page of StoreItem entries near a latitude and longitude.
 */
package com.telmelia.engine;

import com.telmelia.domain.StoreItem;

import java.util.List;

public interface QueryStoreListEngine {
	public List<StoreItem> getStoreList(int page, int count, String lat, String lon);
}
