/*
 * Declares fetching all point positions of a line section as strings.
 */
package com.telmelia.engine;

import java.util.List;

public interface QueryLinePointsEngine {
	/**
	 * 查询公交线路上所有的点位置
	 * */
	public List<String> getLinePoints(String sectionId);
}
