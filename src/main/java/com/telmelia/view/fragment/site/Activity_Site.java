/*
 * Shows one bus stop, whose name comes from the "站点" extra. A background thread fetches the lines
 * through the stop and its coordinates, and the list fills once they arrive. Tapping a line opens
 * the line screen, and the add button saves the stop as a favourite on another thread. The two
 * route buttons broadcast the stop as a transfer start or end point and then close the screen.
 * site2Lines and Gps are written by the fetch thread and read by the adapter and the buttons.
 */
package com.telmelia.view.fragment.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.Site2Line;
import com.telmelia.domain.Site2Lines;
import com.telmelia.engine.CollectAddSiteEngine;
import com.telmelia.engine.QueryBusLinesByStationNameEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.view.fragment.circuit.Activity_Circuit;

import java.util.ArrayList;

public class Activity_Site extends Activity {
	/**
	 * Created on the main thread with the activity, so its posted toasts run there even when
	 * ShowMyToast is called from worker threads.
	 */
	private Handler handler = new Handler();
	private String siteName;
	private ListView site_road;
	private ArrayList<Site2Line> site2Lines;
	/**
	 * A comma-separated pair that stays null until the fetch succeeds; the route buttons ignore
	 * clicks while it is null.
	 */
	private String Gps;

	private void ShowMyToast(final String str) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_site);
		ExitAppUtils.getInstance().addActivity(this);
		init();
	}

	/**
	 * initView must run before initListener and initData, because both use site_road, which
	 * initView assigns.
	 */
	private void init() {
		siteName = getIntent().getStringExtra("站点");
		initView();
		initListener();
		initData();
	}

	private void initListener() {
		site_road.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(Activity_Site.this,
						Activity_Circuit.class);
				i.putExtra("线路", site2Lines.get(position).getName());
				startActivity(i);
			}
		});
	}

	private void initData() {
		// The query runs off the main thread. The adapter is attached through site_road.post, so
		// the ListView is touched only on the main thread.
		new Thread() {
			private QueryBusLinesByStationNameEngine impl;

			public void run() {
				impl = BeanFactory
						.getImpl(QueryBusLinesByStationNameEngine.class);
				Site2Lines mSite2Lines = impl
						.QueryBusLinesByStationName(siteName);
				if (mSite2Lines != null) {
					site2Lines = mSite2Lines.Site2Lines;
					Gps = mSite2Lines.Gps;
					if (site_road != null) {

						site_road.post(new Runnable() {

							@Override
							public void run() {
								MyAdapter adapter = new MyAdapter();
								site_road.setAdapter(adapter);
							}
						});
					}
				} else {
					// On failure, the toast is posted and the thread waits one second so the toast
					// can appear before the screen closes.
					ShowMyToast("获取数据失败，请重试");
					SystemClock.sleep(1000);
					finish();
				}
			};
		}.start();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports no rows while site2Lines is null.
			return site2Lines == null ? 0 : site2Lines.size();
		}

		@Override
		public Object getItem(int position) {
			return site2Lines == null ? null : site2Lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call without reusing convertView. The row shows
			// "name(direction)" and the first-to-last running time.
			View view = View.inflate(Activity_Site.this,
					R.layout.item_lv_site2line, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView time = (TextView) view.findViewById(R.id.time);

			Site2Line item = site2Lines.get(position);
			name.setText(item.getName() + "(" + item.getDirection() + ")");
			time.setText("运行时间:(" + item.getFirst() + "-" + item.getLast() + ")");

			return view;
		}

	}

	private void initView() {
		TextView siteNameView = (TextView) findViewById(R.id.siteName);
		siteNameView.setText(siteName);

		site_road = (ListView) findViewById(R.id.site_road);
		TextView site_add_collect = (TextView) findViewById(R.id.site_add_collect);

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		site_add_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						CollectAddSiteEngine impl = BeanFactory
								.getImpl(CollectAddSiteEngine.class);
						Boolean b = impl.addCollectSite(siteName);
						// A null result from the engine shows no toast; true and false show the
						// success and failure messages.
						if (b != null) {
							if (b) {
								ShowMyToast("添加成功");
							} else {
								ShowMyToast("添加失败");
							}
						}
					}
				}.start();
			}
		});
		findViewById(R.id.btn_site_go).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Gps == null) {// 站点数据还没取到
							return;
						}
						// Sets the shared global flag before the broadcast goes out.
						GloableParameters.isSite_ToOrCome = true;
						String[] gps = Gps.split(",");
						Intent intent = new Intent(
								"com.telmelia.view.views.Transfer.START");
						// Gps needs at least two comma-separated numbers, and each is divided by
						// 1000000. For example, siteName "A" with Gps "116397000,39908000" gives
						// "A-116.397,39.908".
						String s = siteName + "-"
								+ (Double.parseDouble(gps[0]) / 1000000) + ","
								+ (Double.parseDouble(gps[1]) / 1000000);
						intent.putExtra("edit", s);
						sendBroadcast(intent);
						finish();
					}
				});
		findViewById(R.id.btn_site_come).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Gps == null) {// 站点数据还没取到
							return;
						}
						GloableParameters.isSite_ToOrCome = true;
						String[] gps = Gps.split(",");
						// Same as the go button, but the END action makes the stop the route's end
						// point instead of its start.
						Intent intent = new Intent(
								"com.telmelia.view.views.Transfer.END");
						String s = siteName + "-"
								+ (Double.parseDouble(gps[0]) / 1000000) + ","
								+ (Double.parseDouble(gps[1]) / 1000000);
						intent.putExtra("edit", s);
						sendBroadcast(intent);
						finish();
					}
				});
	}
}
