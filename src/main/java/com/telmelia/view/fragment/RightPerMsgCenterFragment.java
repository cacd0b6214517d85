/*
 * Right sliding menu showing weather for GloableParameters.cityName: today's entry goes in the
 * header views and the rest in a list. onResume picks one of three paths: show a "choose a city"
 * prompt, start MyWeatherThread while isFirstTime is set, or post an empty message so the handler
 * redraws from GloableParameters.weatherList. The handler alone copies the shared list into
 * weatherList and binds the views. It also clears isFirstTime, which steers later resumes to the
 * redraw path.
 */
package com.telmelia.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.Weather;
import com.telmelia.util.MyWeatherThread;
import com.telmelia.util.WeatherIconUtil;

import java.util.List;

/**
 * 右侧滑菜单, 显示天气信息
 */
public class RightPerMsgCenterFragment extends Fragment {
	private static final String TAG = "天气界面";
	private ListView lv_next_day;
	private View mView;
	private List<Weather> weatherList;
	private MyAdapter mAdapter;
	private TextView tv_location_city; // 城市
	private TextView tv_not_city;
	private TextView tv_today_week; // 周几
	private ImageView iv_today_weather; // 天气图像
	private TextView tv_today_weather; // 天气
	private TextView tv_today_temperature; // 温度
	private TextView tv_today_humidity; // 湿度
	private TextView tv_today_wind; // 风向
	private Message message;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, and
	 * handleMessage runs there. MyWeatherThread is given this handler, and the message contents
	 * are never read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Views are null until onCreateView runs; a message that arrives earlier only clears
			// the flag below.
			if (tv_location_city != null) {
				if (GloableParameters.weatherList != null && GloableParameters.weatherList.size() > 0) {
					tv_not_city.setVisibility(View.GONE);
					// Set only when the list is non-empty, so weatherList is either null or holds
					// at least one entry. Index 0 is today, which the header shows.
					weatherList = GloableParameters.weatherList;
					// 设置今日天气
					tv_today_week.setText(weatherList.get(0).getDate());
					tv_today_weather.setText(weatherList.get(0).getWeather());
					tv_today_temperature.setText(weatherList.get(0).getTemperature());
					tv_today_humidity.setText(weatherList.get(0).getCurrentWeath());
					tv_today_wind.setText(weatherList.get(0).getWind());
					// 天气图片
					int weatherIconID = WeatherIconUtil.getWeatherIconID(weatherList.get(0).getWeather(),WeatherIconUtil.MAX_TYPE);
					iv_today_weather.setBackgroundResource(weatherIconID);

					// Attaching the adapter again makes the list redraw with the freshly copied
					// data.
					lv_next_day.setAdapter(mAdapter);

				} else if (getActivity() != null) {
					// The failure text is only set when it differs, and it is shown only while the
					// fragment is attached to an activity.
					if (!tv_not_city.getText().toString().equals("天\n气\n信\n息\n获\n取\n失\n败")) {
						tv_not_city.setText("天\n气\n信\n息\n获\n取\n失\n败");
					}
					tv_not_city.setVisibility(View.VISIBLE);
				}
			}
			if (GloableParameters.isFirstTime) {
				GloableParameters.isFirstTime = false;
			}
		};
	};

	/* 加载天气界面布局 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.sliding_right, container, false);
		tv_not_city = (TextView) mView.findViewById(R.id.tv_not_city);
		tv_location_city = (TextView) mView.findViewById(R.id.tv_location_city);
		tv_today_week = (TextView) mView.findViewById(R.id.tv_today_week);
		iv_today_weather = (ImageView) mView.findViewById(R.id.iv_today_weather);
		tv_today_weather = (TextView) mView.findViewById(R.id.tv_today_weather);
		tv_today_temperature = (TextView) mView.findViewById(R.id.tv_today_temperature);
		tv_today_humidity = (TextView) mView.findViewById(R.id.tv_today_humidity);
		tv_today_wind = (TextView) mView.findViewById(R.id.tv_today_wind);
		lv_next_day = (ListView) mView.findViewById(R.id.lv_next_day);
		mAdapter = new MyAdapter();

		return mView;
	}
	
	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		tv_location_city.setText(GloableParameters.cityName);
		// With no city chosen, only the prompt shows and nothing is fetched.
		if (GloableParameters.cityName == null) {
			if (!tv_not_city.getText().toString().equals("请\n先\n选\n择\n城\n市")) {
				tv_not_city.setText("请\n先\n选\n择\n城\n市");
			}
			tv_not_city.setVisibility(View.VISIBLE);
			super.onResume();
		} else if (GloableParameters.isFirstTime && GloableParameters.cityName != null) {
			// A fetch only starts while isFirstTime is set; once the handler clears it, the next
			// resume takes the redraw branch.
			new MyWeatherThread(handler).start();
			super.onResume();
		} else {
			// An empty message is enough because the handler ignores msg and rebuilds from
			// GloableParameters.weatherList.
			message = new Message();
			handler.sendMessage(message);
			super.onResume();
		}
	}

	private class MyAdapter extends BaseAdapter {
		private View view;
		private ViewHolder mViewHolder;
		private Weather mWeather;

		@Override
		public int getCount() {
			// Today is excluded because the header shows it: 5 entries give 4 rows. Since
			// weatherList is never set to an empty list, the count cannot go negative.
			return weatherList != null ? weatherList.size() - 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.weather_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.tv_week = (TextView) view.findViewById(R.id.tv_week);
				mViewHolder.iv_weather = (ImageView) view.findViewById(R.id.iv_weather);
				mViewHolder.tv_weather = (TextView) view.findViewById(R.id.tv_weather);
				mViewHolder.tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
				view.setTag(mViewHolder);
			} else {
				view = convertView;
				mViewHolder = (ViewHolder) view.getTag();
			}
			// Rows are offset by one past today: row 0 shows entry 1 and row 3 shows entry 4.
			mWeather = weatherList.get(position + 1);
			mViewHolder.tv_week.setText(mWeather.getDate());
			int weather = WeatherIconUtil.getWeatherIconID(mWeather.getWeather(),WeatherIconUtil.MIN_TYPE);
			mViewHolder.iv_weather.setBackgroundResource(weather);
			mViewHolder.tv_weather.setText(mWeather.getWeather());
			mViewHolder.tv_temperature.setText(mWeather.getTemperature());
			return view;
		}
	}

	private class ViewHolder {
		TextView tv_week;
		ImageView iv_weather;
		TextView tv_weather;
		TextView tv_temperature;
	}
}
