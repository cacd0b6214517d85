/*
 * Declares adding a stop, by name, to favourites, and returns whether it succeeded.
 */
package com.telmelia.engine;

public interface CollectAddSiteEngine {
	public Boolean addCollectSite(String SiteName);
}
