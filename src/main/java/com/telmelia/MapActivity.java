/*
 * Shows a Baidu map in one of four modes chosen by the "type" extra: a transfer plan stepped
 * through with previous/next buttons, one bus line with its stations and live vehicle positions,
 * stations near the user's location, or a long-press location picker. Network queries run on
 * background threads that fill fields such as translation, busLinePositions and busLineBuses, then
 * send a message to handler, whose cases 0, 1 and 2 draw on the main thread. Markers are drawn
 * through diawSite, which keeps the newest station overlay in mOverlay and the vehicle overlay in
 * mOverlay2 so taps can be resolved and vehicles replaced. Walking legs of a transfer are routed
 * one at a time by SearchTask through the map search callback. The vehicle refresher thread
 * follows onStart and onStop through flag and busLineBusesUpdata.
 */
package com.telmelia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmelia.domain.SiteNameAndGPS;
import com.telmelia.domain.TranslationBean;
import com.telmelia.engine.QueryBusLineBusesEngine;
import com.telmelia.engine.QueryBusLinePositionsEngine;
import com.telmelia.engine.QueryLinePointsEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.view.fragment.site.Activity_Site;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends Activity {

	private MKSearch mSearch;
	private SearchTask searchTask;
	/**
	 * Start points of the bus legs of a transfer, collected in diawTransfer and drawn as markers
	 * only after every walking search has answered.
	 */
	private ArrayList<Spot> busList;
	/**
	 * Start points of the walking legs that were sent to the walking search; drawn together with
	 * busList once the last search result arrives.
	 */
	private ArrayList<Spot> footList;
	private TextView content;
	/**
	 * Index into the step list built by diawTransfer for the step now centred on the map; it
	 * starts from the "dangqian" extra and moves with the previous/next buttons.
	 */
	private int dangqian;
	/**
	 * True between onStart and onStop; the refresher thread reads it on every loop, which is why
	 * it is volatile.
	 */
	private volatile boolean flag;
	// 正在刷新车辆位置的线程, 回到界面时换成新的一个
	private volatile BusLineBusesUpdata busLineBusesUpdata;
	// 地图显示类型
	public static final int SHOWTRANSFER = 1;// 显示换乘信息
	public static final int SHOWLINS = 2;// 显示线路以及线路周围站点
	/**
	 * Shows the stations listed in GloableParameters.nearSites around the user's position.
	 */
	public static final int SHOWNEARSITE = 3;
	/**
	 * Lets the user long-press a point, which is broadcast back and ends the activity.
	 */
	public static final int SELECTLOCATION = 4;

	BMapManager mBMapMan = null;
	private MapView mMapView;
	private MapController mMapController;
	private int type;
	private String lineId;
	private ArrayList<TranslationItem> translation;
	/**
	 * Points of the bus line's path, set by the thread in initLine; while it is null, onStart does
	 * not start the vehicle refresher.
	 */
	private ArrayList<GeoPoint> busLinePositions;
	/**
	 * Latest vehicle positions, written by the refresher thread and read by diawBus on the main
	 * thread.
	 */
	private ArrayList<GeoPoint> busLineBuses;
	/**
	 * 定位相关
	 */
	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener;
	// 用来控制多次请求
	boolean isRequest = false;
	/**
	 * Stays true until the first location fix, so only that fix recentres the map.
	 */
	boolean isFirstLoc = true;
	locationOverlay myLocationOverlay = null;

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there; the
	 * background threads send 0 when the transfer steps are ready, 1 when the line path is loaded,
	 * and 2 when vehicle positions are refreshed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				diawTransfer();
				break;
			case 1:
				diawLine();
				diawLineSite();
				break;
			case 2:
				diawBus();
				break;
			}
		};
	};

	// 依次执行步行路线检索
	class SearchTask {
		/**
		 * FIFO of walking searches; the head is the search now in flight, and each result callback
		 * drops it and starts the next.
		 */
		public ArrayList<Item> task = new ArrayList<Item>();

		/**
		 * Number of walking searches expected, set by diawTransfer with the same test it uses to
		 * decide which legs to add, so the counts match.
		 */
		public int footSum;
		/**
		 * Counts answered searches; when it reaches footSum, all walking and bus markers are drawn
		 * once.
		 */
		private int removeSum;
		public MKSearch mSearch;

		/**
		 * Starts the search right away only when the queue is empty, otherwise appends it to wait
		 * its turn; returns true when it was started. With three walking legs, the first call
		 * searches and the next two only queue.
		 */
		public Boolean add(String startCity, MKPlanNode stNode,
				String endCity, MKPlanNode enNode) {
			Boolean b;
			if (task.size() == 0) {
				System.out.println("!!!!!!!!!!!!!!!!!!!!!");
				mSearch.walkingSearch(startCity, stNode, endCity, enNode);
				task.add(new Item(startCity, stNode, endCity, enNode));
				b = true;
			} else {
				task.add(task.size(), new Item(startCity, stNode, endCity,
						enNode));

				b = false;
			}
			return b;
		}

		/**
		 * Called once for every walking result, including failed ones, so the counter reaches
		 * footSum and the queue keeps moving. Each marker gets its own single-item overlay through
		 * diawSite.
		 */
		public void remove() {
			removeSum++;
			System.out.println(removeSum + ";;;" + footSum);
			if (removeSum == footSum) {
				System.out.println(busList);
				System.out.println(footList);
				for (Spot item : footList) {
					ArrayList<Spot> list = new ArrayList<MapActivity.Spot>();
					list.add(item);
					diawSite(list, R.drawable.icon_foot, 0, false);
				}
				for (Spot item : busList) {
					ArrayList<Spot> list = new ArrayList<MapActivity.Spot>();
					list.add(item);
					diawSite(list, R.drawable.bus, 0, false);
				}

			}
			// Drops the search that just answered; the head is always the one in flight, so the
			// next head is then issued.
			task.remove(0);
			if (task.size() != 0) {
				Item next = task.get(0);
				mSearch.walkingSearch(next.startCity, next.stNode,
						next.endCity, next.enNode);
			}
		}

		class Item {
			public String startCity;
			public MKPlanNode stNode;
			public String endCity;
			public MKPlanNode enNode;

			public Item(String startCity, MKPlanNode stNode, String endCity,
					MKPlanNode enNode) {
				this.startCity = startCity;
				this.stNode = stNode;
				this.endCity = endCity;
				this.enNode = enNode;
			}
		}
	}

	/**
	 * One step of a transfer plan; initTransfer sets type 1 for walking and 2 for a bus ride, and
	 * section holds "x,y" coordinate strings for that step.
	 */
	class TranslationItem {
		public int type;
		public String content;
		public List<String> section;

		public TranslationItem(int type, String content, List<String> section) {
			this.type = type;
			this.content = content;
			this.section = section;
		}
	}

	/**
	 * A marker to draw: the title given to its OverlayItem and its position in microdegrees.
	 */
	class Spot {
		public String name;
		public GeoPoint gps;

		public Spot(String name, GeoPoint gps) {
			super();
			this.name = name;
			this.gps = gps;
		}

	}

	 /**
	  * Posts the toast to the main-thread handler, so the background threads in initLine,
	  * initTransfer and the refresher can call it.
	  */
	 private void ShowMyToast(final String message) {
			  if (handler != null) {
		                   handler.post(new Runnable() {
		                public void run() {
							                   Toast.makeText(getApplicationContext(), message,
										                    Toast.LENGTH_SHORT).show();
				                   }
		             });
		        }
	 }
	/**
	 * Parses each showSite entry as "name-a,b", each number times one million becoming a GeoPoint
	 * argument; "Stop-30.5,114.3" gives name "Stop" and GeoPoint(30500000, 114300000). The popup
	 * is created first so MyOverlay.onTap can show it. The station overlay is drawn before the
	 * start and end overlays, which leaves mOverlay pointing at the end overlay.
	 */
	private void diawLineSite() {
		ArrayList<Spot> list = new ArrayList<Spot>();
		for (String item : GloableParameters.showSite) {
			String[] split = item.split("-");
			String[] gps = split[1].split(",");
			list.add(new Spot(split[0], new GeoPoint((int) (Double
					.parseDouble(gps[0]) * 1000000), (int) (Double
					.parseDouble(gps[1]) * 1000000))));
		}
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int arg0) {
			}
		});
		diawSite(list, R.drawable.icon_gcoding, 0, false);
		diawStartAndEnd(busLinePositions);

	}

	/**
	 * Replaces the vehicle markers: the previous bus overlay is removed by its index in the map's
	 * overlay list, then diawSite draws a new one and stores it in mOverlay2. On the first call
	 * mOverlay2 is null and nothing is removed.
	 */
	private void diawBus() {
		ArrayList<Spot> list = new ArrayList<MapActivity.Spot>();
		for (GeoPoint item : busLineBuses) {
			list.add(new Spot("bus", item));
		}
		
		if (mOverlay2 != null) {
			int indexOf = mMapView.getOverlays().indexOf(mOverlay2);
			System.out.println(indexOf);
			mMapView.getOverlays().remove(indexOf);
			mMapView.refresh();
		}
		diawSite(list, R.drawable.bus, 0,true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, and setContentView runs inside
		// initMap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitAppUtils.getInstance().addActivity(this);
		initMap();

		// getExtras() has to be non-null here, since every mode is chosen from it.
		type = getIntent().getExtras().getInt("type");
		switch (type) {
		case SHOWTRANSFER:
			initTransfer();
			break;
		case SHOWLINS:
			initLine();
			break;
		case SHOWNEARSITE:
			dingwei();
			ArrayList<Spot> list = new ArrayList<MapActivity.Spot>();
			for (SiteNameAndGPS item : GloableParameters.nearSites) {
				list.add(new Spot(item.getName(), new GeoPoint((int) (item
						.getLat() * 1000000), (int) (item.getLon() * 1000000))));
			}
			
			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				@Override
				public void onClickedPopup(int arg0) {
				}
			});
			// The second icon marks the spot whose name equals the "onClickSite" extra. Spots are
			// added in nearSites order, so a tap index in MyOverlay.onTap maps back to the same
			// nearSites entry.
			diawSite(list, R.drawable.icon_gcoding, R.drawable.nav_turn_via_1,false);
			mMapController.setZoom((float) 16.4788);
			// Centres on the first nearby site, so nearSites needs at least one entry.
			mMapController.animateTo(list.get(0).gps);

			break;
		case SELECTLOCATION:
			TextView text_selectlocation = (TextView) findViewById(R.id.text_selectlocation);
			text_selectlocation.setVisibility(View.VISIBLE);

			dingwei();
			initListener();
			break;
		}
	}

	/**
	 * Joins all line points into one polyline of RGB 69,182,248 and width 7, then centres on the
	 * first point; this runs for handler message 1, after the thread in initLine has loaded
	 * busLinePositions.
	 */
	private void diawLine() {
		GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
		// 将覆盖物添加到地图上
		mMapView.getOverlays().add(graphicsOverlay);
		GeoPoint[] linePoints = new GeoPoint[busLinePositions.size()];
		for (int i = 0; i < busLinePositions.size(); i++) {
			linePoints[i] = busLinePositions.get(i);
		}
		// 构建折线数据
		Geometry lineGeometry = new Geometry();
		lineGeometry.setPolyLine(linePoints);
		// 设定折线的属性
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();
		lineColor.red = 69;
		lineColor.green = 182;
		lineColor.blue = 248;
		lineColor.alpha = 255;
		lineSymbol.setLineSymbol(lineColor, 7);
		// 生成Graphic对象
		Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);

		// 在图形图层中添加图形
		graphicsOverlay.setData(lineGraphic);

		// 刷新地图使生效
		mMapView.refresh();
		mMapController.animateTo(busLinePositions.get(0));
	}

	/**
	 * Draws one-item overlays for the first and last path points, so the list needs at least one
	 * point; with a single point both markers land on it. The end overlay is drawn last and stays
	 * in mOverlay, which MyOverlay.onTap checks.
	 */
	private void diawStartAndEnd(ArrayList<GeoPoint> busLinePositions2) {
		ArrayList<Spot> stratList = new ArrayList<MapActivity.Spot>();
		ArrayList<Spot> endList = new ArrayList<MapActivity.Spot>();

		stratList.add(new Spot("起点", busLinePositions2.get(0)));
		endList.add(new Spot("终点", busLinePositions2.get(busLinePositions2
				.size() - 1)));

		diawSite(stratList, R.drawable.icon_start, 0, false);
		diawSite(endList, R.drawable.icon_end, 0, false);

	}

	/**
	 * Loads the line path off the main thread; on success it draws the line and stations through
	 * message 1 and starts the first refresher, and on failure it shows a toast, waits a second so
	 * the user can read it, and closes the activity.
	 */
	private void initLine() {

		lineId = getIntent().getExtras().getString("lineId");

		new Thread() {
			public void run() {
				QueryBusLinePositionsEngine impl = BeanFactory
						.getImpl(QueryBusLinePositionsEngine.class);
				busLinePositions = impl.getBusLinePositions(lineId,
						GloableParameters.cityName);
				if (busLinePositions != null) {
					handler.sendEmptyMessage(1);
					(busLineBusesUpdata = new BusLineBusesUpdata()).start();
				} else {
					ShowMyToast("获取网络数据失败，请检查网络后重试");
					SystemClock.sleep(1000);
					finish();
				}
			};
		}.start();

	}

	// 每15秒刷新一次线路上的车辆位置
	class BusLineBusesUpdata extends Thread {
		@Override
		public void run() {
			QueryBusLineBusesEngine impl = BeanFactory
					.getImpl(QueryBusLineBusesEngine.class);
			// Checking that this thread is still the current refresher makes an older thread quit
			// after its sleep even if onStart has already set flag back to true and started a new
			// one.
			while (flag && busLineBusesUpdata == this) {
				busLineBuses = impl.getBusLineBuses(lineId,
						GloableParameters.cityName);
				if (busLineBuses != null) {
					// SHOWLINS is 2, so this reaches handler case 2, diawBus, not the line drawing
					// of case 1.
					handler.sendEmptyMessage(SHOWLINS);
				} else {
					ShowMyToast("获取车辆信息失败");
					// On failure an empty list is drawn, which removes the old vehicle markers
					// instead of leaving stale ones.
					busLineBuses = new ArrayList<GeoPoint>();
					handler.sendEmptyMessage(SHOWLINS);
				}
				SystemClock.sleep(15000);
			}
		}

	}

	// 回到界面时重新开始刷新车辆位置
	@Override
	protected void onStart() {
		super.onStart();
		flag = true;
		// On the first start the path is not loaded yet, so initLine's thread starts the first
		// refresher instead.
		if (busLinePositions != null) {
			(busLineBusesUpdata = new BusLineBusesUpdata()).start();
		}
	}

	// 停止刷新车辆位置的线程
	@Override
	protected void onStop() {
		flag = false;
		super.onStop();
	}

	/**
	 * Runs on the main thread for message 0 once translation is filled. Walking legs with at least
	 * two points are queued for the walking search, and other steps are drawn as red polylines.
	 * Each drawn or searched step adds one prev/next entry in plan order, so walking legs with
	 * fewer than two points get no entry.
	 */
	private void diawTransfer() {
		initSearch();
		int footSum = 0;
		for (TranslationItem item : translation) {
			// 只数要检索的步行路线 (至少两个点)
			if (item.type == 1 && item.section.size() > 1) {
				footSum++;
			}
		}
		searchTask = new SearchTask();
		searchTask.footSum = footSum;
		busList = new ArrayList<MapActivity.Spot>();
		footList = new ArrayList<MapActivity.Spot>();
		List<BottonItem> listTag = new ArrayList<MapActivity.BottonItem>();
		for (TranslationItem item : translation) {
			if (item.type == 1) {
				if (item.section.size() > 1) {

					String[] strs1 = item.section.get(0).split(",");
					String[] strs2 = item.section.get(1).split(",");
					GeoPoint start = new GeoPoint(
							(int) (Double.parseDouble(strs1[0]) * 1E6),
							(int) (Double.parseDouble(strs1[1]) * 1E6));
					GeoPoint end = new GeoPoint((int) (Double
							.parseDouble(strs2[0]) * 1E6), (int) (Double
							.parseDouble(strs2[1]) * 1E6));
					listTag.add(new BottonItem(item.content, start));

					MKPlanNode stNode = new MKPlanNode();
					stNode.pt = start;

					MKPlanNode enNode = new MKPlanNode();
					enNode.pt = end;

					String city = GloableParameters.cityName;
					// For this city the walking search is given the name 襄樊市 instead of 襄阳市.
					if (city.equals("襄阳市")) {
						city = "襄樊市";
					}

					searchTask.mSearch = mSearch;
					searchTask.add(city, stNode, city, enNode);
					footList.add(new Spot("步行", start));

				}
				// Walking legs never reach the polyline code below, whether or not they were
				// searched.
				continue;
			}
			GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
			// 将覆盖物添加到地图上
			mMapView.getOverlays().add(graphicsOverlay);
			List<String> list = item.section;
			String[] strs = list.get(0).split(",");
			// A first entry without a comma splits into one part; that step then gets no line and
			// no prev/next entry.
			if (strs.length != 1) {
				BottonItem botton = new BottonItem(item.content, new GeoPoint(
						(int) (Double.parseDouble(strs[1]) * 1000000),
						(int) (Double.parseDouble(strs[0]) * 1000000)));

				listTag.add(botton);

				GeoPoint[] linePoints = new GeoPoint[item.section.size()];

				for (int i = 0; i < list.size(); i++) {
					String[] split = list.get(i).split(",");
					// For bus steps the second number is the latitude and the first the longitude,
					// the reverse of the walking points above: "114.3,30.5" gives
					// GeoPoint(30500000, 114300000).
					int lat = (int) (Double.parseDouble(split[1]) * 1000000);
					int lon = (int) (Double.parseDouble(split[0]) * 1000000);
					GeoPoint gp = new GeoPoint(lat, lon);
					linePoints[i] = gp;
				}

				// 构建折线数据
				Geometry lineGeometry = new Geometry();
				lineGeometry.setPolyLine(linePoints);
				// 设定折线的属性
				Symbol lineSymbol = new Symbol();
				Symbol.Color lineColor = lineSymbol.new Color();

				lineColor.red = 255;
				lineColor.green = 0;
				lineColor.blue = 0;

				lineColor.alpha = 255;
				lineSymbol.setLineSymbol(lineColor, 7);
				// 生成Graphic对象
				Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);

				// 在图形图层中添加图形
				graphicsOverlay.setData(lineGraphic);

				// 刷新地图使生效
				mMapView.refresh();
				// The bus marker sits on the first point of the ride.
				busList.add(new Spot("站点", linePoints[0]));
			}
		}
		// Needs at least one entry, since initBotton centres on listTag.get(dangqian).
		initBotton(listTag);
	}

	/**
	 * Creates a new MKSearch each time diawTransfer runs; only the walking route callback does any
	 * work.
	 */
	private void initSearch() {
		// 初始化搜索模块，注册事件监听
		mSearch = new MKSearch();
		SYCApplication app = (SYCApplication) getApplication();
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {

				// 4: 起终点有歧义，不画线; 其他错误时没有结果。没有线也接着检索下一条
				if (error != 4 && res != null) {
					// Only the first plan and its first route are drawn.
					MKRoutePlan plan = res.getPlan(0);
					if (plan == null) {
						searchTask.remove();
						return;
					}

					MKRoute route = plan.getRoute(0);
					if (route == null) {
						searchTask.remove();
						return;
					}
					ArrayList<ArrayList<GeoPoint>> arrayPoints;
					arrayPoints = route.getArrayPoints();
					if (arrayPoints != null) {
						huaxian(arrayPoints);
					}
				}
				// Every path out of this callback calls remove exactly once, which keeps
				// SearchTask's counter and queue in step with the searches.
				searchTask.remove();
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}
		});
	}

	/**
	 * Joins the route's nested point lists into one polyline of RGB 1,157,153 and width 7, so all
	 * walking pieces form a single line.
	 */
	private void huaxian(ArrayList<ArrayList<GeoPoint>> arrayPoints) {
		System.out.println("查了几次呢！！！！！！！！！！！！！！！");
		ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
		for (ArrayList<GeoPoint> arrayList : arrayPoints) {
			list.addAll(arrayList);
		}
		GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
		GeoPoint[] linePoints = new GeoPoint[list.size()];
		for (int i = 0; i < list.size(); i++) {
			linePoints[i] = list.get(i);
		}
		Geometry lineGeometry = new Geometry();
		lineGeometry.setPolyLine(linePoints);
		// 设定折线的属性
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();

		lineColor.red = 1;
		lineColor.green = 157;
		lineColor.blue = 153;
		lineColor.alpha = 255;
		lineSymbol.setLineSymbol(lineColor, 7);
		// 生成Graphic对象
		Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);

		// 在图形图层中添加图形
		graphicsOverlay.setData(lineGraphic);
		mMapView.getOverlays().add(graphicsOverlay);
		mMapView.refresh();
	}

	/**
	 * The starting step comes from the "dangqian" extra, default 0, which must be below
	 * listTag.size(). The two buttons move one step back or forward and stop at the ends, each
	 * time recentring the map and updating the text.
	 */
	private void initBotton(final List<BottonItem> listTag) {
		content = (TextView) findViewById(R.id.content);
		dangqian = getIntent().getIntExtra("dangqian", 0);
		mMapController.setZoom((float) (13.47880));
		mMapController.animateTo(listTag.get(dangqian).geoPoint);
		content.setText(listTag.get(dangqian).content);

		Button shang = (Button) findViewById(R.id.shang);
		shang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dangqian > 0) {
					dangqian--;
					mMapController
							.animateTo(listTag.get(dangqian).geoPoint);
					content.setText(listTag.get(dangqian).content);
				}
			}
		});

		Button xia = (Button) findViewById(R.id.xia);
		xia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dangqian < listTag.size() - 1) {
					dangqian++;
					mMapController
							.animateTo(listTag.get(dangqian).geoPoint);
					content.setText(listTag.get(dangqian).content);
				}
			}
		});

	}

	/**
	 * Builds translation on a background thread from GloableParameters.Plan: walking steps take
	 * their points and text from the bean, and bus steps fetch their path by section id. Message 0
	 * is only sent after every step is built, so diawTransfer never sees a partly filled list.
	 */
	private void initTransfer() {
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.TransferLL);
		linearlayout.setVisibility(View.VISIBLE);
		translation = new ArrayList<TranslationItem>();
		new Thread() {
			public void run() {
				QueryLinePointsEngine impl = BeanFactory
						.getImpl(QueryLinePointsEngine.class);
				for (TranslationBean bean : GloableParameters.Plan) {
					List<String> list = null;
					String content = null;
					Integer type = bean.getType();
					switch (type) {
					case 1:
						list = bean.getAsList();
						content = "步行"
								+ bean.getDistance()
								+ "米，到达"
								+ bean.getStationName()
								+ "站";
						break;

					case 2:
						list = impl.getLinePoints(bean.getSectionId());
						if (list != null) {
							ArrayList<String> busName = bean.getBusName();

							StringBuilder sb = new StringBuilder();
							for (String name : busName) {
								sb.append(name + "/");
							}
							// Bus names are joined with "/" and the trailing slash is cut off: "1"
							// and "K2" give "1/K2/" and then "乘坐(1/K2)".
							content = "乘坐("
									+ sb.toString().substring(0,
											sb.length() - 1) + ")"

									+ "，经过" + bean.getStationCount()
									+ "站，到达" + bean.getStationName()
									+ "站";
						} else {
							// A failed path query ends the activity without sending message 0, so
							// nothing is drawn.
							ShowMyToast("获取网络数据失败，请检查网络后重试");
							SystemClock.sleep(1000);
							finish();
							return;
						}
						break;
					}
					// A bean type other than 1 or 2 still adds an item, with null content and
					// section.
					TranslationItem ti = new TranslationItem(type, content,
							list);

					translation.add(ti);

				}

				handler.sendEmptyMessage(0);
			};
		}.start();

	}

	/**
	 * The map engine is set up before setContentView inflates the layout that holds the MapView;
	 * the default zoom is 13.4788.
	 */
	private void initMap() {
		SYCApplication syc = (SYCApplication) getApplication();
		syc.initEngineManager(this);
		setContentView(R.layout.activity_map);
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.setBuiltInZoomControls(false);
		mMapController = mMapView.getController();
		mMapController.setZoom((float) 13.4788);
		// 允许点击地图
		mMapController.enableClick(true);
	}

	/*
	 * 显示图层
	 * 
	 * @param list 坐标和地点的集合
	 * 
	 * @param pic1 显示的图标
	 * 
	 * @param pic2 被点击站点的图标(为0时不替换)
	 * 
	 * @param isbus 是否为车辆图层
	 */
	private MyOverlay mOverlay = null;
	private MyOverlay2 mOverlay2 = null;

	/**
	 * Builds one ItemizedOverlay from the spots with pic1 as the default marker and adds it to the
	 * map. A vehicle overlay goes into mOverlay2 so the next diawBus can remove it; any other
	 * overlay replaces mOverlay, so only the newest station overlay is remembered.
	 */
	private void diawSite(ArrayList<Spot> list, int pic1, int pic2,Boolean isbus) {
		// 弹出框只用一个按钮: 刷新车辆时换掉它, 正显示的弹出框就读不到站名, 也隐藏不了
		if (button == null) {
			button = new Button(this);
			button.setBackgroundResource(R.drawable.popup);
		}
		if (isbus) {
			mOverlay2 = new MyOverlay2(getResources()
					.getDrawable(pic1), mMapView);
			for (Spot item : list) {
				OverlayItem item1 = new OverlayItem(item.gps, item.name, "");
				// Only a nonzero pic2 reads the "onClickSite" extra, and that extra must then be
				// present; only the nearby-sites mode passes a nonzero pic2.
				if (pic2 != 0) {
					String onClickSite = getIntent().getExtras().getString(
							"onClickSite");
					if (onClickSite.equals(item.name)) {
						item1.setMarker(getResources().getDrawable(pic2));
					}
				}
				mOverlay2.addItem(item1);
			}
			mMapView.getOverlays().add(mOverlay2);
			mMapView.refresh();
		} else {
			mOverlay = new MyOverlay(getResources()
					.getDrawable(pic1), mMapView);
			for (Spot item : list) {
				OverlayItem item1 = new OverlayItem(item.gps, item.name, "");
				if (pic2 != 0) {
					String onClickSite = getIntent().getExtras().getString(
							"onClickSite");
					if (onClickSite.equals(item.name)) {
						item1.setMarker(getResources().getDrawable(pic2));
					}
				}
				mOverlay.addItem(item1);
			}
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
		}
	}

	private void initListener() {
		mMapView.regMapTouchListner(mapTouchListener);
		mMapView.regMapViewListener(mBMapMan, mapViewListener);
	}

	// 判断长按和点击事件
	MKMapTouchListener mapTouchListener = new MKMapTouchListener() {

		@Override
		public void onMapClick(GeoPoint arg0) {

		}

		@Override
		public void onMapDoubleClick(GeoPoint arg0) {

		}

		@Override
		public void onMapLongClick(GeoPoint point) {
			// Broadcasts the chosen point with the action taken from the "action" extra, then
			// closes the activity.
			String action = getIntent().getExtras().getString("action");
			Intent intent = new Intent(action);

			// Coordinates are divided back to degrees: latitude 30500000 and longitude 114300000
			// give "选取的位置-30.5,114.3".
			String editText = "选取的位置-" + point.getLatitudeE6() / 1e6 + ","
					+ point.getLongitudeE6() / 1e6;
			intent.putExtra("edit", editText);

			sendBroadcast(intent);
			finish();
		}
	};

	MKMapViewListener mapViewListener = new MKMapViewListener() {

		@Override
		public void onClickMapPoi(MapPoi arg0) {
		}

		@Override
		public void onGetCurrentMap(Bitmap arg0) {
		}

		@Override
		public void onMapAnimationFinish() {
		}

		@Override
		public void onMapLoadFinish() {
		}

		@Override
		public void onMapMoveFinish() {
		}
	};

	/**
	 * Starts the location client with GPS on, Baidu coordinates and a five-second interval, and
	 * adds the user-position overlay with a compass; the listener fills locData and moves that
	 * overlay.
	 */
	private void dingwei() {
		myListener = new MyLocationListenner();
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		myLocationOverlay = new locationOverlay(mMapView);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and leaves the previous position shown.
			if (location == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// 更新定位数据
			myLocationOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			mMapView.refresh();
			// 是手动触发请求或首次定位时，移动到定位点
			myLocationOverlay.setMarker(null);
			// Otherwise each five-second fix would pull the map back to the user while they pan.
			if (isRequest || isFirstLoc) {
				// 移动地图到定位点
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				isRequest = false;
			}
			// 首次定位完成
			isFirstLoc = false;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 重写dispatchTap 实现点击处理
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * Returning true consumes taps on the position marker.
		 */
		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}

	/**
	 * 自定义Overlay
	 */
	public class MyOverlay2 extends ItemizedOverlay {
		/**
		 * Vehicle overlay; it has no tap handling of its own, unlike MyOverlay.
		 */
		public MyOverlay2(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
	}
	/**
	 * Station overlay; taps show the station name in the shared popup button, and tapping that
	 * button opens Activity_Site for the station.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * The tap index is read by mode: in the nearby mode it indexes nearSites directly, and in
		 * the line mode it indexes showSite. Other modes return false and the tap is not handled
		 * here.
		 */
		@Override
		public boolean onTap(int index) {
			switch (type) {
			case SHOWNEARSITE:
				SiteNameAndGPS siteandGps = GloableParameters.nearSites
						.get(index);
				button.setText(siteandGps.getName());
				GeoPoint pt = new GeoPoint(
						(int) (siteandGps.getLat() * 1000000),
						(int) (siteandGps.getLon() * 1000000));
				// 32 is the vertical offset of the popup above the point.
				pop.showPopup(button, pt, 32);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String text = button.getText().toString().trim();
						Intent i = new Intent(MapActivity.this, Activity_Site.class);
						i.putExtra("站点", text);
						startActivity(i);
						finish();
					}
				});
				return true;
			case SHOWLINS:
				// 起点和终点图层各只有一项: 起点是第一站, 终点图层 (最后画的 mOverlay) 是最后一站
				if (this == mOverlay) {
					index = GloableParameters.showSite.size() - 1;
				}
				// For the station overlay and for the one-item start overlay, index is used as is,
				// so the start marker maps to entry 0, the first station.
				String[] split = GloableParameters.showSite.get(index).split(
						"-");

				button.setText(split[0]);
				String[] gps = split[1].split(",");
				GeoPoint gp = new GeoPoint(
						(int) (Double.parseDouble(gps[0]) * 1000000),
						(int) (Double.parseDouble(gps[1]) * 1000000));
				pop.showPopup(button, gp, 32);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String text = button.getText().toString().trim();
						Intent i = new Intent(MapActivity.this, Activity_Site.class);

						i.putExtra("站点", text);
						startActivity(i);
						finish();
					}
				});
				return true;
			}
			return false;
		}

		/**
		 * Tapping anywhere on the map hides the popup and removes the button; returning false lets
		 * the map keep handling the tap.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}

	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);

		// 释放地图的资源
		mMapView.destroy();
		// The location client exists only when dingwei ran, which also set myListener.
		if (myListener != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}

	/**
	 * Shared popup button, created on the first diawSite call and reused for every station tap.
	 */
	private Button button = null;

	// 创建一个弹出框
	private PopupOverlay pop = null;

	/**
	 * One entry for the previous/next buttons: the step text and the point the map centres on.
	 */
	class BottonItem {
		public String content;
		public GeoPoint geoPoint;

		public BottonItem(String content, GeoPoint geoPoint) {
			this.content = content;
			this.geoPoint = geoPoint;
		}
	}

}
