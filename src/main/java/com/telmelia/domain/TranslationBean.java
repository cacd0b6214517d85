/*
 * Mutable holder for nine values: an int type, a distance, bus names, a station count kept as a
 * String, a station name and a start station name, an arrival time, a section id and a string
 * list. It has only the full constructor, so every value must be supplied at creation; setters can
 * change them afterwards.
 */
package com.telmelia.domain;

import java.util.ArrayList;
import java.util.List;

public class TranslationBean {
    private List<String> asList;
    private int type;
    private int distance;
    private ArrayList<String> busName;
    private String stationCount;
    private String stationName;
    private int arriveTime;
    private String sectionId;
    private String startStationName;
    public String getStartStationName() {
		return startStationName;
	}

	public void setStartStationName(String startStationName) {
		this.startStationName = startStationName;
	}

	public List<String> getAsList() {
        return asList;
    }

    public void setAsList(List<String> asList) {
        this.asList = asList;
    }

    public int getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(int arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Arguments do not follow field order: asList comes eighth and startStationName last. Callers
     * must follow this order, not the declaration order.
     */
    public TranslationBean(int type, int distance,ArrayList<String> busName,String stationCount,String stationName, int arriveTime, String sectionId, List<String> asList,String startStationName) {
        this.type = type;
        this.distance = distance;
        this.busName = busName;
        this.stationCount = stationCount;
        this.stationName = stationName;
        this.arriveTime = arriveTime;
        this.sectionId = sectionId;
        this.asList = asList;
        this.startStationName = startStationName;
	}




	/**
	 * type is stored as an int, so getType boxes it and setType unboxes its Integer argument.
	 * Passing null to setType therefore throws NullPointerException.
	 */
	public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public ArrayList<String> getBusName() {
        return busName;
    }

    public void setBusName(ArrayList<String> busName) {
        this.busName = busName;
    }

    public String getStationCount() {
        return stationCount;
    }

    public void setStationCount(String stationCount) {
        this.stationCount = stationCount;
    }

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

}
