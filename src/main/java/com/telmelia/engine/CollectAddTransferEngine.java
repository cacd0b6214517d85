/*
 * Declares saving a start and end location pair as a favourite.
 */
package com.telmelia.engine;

public interface CollectAddTransferEngine {
	public Boolean addCollectTransfer(String startLocation, String endLocation);
}
