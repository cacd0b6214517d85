package com.telmelia.domain;

import java.util.ArrayList;

/**
 * Public fields Gps and Site2Lines, both null until assigned.
 */
public class Site2Lines {
	public String Gps;
	public ArrayList<Site2Line> Site2Lines;
}
