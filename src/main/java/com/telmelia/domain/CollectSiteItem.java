/*
 * Pairs a collectId string with a siteName string, both null until set.
 */
package com.telmelia.domain;

public class CollectSiteItem {
	private String collectId;
	public String getCollectId() {
		return collectId;
	}
	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	private String siteName;
}
