/*
 * Shows the user's saved favorites in three swipeable lists (transfers, lines and stops), with a
 * row of tab headers and an animated underline beneath them. On every resume a background thread
 * fetches all favorites. It then messages the handler, which rebuilds all three list adapters from
 * the result. A row's delete button removes that favorite on another thread and triggers a
 * refetch; isWorking and isAgain, guarded by the fragment's monitor, merge overlapping fetches
 * into at most one follow-up. The fragment also swaps the bus sliding-menu fragments held in
 * GloableParameters: the left menu serves the first page and the right menu the last.
 */
package com.telmelia.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.GloableParameters;
import com.telmelia.MainActivity;
import com.telmelia.R;
import com.telmelia.domain.CollectAll;
import com.telmelia.domain.CollectCircuitItem;
import com.telmelia.domain.CollectSiteItem;
import com.telmelia.domain.CollectTransferItem;
import com.telmelia.domain.MyBaseFragment;
import com.telmelia.engine.CollectFindAllEngine;
import com.telmelia.engine.CollectRemoveEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.MyFragmentManager;
import com.telmelia.view.fragment.circuit.Activity_Circuit;
import com.telmelia.view.fragment.site.Activity_Site;
import com.telmelia.view.fragment.transfer.Activity_Transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the three tab headers, and page changes that reuse the same
 * handler, move the pager and the underline.
 */
public class CollectFragment extends MyBaseFragment implements
		View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; initView finds every child widget through it.
	 */
	private View mView;
	// 储存view对象

	private List<View> views;

	/**
	 * Rebuilt by each item click listener before it starts the matching detail activity.
	 */
	private Intent i;

	private MyPagerAdapter myAdapter;

	/**
	 * Latest fetch result, written on the fetch thread; the adapters read it only in their
	 * constructors, and the item click listeners index into it by row position.
	 */
	private CollectAll collectAll;

	/**
	 * 滚动条
	 */
	private View my_scroll;

	/**
	 * Set in onCreate; initSlidingMenu does nothing while it is null.
	 */
	private SlidingFragmentActivity activity;

	/**
	 * 事务对象
	 */
	private FragmentTransaction btt;

	private RelativeLayout one;
	private RelativeLayout two;
	private RelativeLayout thire;

	/**
	 * Index i holds the header for page i, which lets onPageSelected pass the right header view to
	 * onClick.
	 */
	private List<View> titles = new ArrayList<View>();

	private ViewPager vp;

	private ListView transfer;

	private ListView crcuit;

	private ListView site;

	/**
	 * Set true by onPageSelected just before it calls onClick, so onClick only animates the
	 * underline and does not move the pager again; onClick resets it to false.
	 */
	private Boolean huadong = false;

	/**
	 * Any message rebuilds all three adapters from collectAll. The no-argument Handler binds to
	 * the Looper of the thread that creates the fragment, so setAdapter runs there and not on the
	 * fetch thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// New adapters are built because each copies its list reference from collectAll only
			// when constructed.
			MyTransferAdapter myTransferAdapter = new MyTransferAdapter();
			transfer.setAdapter(myTransferAdapter);

			MyCrcuitAdapter myCrcuitAdapter = new MyCrcuitAdapter();
			crcuit.setAdapter(myCrcuitAdapter);

			MySiteAdapter mySiteAdapter = new MySiteAdapter();
			site.setAdapter(mySiteAdapter);
		};
	};

	/**
	 * 直接在内部创建一个Handler对象
	 */
	private Handler h = new Handler();

	/**
	 * 正在获取数据
	 */
	private boolean isWorking = false;

	/**
	 * 获取数据时又要刷新(如删除了收藏), 这次获取完再获取一次
	 */
	private boolean isAgain = false;

	/**
	 * Posts through h so the fetch and delete threads can show toasts.
	 */
	private void ShowMyToast(final String message) {
		h.post(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 生命周期 创建 第一步
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host activity is not a
		// SlidingFragmentActivity.
		activity = (SlidingFragmentActivity) getActivity();
	}

	/**
	 * 暂停
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("COLLECT_onPause");
	}

	/**
	 * 运行
	 */
	@Override
	public void onResume() {
		// Starts the fetch and rebuilds the menus before the superclass resume runs.
		onMyResume();
		super.onResume();
	}

	@Override
	public void onMyResume() {
		System.out.println("CollectFragment.R");
		initData();
		initSlidingMenu();
	}

	/**
	 * Makes sure the bus menu fragments are attached to R.id.content_id under tags "bus_l" and
	 * "bus_r", installs a close listener, then applies the menu for the current page. It reads vp,
	 * which onCreateView sets before any resume.
	 */
	private void initSlidingMenu() {
		if (activity != null) {
			// LEFT_RIGHT mode here means the near-stop menus are attached, so they are swapped for
			// the bus ones in a single transaction.
			if (activity.getSlidingMenu().getMode() == SlidingMenu.LEFT_RIGHT) {
				// 如果菜单状态是左右方式
				btt = activity.getSupportFragmentManager().beginTransaction();
				// 移除近点站的菜单
				btt.remove(GloableParameters.near_rightPerMsgCenterFragment);
				btt.remove(GloableParameters.near_leftCategoryFragment);
				// Created only when missing, so the shared instances are reused across visits.
				if (GloableParameters.bus_rightPerMsgCenterFragment == null) {
					GloableParameters.bus_rightPerMsgCenterFragment = new RightPerMsgCenterFragment();
				}
				if (GloableParameters.bus_leftCategoryFragment == null) {
					GloableParameters.bus_leftCategoryFragment = new LeftCategoryFragment(
							(SlidingFragmentActivity) getActivity());
				}
				btt.add(R.id.content_id,
						GloableParameters.bus_rightPerMsgCenterFragment,
						"bus_r");
				btt.add(R.id.content_id,
						GloableParameters.bus_leftCategoryFragment, "bus_l");
				btt.commit();

				// Cleared after the commit, so the near screen must create fresh menu fragments
				// next time.
				GloableParameters.near_rightPerMsgCenterFragment = null;
				GloableParameters.near_leftCategoryFragment = null;

			} else {
				// 如果菜单不是左右方式
				if (activity.getSupportFragmentManager().findFragmentByTag(
						"bus_r") == null) {
					// No fragment is tagged "bus_r", so the stale shared instance is removed in
					// its own transaction and a fresh one is added in a second.
					btt = activity.getSupportFragmentManager()
							.beginTransaction();
					btt.remove(GloableParameters.bus_rightPerMsgCenterFragment);
					btt.commit();
					btt = activity.getSupportFragmentManager()
							.beginTransaction();
					GloableParameters.bus_rightPerMsgCenterFragment = new RightPerMsgCenterFragment();
					btt.add(R.id.content_id,
							GloableParameters.bus_rightPerMsgCenterFragment,
							"bus_r");
					btt.commit();
					// LEFT_RIGHT is temporary; initMenu at the end of this method narrows it to
					// LEFT or RIGHT.
					activity.getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
				}

				if (activity.getSupportFragmentManager().findFragmentByTag(
						"bus_l") == null) {
					btt = activity.getSupportFragmentManager()
							.beginTransaction();
					btt.remove(GloableParameters.bus_leftCategoryFragment);
					btt.commit();
					btt = activity.getSupportFragmentManager()
							.beginTransaction();
					GloableParameters.bus_leftCategoryFragment = new LeftCategoryFragment(
							activity);
					btt.add(R.id.content_id,
							GloableParameters.bus_leftCategoryFragment,
							"bus_l");
					btt.commit();
					activity.getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
				}
			}
			activity.getSlidingMenu().setOnClosedListener(
					new SlidingMenu.OnClosedListener() {
						@Override
						public void onClosed() {// 当菜单关闭的时候
							// While GloableParameters.isMenuCloseing is set, closing the menu
							// leaves the mode alone.
							if (!GloableParameters.isMenuCloseing) {
								// 当菜单没有在关闭状态
								System.out.println("CollectFragment.initSlidingMenu");

								// Only the first and last pages re-apply a menu on close; page 1
								// keeps whatever mode is set.
								switch (vp.getCurrentItem()) {
								case 0:
									if (!GloableParameters.isMenuCloseing) {
										employLiftMenu();
										activity.getSlidingMenu()
												.setTouchModeAbove(
														SlidingMenu.TOUCHMODE_FULLSCREEN);
									}
									break;
								case 2:
									if (!GloableParameters.isMenuCloseing) {
										employRightMenu();
										activity.getSlidingMenu()
												.setTouchModeAbove(
														SlidingMenu.TOUCHMODE_FULLSCREEN);
									}
									break;
								default:
									break;
								}

							}
						}
					});
			// Example: resuming on page 1 gives LEFT mode with TOUCHMODE_NONE, so horizontal
			// swipes reach the ViewPager.
			initMenu(vp.getCurrentItem());
		}
	}

	/**
	 * With three pages, position 0 gives the left menu and position 2 the right menu, both
	 * swipeable full screen. Position 1 gives the left menu with touch disabled, so swipes page
	 * between tabs instead of opening a menu.
	 */
	private void initMenu(int position) {
		System.out.println(position);
		if (position == 0) {
			employLiftMenu();
			activity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (position == views.size() - 1) {
			employRightMenu();
			activity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			employLiftMenu();
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	private void employLiftMenu() {
		// The mode check avoids committing an identical show/hide transaction again.
		if (activity.getSlidingMenu().getMode() != SlidingMenu.LEFT) {
			// 如果菜单不是左边
			activity.getSlidingMenu().setShadowDrawable(R.drawable.left_shadow);
			activity.getSlidingMenu().setMode(SlidingMenu.LEFT);
			btt = activity.getSupportFragmentManager().beginTransaction();
			btt.show(GloableParameters.bus_leftCategoryFragment);
			btt.hide(GloableParameters.bus_rightPerMsgCenterFragment);
			btt.commit();
		}
	}

	private void employRightMenu() {
		if (activity.getSlidingMenu().getMode() != SlidingMenu.RIGHT) {
			// 如果菜单不是右边
			activity.getSlidingMenu().setShadowDrawable(R.drawable.rigth_shadow);
			activity.getSlidingMenu().setMode(SlidingMenu.RIGHT);
			btt = activity.getSupportFragmentManager().beginTransaction();
			btt.show(GloableParameters.bus_rightPerMsgCenterFragment);
			btt.hide(GloableParameters.bus_leftCategoryFragment);
			btt.commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view.
		mView = View.inflate(getActivity(), R.layout.fragment_collect, null);
		// 初始化控件
		initView();
		return mView;
	}

	/**
	 * Synchronized on the fragment. If a fetch is running, it only sets isAgain. Example: a delete
	 * finishes mid-fetch and sets isAgain; when that fetch ends, its thread clears isWorking and
	 * calls initData once more.
	 */
	private synchronized void initData() {
		if (!isWorking) {
			// Without a city no thread starts and isWorking stays false.
			if (GloableParameters.cityName == null) {
				ShowMyToast("请选择城市");
			} else {
				//如果不是正在获取数据
				isWorking = true;
				//正在获取数据
				new Thread() {

					public void run() {
						CollectFindAllEngine impl = BeanFactory
								.getImpl(CollectFindAllEngine.class);
						// Null counts as failure; collectAll keeps the previous data and the lists
						// are not rebuilt.
						CollectAll found = impl.findAllCollect();
						if (found != null) {
							//获取数据成功
							collectAll = found;
							handler.sendEmptyMessage(0);
						} else {
							ShowMyToast("获取数据失败");
						}
						// The flag reset and the isAgain check share initData's lock, so a
						// concurrent call cannot slip in between them and get lost.
						synchronized (CollectFragment.this) {
							isWorking = false;
							if (isAgain) {
								isAgain = false;
								// Monitors are reentrant, so this nested call takes the same lock
								// again and starts a new fetch thread.
								initData();
							}
						}

					};
				}.start();

			}

		} else {
			isAgain = true;
		}
	}

	/**
	 * 初始化对象
	 */
	private void initView() {
		
		vp = (ViewPager) mView.findViewById(R.id.home_vp);
		views = new ArrayList<View>();

		// The lists are built in code; their order in views makes transfers page 0, lines page 1
		// and stops page 2, matching the headers one, two and thire.
		transfer = new ListView(getActivity());
		crcuit = new ListView(getActivity());
		site = new ListView(getActivity());

	

		initListView();

		views.add(transfer);
		views.add(crcuit);
		views.add(site);

		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);

		one = (RelativeLayout) mView.findViewById(R.id.one);
		one.setOnClickListener(this);
		titles.add(one);

		two = (RelativeLayout) mView.findViewById(R.id.two);
		two.setOnClickListener(this);
		titles.add(two);

		thire = (RelativeLayout) mView.findViewById(R.id.thire);
		thire.setOnClickListener(this);
		titles.add(thire);
		
		my_scroll = mView.findViewById(R.id.my_scroll);
		// 新建的滚动条在第一页
		startX = 0;
		
		// Runs after the three lists exist, because it attaches listeners to them and to vp.
		initListener();

		initScroll();
	}

	/**
	 * listview的初始化设置
	 */
	private void initListView() {
		transfer.getLayoutParams();

		transfer.setBackgroundResource(R.drawable.site_lv_bg);
		crcuit.setBackgroundResource(R.drawable.site_lv_bg);
		site.setBackgroundResource(R.drawable.site_lv_bg);

	}

	private void initListener() {
		transfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				i = new Intent(getActivity(), Activity_Transfer.class);

				CollectTransferItem collectTransferItem = collectAll
						.getTransfer().get(position);
				i.putExtra("起始地", collectTransferItem.getStartLocation());
				i.putExtra("目的地", collectTransferItem.getEndLocation());
				// The extra keys are literal strings that the target activity must read under the
				// same names. After the start, the bus fragment in R.id.home_fragment_content is
				// refreshed.
				startActivity(i);

				//刷新主页
				MyFragmentManager.getInstence().refreshFragment(
						getActivity()
								.getSupportFragmentManager(),
						MainActivity.busFragment,
						R.id.home_fragment_content);
			}
		});

		crcuit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				i = new Intent(getActivity(), Activity_Circuit.class);

				i.putExtra("线路",
						collectAll.getCircuit().get(position).getCircuitName());
				startActivity(i);
				//刷新主页
				MyFragmentManager.getInstence().refreshFragment(
						getActivity()
								.getSupportFragmentManager(),
						MainActivity.busFragment,
						R.id.home_fragment_content);
			}
		});

		site.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				i = new Intent(getActivity(), Activity_Site.class);
				i.putExtra("站点",
						collectAll.getSite().get(position).getSiteName());
				startActivity(i);
				//刷新主页
				MyFragmentManager.getInstence().refreshFragment(
						getActivity()
								.getSupportFragmentManager(),
						MainActivity.busFragment,
						R.id.home_fragment_content);
			}
		});

		// vp的监听
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// vp被选中的时候
				initMenu(position);
				// Marks this onClick call as coming from the pager, so it won't call
				// setCurrentItem.
				huadong = true;
				onClick(titles.get(position));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initScroll() {
		// 初始化时获得滚动条的宽度
		my_scroll.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed first so the width is measured once, at the first layout.
						my_scroll.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) my_scroll
								.getLayoutParams();
						// The underline width equals the first header's width, and kuan keeps it
						// as the step between tabs. Example: a 240px header gives offsets 0, 240
						// and 480.
						lp.width = one.getWidth();
						// Layout params are in pixels, so the underline is 3px tall.
						lp.height = 3;
						my_scroll.setLayoutParams(lp);

						kuan = one.getWidth();
					}
				});
	}

	/**
	 * 删除收藏
	 */
	private void removrCollect(final String collectId) {
		// On success it refetches from this background thread; initData's lock and flags still
		// merge this with a fetch already running.
		new Thread() {
			public void run() {
				CollectRemoveEngine impl = BeanFactory
						.getImpl(CollectRemoveEngine.class);
				if (impl.removeCollect(collectId)) {
					ShowMyToast("删除成功");
					initData();
				} else {
					ShowMyToast("删除失败，请重试");
				}
			};
		}.start();

	}

	/**
	 * Pages are the three fixed ListViews. instantiateItem adds the stored view and returns it as
	 * the page key, which isViewFromObject matches by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;

		}

		@Override
		public int getCount() {
			return views.size();
		}

	}

	// 接口回调
	@Override
	public void onClick(View v) {
		// Example with kuan 240: tapping header three from page 0 moves the pager and animates the
		// underline from 0 to 480, and startX becomes 480.
		switch (v.getId()) {
		case R.id.one:
			if (!huadong) {
				vp.setCurrentItem(0);
			}
			startTranslateAnimation(startX, 0);
			startX = 0;
			break;
		case R.id.two:
			if (!huadong) {
				vp.setCurrentItem(1);
			}
			startTranslateAnimation(startX, kuan);
			startX = kuan;
			break;
		case R.id.thire:
			if (!huadong) {
				vp.setCurrentItem(2);
			}
			startTranslateAnimation(startX, kuan * 2);
			startX = kuan * 2;
			break;
		default:
			break;
		}
		huadong = false;
	}

	/**
	 * Static, so shared by all instances and kept when views are recreated. kuan stays 0 until the
	 * first layout, so any earlier tab change animates to 0.
	 */
	public static int startX = 0;
	public static int kuan = 0;

	/**
	 * 通过动画把该滚动条移动到指定位置
	 * 
	 * @param fromXDelta
	 *            从哪个位置开始移动
	 * @param toXDelta
	 *            要移动到哪个位置
	 */
	private void startTranslateAnimation(float fromXDelta, float toXDelta) {
		// The deltas are pixels from the underline's laid-out position, which never changes.
		// setFillAfter keeps it drawn at the end point, so the next animation must start from
		// startX.
		TranslateAnimation mAnimation = new TranslateAnimation(fromXDelta,
				toXDelta, 0, 0);
		mAnimation.setDuration(350);
		mAnimation.setFillAfter(true);
		my_scroll.startAnimation(mAnimation);
	}

	/**
	 * Shows the transfer list taken from collectAll at construction; with no data it reports 0
	 * rows.
	 */
	class MyTransferAdapter extends BaseAdapter {

		private ArrayList<CollectTransferItem> list;

		public MyTransferAdapter() {
			if (collectAll != null) {
				list = collectAll.getTransfer();
			}
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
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
			// convertView is ignored, so every row is inflated fresh.
			View view = View.inflate(getActivity(),
					R.layout.item_lv_collect_transfer, null);
			TextView collect_transfer_start = (TextView) view
					.findViewById(R.id.collect_transfer_start);
			TextView collect_transfer_end = (TextView) view
					.findViewById(R.id.collect_transfer_end);
			final CollectTransferItem collectTransferItem = list
					.get(position);

			// Only the text before the first "-" is displayed; a value without "-" shows whole.
			// The item click listener still passes the full strings.
			String[] start = collectTransferItem.getStartLocation().split("-");
			String[] end = collectTransferItem.getEndLocation().split("-");
			collect_transfer_start.setText(start[0]);
			collect_transfer_end.setText(end[0]);

			Button history_del = (Button) view.findViewById(R.id.history_del);
			history_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row's listener keeps its own item, so the delete targets that row's
					// collectId.
					String collectId = collectTransferItem.getCollectId();
					removrCollect(collectId);
				}
			});

			// 返回布局
			return view;
		}
	}

	/**
	 * Shows the saved lines. It shares the item_lv_history row layout with the stop adapter and
	 * shows only the line name.
	 */
	class MyCrcuitAdapter extends BaseAdapter {

		private ArrayList<CollectCircuitItem> list;

		public MyCrcuitAdapter() {
			if (collectAll != null) {
				list = collectAll.getCircuit();
			}
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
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
			final CollectCircuitItem collectCircuitItem = list.get(position);
			View view = View.inflate(getActivity(),
					R.layout.item_lv_history, null);

			TextView text = (TextView) view.findViewById(R.id.history_itme);
			text.setText(collectCircuitItem.getCircuitName());

			Button history_del = (Button) view.findViewById(R.id.history_del);
			history_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String collectId = collectCircuitItem.getCollectId();
					removrCollect(collectId);
				}
			});

			// 返回布局
			return view;
		}
	}

	/**
	 * Shows the saved stops by name; the delete button works the same way as in the other two
	 * adapters.
	 */
	class MySiteAdapter extends BaseAdapter {

		private ArrayList<CollectSiteItem> list;

		public MySiteAdapter() {
			if (collectAll != null) {
				list = collectAll.getSite();
			}
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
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
			final CollectSiteItem collectSiteItem = list.get(position);
			View view = View.inflate(getActivity(),
					R.layout.item_lv_history, null);

			TextView text = (TextView) view.findViewById(R.id.history_itme);
			text.setText(collectSiteItem.getSiteName());

			Button history_del = (Button) view.findViewById(R.id.history_del);
			history_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String collectId = collectSiteItem.getCollectId();
					removrCollect(collectId);
				}
			});

			// 返回布局
			return view;
		}
	}

}
