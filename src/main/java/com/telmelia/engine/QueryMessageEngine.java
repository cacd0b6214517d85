/*
 * Declares paging through BBSItem messages by start id, direction and count.
 */
package com.telmelia.engine;

import com.telmelia.domain.BBSItem;

import java.util.List;

public interface QueryMessageEngine {
	public List<BBSItem> getMessageList(String startid,String direction,String count);
}
