/*
 * Carries a list of Line and a list of BusPosition. The fields have package access, so classes in
 * com.telmelia.domain can also read them directly.
 */
package com.telmelia.domain;

import java.util.ArrayList;

public class LineTest {
	ArrayList<Line> Lines;
	ArrayList<BusPosition> BusPositions;

	public ArrayList<Line> getLines() {
		return Lines;
	}

	public void setLines(ArrayList<Line> lines) {
		Lines = lines;
	}

	public ArrayList<BusPosition> getBusPositions() {
		return BusPositions;
	}

	public void setBusPositions(ArrayList<BusPosition> busPositions) {
		BusPositions = busPositions;
	}
}
