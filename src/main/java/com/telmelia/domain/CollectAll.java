/*
 * Groups three lists behind getters and setters: Transfer of CollectTransferItem, Circuit of
 * CollectCircuitItem and Site of CollectSiteItem. Each list is null until its setter is called.
 */
package com.telmelia.domain;

import java.util.ArrayList;

public class CollectAll {
	private ArrayList<CollectTransferItem> Transfer;
	private ArrayList<CollectCircuitItem> Circuit;
	private ArrayList<CollectSiteItem> Site;

	public ArrayList<CollectTransferItem> getTransfer() {
		return Transfer;
	}

	public void setTransfer(ArrayList<CollectTransferItem> transfer) {
		Transfer = transfer;
	}

	public ArrayList<CollectCircuitItem> getCircuit() {
		return Circuit;
	}

	public void setCircuit(ArrayList<CollectCircuitItem> circuit) {
		Circuit = circuit;
	}

	public ArrayList<CollectSiteItem> getSite() {
		return Site;
	}

	public void setSite(ArrayList<CollectSiteItem> site) {
		Site = site;
	}
}
