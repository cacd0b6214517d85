/*
 * A favourite transfer record: a collect id plus start and end places. The places use the same
 * name-lat,lon form as the place values EditAndHistoryActivity broadcasts.
 */
package com.telmelia.domain;

/**
 * 收藏的换乘，起止地点为 name-lat,lon
 */
public class CollectTransferItem {
	private String collectId;
	private String startLocation;
	private String endLocation;

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public String getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}
}
