/*
 * Keeps the three most recently chosen cities in SharedPreferences under "historyCityList" as a
 * JSON array string. A city whose name is already listed is ignored and the order stays the same.
 */
package com.telmelia.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.telmelia.domain.HistoryCity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCityUtil {
	private static final String TAG = "HistoryCityUtil";
    /**
     * 维护历史选择城市列表的方法
     * @param sp
     * @param cityName
     * @param cityId
     */
	public static void historyCityMethod(SharedPreferences sp,String cityName,String cityId) {
		String historyCity = sp.getString("historyCityList", null);//初始值
		if (historyCity != null) { //sp中有历史选择城市
			List<HistoryCity> historyCityList = ParserUtil.parserHistoryCity(historyCity);
			// Duplicates are found by city name only, so the same name with another id is still
			// skipped.
			for (int i = 0; i < historyCityList.size(); i++) {
				if (historyCityList.get(i).getCityName().equals(cityName)) {
					return;
				}
			}
			// The new city is appended and then the oldest at index 0 is dropped. For example,
			// [A,B,C] plus D becomes [B,C,D].
			if (historyCityList.size() == 3) { //集合大小等于3 替换数据
				historyCityList.add(new HistoryCity(cityName, cityId));
				historyCityList.remove(0);
			}else {			//其他情况 添加数据
				historyCityList.add(new HistoryCity(cityName, cityId));
			}
			
			try {
				StringBuffer sb = new StringBuffer();
				
				for (int i = 0; i < historyCityList.size(); i++) {
					JSONObject jo = new JSONObject();
					jo.putOpt("cityName", historyCityList.get(i).getCityName());
					jo.putOpt("cityId", historyCityList.get(i).getCityId());
					if (historyCityList.size() == i+1) {
						sb.append(jo.toString());
					} else {
						sb.append(jo.toString());
						sb.append(',');
					}
				}
				
				// commit writes to disk synchronously, on the calling thread.
				sp.edit().putString("historyCityList", "["+sb.toString()+"]").commit();
			} catch (JSONException e) {
				Log.d(TAG, "替换历史选择城市数据到sp出现异常");
				e.printStackTrace();
			}
		} else {
			// With no stored history, a one-element array is created.
			try {
				JSONObject jo = new JSONObject();
				jo.putOpt("cityName", cityName);
				jo.putOpt("cityId", cityId);
				sp.edit().putString("historyCityList", "["+jo.toString()+"]").commit();
			} catch (JSONException e) {
				// If building the JSON fails, the error is logged and the stored list is left as
				// it was.
				Log.d(TAG, "添加历史选择城市数据到sp出现异常");
				e.printStackTrace();
			}
		}
	}

	
	
}
