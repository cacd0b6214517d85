/*
 * Declares removing one favourite by its id, and returns whether it succeeded.
 */
package com.telmelia.engine;

public interface CollectRemoveEngine {
	public Boolean removeCollect(String CollectId);
}
