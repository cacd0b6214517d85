package com.telmelia.engine;

import com.telmelia.domain.StoreItem;

import java.util.List;

public interface QueryStoreListEngine {
	public List<StoreItem> getStoreList(int currentID, int type, String page, String uid);
}
