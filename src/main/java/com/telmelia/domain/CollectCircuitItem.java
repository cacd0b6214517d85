/*
 * A favourite line record: a collect id that identifies the favourite, paired with the line's
 * name, with bean accessors.
 */
package com.telmelia.domain;

/**
 * 收藏的线路
 */
public class CollectCircuitItem {
	private String collectId;
	private String circuitName;

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getCircuitName() {
		return circuitName;
	}

	public void setCircuitName(String circuitName) {
		this.circuitName = circuitName;
	}
}
