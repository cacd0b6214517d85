/*
 * Turns a "collect" object into a CollectAll holding transfer, circuit and site item lists. It
 * returns null when status is false or when org.json parsing fails.
 */
package com.telmelia.parser.impl;

import com.alibaba.fastjson.JSONArray;
import com.telmelia.domain.CollectAll;
import com.telmelia.domain.CollectCircuitItem;
import com.telmelia.domain.CollectSiteItem;
import com.telmelia.domain.CollectTransferItem;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 解析返回的json
 * 
 */
public class CollectFindAllParser extends BaseParser<CollectAll> {

	@Override
	public CollectAll parseJSON(String returnJsonStr) {
		CollectAll mCollectAll=null;
		try {
			JSONObject jsonObject = new JSONObject(returnJsonStr);
		
			boolean status = jsonObject.getBoolean("status");
			if (status) {
				// Created only once status is true, so a false status returns null and never an
				// empty CollectAll.
				mCollectAll= new CollectAll();
				JSONObject collectObject = jsonObject.getJSONObject("collect");
				// Each of the three keys must exist in "collect", or getString throws and the
				// whole result becomes null.
				ArrayList<CollectTransferItem> CollectTransfers = (ArrayList<CollectTransferItem>) JSONArray
						.parseArray(collectObject.getString("transfer"),
								CollectTransferItem.class);
				mCollectAll.setTransfer(CollectTransfers);
				ArrayList<CollectCircuitItem> CollectCircuits = (ArrayList<CollectCircuitItem>) JSONArray
						.parseArray(collectObject.getString("circuit"),
								CollectCircuitItem.class);
				mCollectAll.setCircuit(CollectCircuits);
				ArrayList<CollectSiteItem> CollectSites = (ArrayList<CollectSiteItem>) JSONArray
						.parseArray(collectObject.getString("site"),
								CollectSiteItem.class);
				mCollectAll.setSite(CollectSites);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Discards a CollectAll that was only partly filled when a later key failed.
			mCollectAll=null;
		}

		return mCollectAll;
	}

}
