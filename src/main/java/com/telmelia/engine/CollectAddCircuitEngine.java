/*
 * Declares adding a bus line, by name, to favourites, and returns whether it succeeded.
 */
package com.telmelia.engine;

public interface CollectAddCircuitEngine {
	public Boolean addCollectCircuit(String CircuitName);
}
