/*
 * Shows one bus line's two directions as station lists, with live bus positions and arrival
 * estimates for a chosen station, and lets the user set a drop-off alert or add the line to
 * favourites. init() reads the line name from the Intent, builds the views and starts getdata(),
 * which loads the route and first positions on a background thread. It then starts a PustCircuit
 * every 15 seconds while the screen is started. Worker threads post message codes to handler, and
 * handler rebuilds the lists on the main thread only after two position replies have arrived. The
 * lists, the selected row, the direction flag and the station-to-coordinates map are shared by the
 * list clicks, the direction tabs, the map button and the alert toggle.
 */
package com.telmelia.view.fragment.circuit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.GloableParameters;
import com.telmelia.MapActivity;
import com.telmelia.R;
import com.telmelia.domain.BusLinesItem;
import com.telmelia.domain.BusPosition;
import com.telmelia.domain.BusStatusItem;
import com.telmelia.domain.CircuitSiteItem;
import com.telmelia.domain.Line;
import com.telmelia.domain.LineTest;
import com.telmelia.engine.BusPositionEngine;
import com.telmelia.engine.CollectAddCircuitEngine;
import com.telmelia.engine.QueryCircuitEngine2;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.ServiceStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Activity_Circuit extends Activity implements
		android.view.View.OnClickListener {
	private TextView circuit_zheng;
	private TextView circuit_fan;
	/**
	 * Points at the same object as GYlistZHENG or GYlistFAN, whichever direction is shown;
	 * initSites clears and refills those lists in place, so this alias stays valid across
	 * refreshes.
	 */
	private List<CircuitSiteItem> GYlist;
	private ListView lv;
	public MyAdapter circuitAdapter;
	private ArrayList<CircuitSiteItem> GYlistZHENG;
	private ArrayList<CircuitSiteItem> GYlistFAN;
	private List<Line> circuit;
	private String LinesName;
	/**
	 * Row highlighted by the adapter; it is compared with the row position, so it is 0-based.
	 */
	private int index;
	private BusPosition ZbusPosition;
	private BusPosition FbusPosition;
	private Button showMap;
	private RelativeLayout wait;
	private TextView circuit_jizhan;
	private TextView circuit_jifenzhong;
	private TextView circuit_jizhan1;
	private TextView circuit_jifenzhong1;
	private TextView circuit_jifenzhong_end;
	private TextView circuit_jifenzhong1_end;
	private LinearLayout circuit_fenzhong;
	private LinearLayout circuit_fenzhong1;
	private String CurrentSiteName;
	/**
	 * The two message codes handled by handler; GETBUSPOSITION is counted in yibu rather than
	 * acted on at once.
	 */
	private final int GETLINESNAME = 0;
	private final int GETBUSPOSITION = 1;
	/**
	 * true shows direction 0 (circuit.get(0), ZbusPosition), false shows direction 1
	 * (circuit.get(1), FbusPosition).
	 */
	private Boolean fangxiang = true;
	/**
	 * Station name to "lat,lon" for the direction currently shown, filled by
	 * initDownBusSiteNameAndGps and read by initClock and the map button.
	 */
	private Map<String, String> map;
	/**
	 * Counts GETBUSPOSITION messages; handler refreshes when it holds two entries, one per
	 * direction, then empties it.
	 */
	private ArrayList yibu = new ArrayList();
	/**
	 * Created while the Activity is constructed on the main thread, so runnables posted here run
	 * on the UI thread.
	 */
	private Handler h = new Handler();
	private SharedPreferences spf;
	/**
	 * Name of the station with an active drop-off alert; the adapter marks the row whose name
	 * equals it, and initClock sets or clears it.
	 */
	public static String clock_siteName;
	/**
	 * True until the first full refresh hides the wait overlay.
	 */
	private boolean isWait;
	private LinearLayout xiachetixing;
	/**
	 * Read by the polling loop in getdata on another thread; volatile makes onStart and onStop
	 * changes visible there, so polling pauses while the screen is stopped.
	 */
	private volatile Boolean FLAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_circuit);
		ExitAppUtils.getInstance().addActivity(this);
		spf = PreferenceManager.getDefaultSharedPreferences(this);
		init();
	}

	/**
	 * 在主线程弹出Toast
	 * 
	 * @param str
	 * */
	private void ShowMyToast(final String str, final int duration) {
		// 因为弹出窗口,这是子线程,不能涉及到UI操作
		h.post(new Runnable() {
			@Override
			public void run() {
				// Posting through h lets the worker threads in getdata, PustCircuit and the
				// favourites click show toasts.
				Toast.makeText(getApplicationContext(), str, duration).show();
			}
		});
	}

	/**
	 * 初始化
	 * */
	private void init() {
		// 获取传递过来的线路名字
		LinesName = getIntent().getExtras().getString("线路");
		// initView must run first because initListener uses lv and getdata's results are drawn
		// into the views it looks up.
		initView();
		initListener();
		getdata();
	}

	@Override
	protected void onStart() {
		// Resumes the 15-second refresh and marks the screen as visible in the global flag.
		FLAG = true;
		GloableParameters.isCircuitShow = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Pausing here keeps the loop alive but stops it starting new PustCircuit fetches until
		// onStart.
		FLAG = false;
		GloableParameters.isCircuitShow = false;
		super.onStop();
	}

	/**
	 * 监听
	 * */
	private void initListener() {
		/**
		 * 点击lv条目
		 * */
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Selecting a row moves the highlight and shows arrivals for it;
				// initArriveTime(position) also stores that station's name, so later refreshes
				// follow the same station.
				index = position;
				circuitAdapter.notifyDataSetChanged();
				initArriveTime(position);
			}
		});
		/**
		 * 点击返回按钮
		 * */
		View circuit_back = findViewById(R.id.circuit_back);
		circuit_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		TextView LineNameView = (TextView) findViewById(R.id.LineName);
		LineNameView.setText(LinesName);
		wait = (RelativeLayout) findViewById(R.id.wait);
		// 设置点击地图标志id
		showMap = (Button) findViewById(R.id.showMap);
		showMap.setOnClickListener(this);

		// 下车提醒提示栏
		xiachetixing = (LinearLayout) findViewById(R.id.xiachetixing);
		xiachetixing.setOnClickListener(this);

		lv = (ListView) findViewById(R.id.circuit_list_lv);
		circuitAdapter = new MyAdapter();
		lv.setAdapter(circuitAdapter);
		circuit_zheng = (TextView) findViewById(R.id.circuit_zheng);
		circuit_fan = (TextView) findViewById(R.id.circuit_fan);
		circuit_zheng.setOnClickListener(this);

		circuit_fan.setOnClickListener(this);
		circuit_jizhan = (TextView) findViewById(R.id.circuit_jizhan);
		circuit_fenzhong = (LinearLayout) findViewById(R.id.circuit_fenzhong);
		circuit_fenzhong1 = (LinearLayout) findViewById(R.id.circuit_fenzhong1);
		circuit_jizhan1 = (TextView) findViewById(R.id.circuit_jizhan1);
		circuit_jifenzhong = (TextView) findViewById(R.id.circuit_jifenzhong);
		circuit_jifenzhong1 = (TextView) findViewById(R.id.circuit_jifenzhong1);
		circuit_jifenzhong_end = (TextView) findViewById(R.id.circuit_jifenzhong_end);
		circuit_jifenzhong1_end = (TextView) findViewById(R.id.circuit_jifenzhong1_end);

		/**
		 * 收藏线路
		 * */
		TextView circuit_add_collect = (TextView) findViewById(R.id.circuit_add_collect);
		circuit_add_collect.setOnClickListener(this);
	}

	/**
	 * 初始化线路方向
	 * */
	private void initLineRuntime() {
		// Both directions must have station lists; otherwise the labels and the coordinate map
		// stay unset.
		List<BusLinesItem> stations1 = circuit.get(0).getStations();
		List<BusLinesItem> stations2 = circuit.get(1).getStations();
		if (stations1 == null || stations2 == null) {
			return;
		}
		initDownBusSiteNameAndGps(circuit.get(0));
		// Each direction tab is labelled with its last station, and direction 0 starts highlighted
		// to match fangxiang's initial true.
		circuit_zheng.setText("去往" + stations1.get(stations1.size() - 1).getName());
		circuit_zheng.setTextColor(0xffe25000);
		circuit_zheng.getPaint().setFakeBoldText(true);
		circuit_fan.setText("去往" + stations2.get(stations2.size() - 1).getName());
	}

	private void initArriveTime() {
		// After a refresh, re-finds the remembered station by name in the current list; if no
		// station has that name, the arrival panel keeps its previous text.
		if (CurrentSiteName != null) {
			for (int i = 0; i < GYlist.size(); i++) {
				if (GYlist.get(i).getName().equals(CurrentSiteName)) {
					initArriveTime(i);
					break;
				}
			}
		} else {
			// With no station chosen yet, scrolls to the middle and shows the row after it; for 10
			// stations it scrolls to 5 and shows 6, the same row initSites highlighted.
			lv.setSelection(GYlist.size() / 2);
			initArriveTime((GYlist.size() / 2) + 1);
		}
	}

	/**
	 * Makes the "arrived" toast show once per approach: cleared after the toast, set again when a
	 * positive time reappears.
	 */
	private boolean downBusAlarm = true;

	/**
	 * 显示到站时间
	 * 
	 * @param position
	 * */
	private void initArriveTime(int position) {
		// position must be a valid row of GYlist, or get throws.
		CircuitSiteItem item = GYlist.get(position);
		CurrentSiteName = item.getName();
		// Bus status station indexes are 1-based, so row 0 matches getStationIndex() == 1.
		position++;
		ArrayList<BusStatusItem> list = fangxiang ? ZbusPosition.getBusStatus()
				: FbusPosition.getBusStatus();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			BusStatusItem busStatusItem = (BusStatusItem) it.next();
			if (busStatusItem.getStationIndex() == position) {
				circuit_fenzhong.setVisibility(View.VISIBLE);
				// 计算到站站数
				int left = busStatusItem.getLeft();
				circuit_jizhan.setText(left + "");
				// 计算到站时间
				int time = busStatusItem.getTime();
				// A positive time is shown as minutes; zero or less is shown as arriving, and the
				// minutes suffix is hidden.
				if (time > 0) {
					circuit_jifenzhong.setText(time + "");
					circuit_jifenzhong_end.setVisibility(View.VISIBLE);
					downBusAlarm = true;
				} else {
					circuit_jifenzhong.setText("进站");
					circuit_jifenzhong_end.setVisibility(View.GONE);
					// 下车提示，到站了。
					if (downBusAlarm) {
						ShowMyToast("到站了。", Toast.LENGTH_SHORT);
						downBusAlarm = false;
					}
				}
				// Second bus: a negative count means no second bus, so its row is hidden;
				// otherwise it is filled the same way as the first bus.
				int left1 = busStatusItem.getLeft1();
				/**
				 * 第二辆车的位置信息
				 * */
				if (left1 < 0) {
					/**
					 * 没有车辆信息
					 * */
					circuit_jizhan1.setText("没有车辆信息...");
					circuit_fenzhong1.setVisibility(View.GONE);
				} else if (left1 >= 0) {
					circuit_fenzhong1.setVisibility(View.VISIBLE);
					circuit_jizhan1.setText(left1 + "");
					// 计算到站时间
					int time1 = busStatusItem.getTime1();
					if (time1 > 0) {
						circuit_jifenzhong1.setText(time1 + "");
						circuit_jifenzhong1_end.setVisibility(View.VISIBLE);
					} else {
						circuit_fenzhong1.setVisibility(View.VISIBLE);
						circuit_jifenzhong1.setText("进站");
						circuit_jifenzhong1_end.setVisibility(View.GONE);
					}
				}
				// Only the first status entry for this station is used.
				return;
			}
		}
		/**
		 * 没有车辆信息
		 * */
		circuit_jizhan.setText("没有车辆信息...");
		// No status entry for this station, so both bus rows are replaced by the no-data text.
		circuit_fenzhong.setVisibility(View.GONE);
		circuit_jizhan1.setText("没有车辆信息...");
		circuit_fenzhong1.setVisibility(View.GONE);
	}

	/**
	 * 初始化站点集合
	 * */
	private void initSites() {
		// Needs both station lists and both location maps; otherwise GYlist is left as it was and
		// the caller skips the arrival update when it is still null.
		if (circuit.get(0).getStations() == null
				|| circuit.get(1).getStations() == null
				|| ZbusPosition.getLocation() == null
				|| FbusPosition.getLocation() == null) {
			return;
		}
		List<BusLinesItem> Lines1 = circuit.get(0).getStations();
		List<BusLinesItem> Lines2 = circuit.get(1).getStations();

		HashMap<Double, Integer> z = ZbusPosition.getLocation();
		HashMap<Double, Integer> f = FbusPosition.getLocation();

		// Lists are reused, not replaced, so GYlist keeps pointing at the right direction after
		// each refresh.
		if (GYlistZHENG == null) {
			GYlistZHENG = new ArrayList<CircuitSiteItem>();
		} else {
			GYlistZHENG.clear();
		}
		if (GYlistFAN == null) {
			GYlistFAN = new ArrayList<CircuitSiteItem>();
		} else {
			GYlistFAN.clear();
		}

		for (int i = 0; i < Lines1.size(); i++) {
			CircuitSiteItem item = new CircuitSiteItem();
			item.setName(Lines1.get(i).getName());
			// Location keys are doubles: a whole number marks buses at that 1-based station, so
			// row i = 2 looks up 3.0 and its value is the bus count.
			Boolean oncar = z.containsKey((double) i + 1);
			item.setOnCar(oncar);
			if (oncar) {
				item.setOnCarCount(z.get((double) i + 1));
			}
			// A key ending in .5 marks buses between stations; row 2 looks up 3.5, meaning between
			// stations 3 and 4, and shows them as "next" buses under that row.
			Boolean nextcar = z.containsKey(i + 1.5);
			item.setOnAna(nextcar);
			if (nextcar) {
				item.setOnAnaCount(z.get(i + 1.5));
			}
			GYlistZHENG.add(item);
		}
		for (int i = 0; i < Lines2.size(); i++) {
			CircuitSiteItem item = new CircuitSiteItem();
			item.setName(Lines2.get(i).getName());
			Boolean oncar = f.containsKey((double) i + 1);
			item.setOnCar(oncar);
			if (oncar) {
				item.setOnCarCount(f.get((double) i + 1));
			}
			Boolean nextcar = f.containsKey(i + 1.5);
			item.setOnAna(nextcar);
			if (nextcar) {
				item.setOnAnaCount(f.get(i + 1.5));
			}
			GYlistFAN.add(item);
		}
		// Only the first build picks a direction; later refreshes keep whichever tab the user
		// chose.
		if (GYlist == null) {
			GYlist = GYlistZHENG;
		}
		if (CurrentSiteName == null) {
			// Matches the default in initArriveTime(): 10 stations give index 6.
			index = (GYlist.size() / 2 + 1);
		}
		circuitAdapter.notifyDataSetChanged();

	}

	/**
	 * 初始化到站时间提醒功能，站点名称和GPS
	 */
	private void initDownBusSiteNameAndGps(Line line) {
		// Rebuilt for one direction at a time, so alerts and the map only find names from the
		// direction shown.
		map.clear();
		List<BusLinesItem> lines = line.getStations();
		for (BusLinesItem busLinesItem : lines) {
			String name = busLinesItem.getName();
			Double lat = busLinesItem.getLat();
			Double lon = busLinesItem.getLon();
			// A station name listed twice keeps the coordinates of the later entry.
			map.put(name, lat + "," + lon);
		}
	}

	/**
	 * 获取数据
	 * */
	private void getdata() {
		// The network query runs off the main thread; results reach the UI only through handler
		// messages.
		isWait = true;
		map = new HashMap<String, String>();
		new Thread() {
			public void run() {
				QueryCircuitEngine2 impl = BeanFactory
						.getImpl(QueryCircuitEngine2.class);
				LineTest circuit2 = impl.getCircuit(LinesName);
				if (circuit2 != null && handler != null) {
					circuit = circuit2.getLines();
					ArrayList<BusPosition> busPositions = circuit2
							.getBusPositions();
					ZbusPosition = busPositions.get(0);
					FbusPosition = busPositions.get(1);

					// Two position messages fill yibu so the first refresh happens at once; the
					// line-name message comes after, so initSites runs before the labels and
					// coordinate map are set.
					handler.sendEmptyMessage(GETBUSPOSITION);
					handler.sendEmptyMessage(GETBUSPOSITION);
					handler.sendEmptyMessage(GETLINESNAME);
					// 界面停止时不刷新, 回到界面后接着刷新, 销毁后结束
					while (handler != null) {
						// Runs until onDestroy nulls handler; each pass waits 15 seconds, then
						// fetches only while FLAG is true.
						SystemClock.sleep(1000 * 15);
						if (FLAG) {
							new PustCircuit().start();
						}
					}
				} else {
					ShowMyToast("没有此条线路信息,或网络异常", Toast.LENGTH_SHORT);
					SystemClock.sleep(1000);
					// On a failed query, nulling handler keeps later messages from being sent
					// before the screen closes.
					handler = null;
					finish();
				}
			};
		}.start();
	}

	/**
	 * Fetches both directions' positions on two parallel threads; each sends one GETBUSPOSITION,
	 * so the lists refresh only when both replies are counted.
	 */
	class PustCircuit extends Thread {
		@Override
		public void run() {

			final BusPositionEngine impl = BeanFactory
					.getImpl(BusPositionEngine.class);
			new Thread() {
				public void run() {
					ZbusPosition = impl.getBusPosition(GloableParameters.cityName,
							circuit.get(0).getId() + "");
					if (ZbusPosition != null && handler != null) {
						handler.sendEmptyMessage(GETBUSPOSITION);
					} else {
						ShowMyToast("获取最新数据失败，请检查网络", Toast.LENGTH_SHORT);
						// On failure, an empty position with empty map and list is stored so the
						// refresh still runs and shows no buses instead of failing on null.
						ZbusPosition = new BusPosition();
						ZbusPosition.setLocation(new HashMap<Double, Integer>());
						ZbusPosition.setBusStatus(new ArrayList<BusStatusItem>());
						if (handler != null) {
							handler.sendEmptyMessage(GETBUSPOSITION);
						}
					}
				};
			}.start();
			new Thread() {
				public void run() {
					FbusPosition = impl.getBusPosition(GloableParameters.cityName,
							circuit.get(1).getId() + "");
					if (FbusPosition != null && handler != null) {
						handler.sendEmptyMessage(GETBUSPOSITION);
					} else {
						ShowMyToast("获取最新数据失败，请检查网络", Toast.LENGTH_SHORT);
						FbusPosition = new BusPosition();
						FbusPosition.setLocation(new HashMap<Double, Integer>());
						FbusPosition.setBusStatus(new ArrayList<BusStatusItem>());
						if (handler != null) {
							handler.sendEmptyMessage(GETBUSPOSITION);
						}
					}
				};
			}.start();
		}
	}

	/**
	 * Runs on the main thread, so all list and view changes from background results happen here.
	 */
	private volatile Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETLINESNAME:
				initLineRuntime();
				break;
			case GETBUSPOSITION:
				// 两个方向的车辆位置都返回后再刷新
				yibu.add(1);
				// Refreshes only on every second position message; a lone reply waits in yibu
				// until its partner arrives.
				if (yibu.size() == 2) {
					yibu.clear();
					initSites();
					if (GYlist != null) {// 没有站点或车辆位置数据时站点列表还没有
						initArriveTime();
					}
					// Hides the loading overlay on the first completed refresh only.
					if (isWait) {
						wait.setVisibility(View.GONE);
						isWait = false;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	int count = 0;

	/**
	 * 初始化下车提示
	 * 
	 * @param item
	 * @param circuit_isclock
	 *            提示按钮
	 * */
	private void initClock(CircuitSiteItem item, ImageView circuit_isclock) {
		// Same intent for starting and stopping the alert service, limited to this app's package.
		Intent i = new Intent("com.telmelia.service.DownWarnService").setPackage(getPackageName());

		// The icon's selected state decides the action: unselected turns the alert on for this
		// station, selected turns it off.
		if (!circuit_isclock.isSelected()) {
			clock_siteName = item.getName();
			Editor edit = spf.edit();
			// 拆分从map中获取的经纬度。
			String[] point = map.get(item.getName()).split(",");
			// map values are "lat,lon", so index 1 is longitude and index 0 latitude; the station
			// must be in the current direction's map, since only those names are there.
			edit.putString("lon", point[1]);
			edit.putString("lat", point[0]);
			edit.putString("clockName", item.getName());
			edit.commit();
			// Redrawing makes getView select the icon, because this row's name now equals
			// clock_siteName.
			circuitAdapter.notifyDataSetChanged();
			ShowMyToast("下车提醒已开启", Toast.LENGTH_SHORT);
			// 运行服务
			if (!ServiceStatusUtils
					.isServiceRunning(this,
							"com.telmelia.service.DownWarnService")) {
				startService(i);
			}
		} else {
			// Turning off stops the service and stores empty strings, which match no station name
			// in the adapter.
			stopService(i);
			clock_siteName = null;
			circuit_isclock.setSelected(false);
			Editor edit = spf.edit();
			edit.putString("lon", "");
			edit.putString("lat", "");
			edit.putString("clockName", "");
			edit.commit();
			ShowMyToast("下车提醒已关闭", Toast.LENGTH_LONG);
		}
	}

	public class MyAdapter extends BaseAdapter {
		public MyAdapter() {
			// Restores the alert station saved by initClock, so the mark survives leaving and
			// reopening the screen; the default is an empty string.
			clock_siteName = spf.getString("clockName", "");
		}

		@Override
		public int getCount() {
			return GYlist == null ? 0 : GYlist.size();
		}

		@Override
		public Object getItem(int position) {
			return GYlist == null ? null : GYlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so no row state carries over
			// between positions.
			View view = View.inflate(Activity_Circuit.this,
					R.layout.item_lv_circuit, null);
			TextView site_name = (TextView) view.findViewById(R.id.site_name);
			TextView onCar_count = (TextView) view
					.findViewById(R.id.onCar_count);
			TextView nextCar_count = (TextView) view
					.findViewById(R.id.nextCar_count);
			ImageView onCarPic = (ImageView) view.findViewById(R.id.onCarPic);
			ImageView nextCarPic = (ImageView) view
					.findViewById(R.id.nextCarPic);
			final CircuitSiteItem item = GYlist.get(position);
			site_name.setText(item.getName());

			ImageView isCheckPic = (ImageView) view
					.findViewById(R.id.isCheckPic);
			final ImageView circuit_isclock = (ImageView) view
					.findViewById(R.id.circuit_isclock1);
			
			final RelativeLayout circuit_isclock_layout = (RelativeLayout) view
					.findViewById(R.id.circuit_isclock_layout);
			

			
			// Starts unselected; the last check in this method selects it for the alert station.
			circuit_isclock.setSelected(false);
			
			
			circuit_isclock_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initClock(item, circuit_isclock);
				}
			});

			/**
			 * 如果是首末站
			 * */
			if (position == GYlist.size() - 1) {
				// The last row is tested first, so a single-station list shows only the end
				// marker.
				view.findViewById(R.id.Tag_end).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.Tag_end2).setVisibility(View.INVISIBLE);
				isCheckPic.setVisibility(View.GONE);
				view.findViewById(R.id.isEnd).setVisibility(View.VISIBLE);
			} else if (position == 0) {
				view.findViewById(R.id.Tag_start).setVisibility(View.INVISIBLE);
				isCheckPic.setVisibility(View.GONE);
				view.findViewById(R.id.isStart).setVisibility(View.VISIBLE);
			}
			if (item.getOnCar()) {
				onCarPic.setVisibility(View.VISIBLE);
				onCar_count.setText("x" + item.getOnCarCount());
			}
			if (item.getOnAna()) {
				nextCarPic.setVisibility(View.VISIBLE);
				nextCar_count.setText("x" + item.getOnAnaCount());
			}

			// Highlights the selected row, using the same index the direction tabs clamp.
			if (position == index) {
				isCheckPic.setBackgroundResource(R.drawable.onsite);
				site_name.setTextColor(0xffe25000);
			}
			// 如果是下车提醒的站点
			if (item.getName().equals(clock_siteName)) {
				// Selected state here is what initClock reads to decide between on and off.
				circuit_isclock.setSelected(true);
			}
			return view;
		};

	}

	@Override
	public void onClick(View v) {
		// Ignores all clicks until both directions' positions and the station list exist.
		if (ZbusPosition == null || FbusPosition == null || GYlist == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.showMap:
			Intent i = new Intent(this, MapActivity.class);
			i.putExtra("type", MapActivity.SHOWLINS);
			if (fangxiang) {
				i.putExtra("lineId", circuit.get(0).getId() + "");
			} else {
				i.putExtra("lineId", circuit.get(1).getId() + "");
			}
			// Passes the shown direction's stations to the map screen as "name-lat,lon" strings
			// through a global list, paired with that direction's line id.
			GloableParameters.showSite = new ArrayList<String>();
			for (int j = 0; j < GYlist.size(); j++) {
				CircuitSiteItem circuitSiteItem = GYlist.get(j);
				String name = circuitSiteItem.getName();
				String geoPoint = map.get(name);
				GloableParameters.showSite.add(name + "-" + geoPoint);
			}
			startActivity(i);
			break;
		case R.id.circuit_zheng:
			GYlist = GYlistZHENG;
			fangxiang = true;
			// 选中的位置超出这个方向的站数时, 选最后一站
			index = Math.min(index, GYlist.size() - 1);
			if (circuitAdapter != null) {
				circuitAdapter.notifyDataSetChanged();

			}

			initArriveTime(index);
			// The coordinate map follows the direction so alerts and the map button find this
			// direction's names.
			initDownBusSiteNameAndGps(circuit.get(0));
			circuit_zheng.setTextColor(0xffe25000);
			circuit_zheng.getPaint().setFakeBoldText(true);
			circuit_fan.setTextColor(0xff000000);
			circuit_fan.getPaint().setFakeBoldText(false);
			break;
		case R.id.circuit_fan:
			GYlist = GYlistFAN;
			fangxiang = false;
			index = Math.min(index, GYlist.size() - 1);
			if (circuitAdapter != null) {
				circuitAdapter.notifyDataSetChanged();
			}
			initArriveTime(index);
			initDownBusSiteNameAndGps(circuit.get(1));
			circuit_fan.setTextColor(0xffe25000);
			circuit_fan.getPaint().setFakeBoldText(true);
			circuit_zheng.setTextColor(0xff000000);
			circuit_zheng.getPaint().setFakeBoldText(false);

			break;
		case R.id.circuit_add_collect:
			// 添加收藏
			new Thread() {
				public void run() {
					CollectAddCircuitEngine impl = BeanFactory
							.getImpl(CollectAddCircuitEngine.class);
					// Three outcomes: null means failure, true means added, false means it was
					// already a favourite.
					Boolean b = impl.addCollectCircuit(LinesName);
					if (b == null) {
						ShowMyToast("添加失败", Toast.LENGTH_SHORT);
					} else if (b) {
						ShowMyToast("添加成功", Toast.LENGTH_SHORT);
					} else {
						ShowMyToast("请勿重复添加", Toast.LENGTH_SHORT);
					}
				}
			}.start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		// Nulling handler ends the polling loop in getdata and stops worker threads from posting
		// to this screen.
		if (handler != null) {
			handler = null;
		}
		super.onDestroy();
	}

}
