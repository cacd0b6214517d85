/*
 * Declares finding nearby stops from longitude and latitude strings.
 */
package com.telmelia.engine;

import com.telmelia.domain.SiteNameAndGPS;

import java.util.ArrayList;

public interface QueryNearSiteEngine {
	ArrayList<SiteNameAndGPS> queryNearSites(String longitude,
			String latitude);
}
