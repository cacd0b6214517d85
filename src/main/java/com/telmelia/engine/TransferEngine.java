package com.telmelia.engine;

import com.telmelia.domain.TranslationBean;

import java.util.ArrayList;

/**
 * Transfer search. win selects the transfer mode, and the result is a list of TranslationBean
 * lists.
 */
public interface TransferEngine {
	/**
	 * 换乘查询接口
	 * 
	 * @param city
	 *            城市
	 * @param startpoint
	 *            起始点
	 * @param endpoint
	 *            终止点
	 * @param win
	 *            换乘方式
	 */
	ArrayList<ArrayList<TranslationBean>> getTransfer(String city,
			String startpoint, String endpoint, int win);
}
