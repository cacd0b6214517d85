/*
 * Holds a map from Double keys to Integer values and a list of BusStatusItem entries; the getters
 * hand back the stored references, not copies.
 */
package com.telmelia.domain;

import java.util.ArrayList;
import java.util.HashMap;

public class BusPosition {
	private HashMap<Double, Integer> location;

	public HashMap<Double, Integer> getLocation() {
		return location;
	}

	public void setLocation(HashMap<Double, Integer> location) {
		this.location = location;
	}

	public ArrayList<BusStatusItem> getBusStatus() {
		return BusStatus;
	}

	public void setBusStatus(ArrayList<BusStatusItem> busStatus) {
		BusStatus = busStatus;
	}

	private ArrayList<BusStatusItem> BusStatus;

}
