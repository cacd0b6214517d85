/*
 * Shows three lists of transit plans between a start and an end, each fetched on its own thread
 * and shown as one page of a ViewPager under three tab headers. Each worker stores its result in a
 * field and sends its page index to the Handler h. Once three messages have arrived, the handler
 * builds the ListViews, adapters, pager and item listeners and hides the wait view. Tapping a
 * header or swiping the pager slides an underline by multiples of the tab width kuan, and huadong
 * tells onClick whether the pager already moved. Clearing h in onDestroy or after a failed query
 * drops later results and toasts.
 */
package com.telmelia.view.fragment.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.TranslationBean;
import com.telmelia.engine.CollectAddTransferEngine;
import com.telmelia.engine.TransferEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.MyFragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor takes arguments, so the lint rule that fragments need a no-argument constructor
 * is suppressed.
 */
@SuppressLint("ValidFragment")
public class TransferPlanList extends Fragment implements View.OnClickListener {

	private View mView;
	private ViewPager vp;
	private List<View> views;
	private RelativeLayout wait;
	private RelativeLayout one;
	private RelativeLayout two;
	private RelativeLayout thire;
	private View my_scroll;
	private ListView lv1;
	private ListView lv2;
	private ListView lv3;
	private MyListViewAdapter adapter1;
	private MyListViewAdapter adapter2;
	private MyListViewAdapter adapter3;

	private ArrayList<ArrayList<TranslationBean>> transfer_lv1;
	private ArrayList<ArrayList<TranslationBean>> transfer_lv2;
	private ArrayList<ArrayList<TranslationBean>> transfer_lv3;

	/**
	 * Each of start and end must contain a "-": the part before it is displayed and passed to the
	 * detail view, and the part after it is sent to getTransfer.
	 */
	private String start;
	private String end;
	/**
	 * Public and static; replaced each time a plan row is tapped.
	 */
	public static TransferPlanDetailed transferPlanDetailed;
	/**
	 * Current underline offset in pixels, always 0, kuan or 2 * kuan after a tab change; static,
	 * so it is shared by every instance.
	 */
	public static int startX = 0;

	public TransferPlanList(String start, String end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Start time of the three queries in milliseconds, read by the handler to show elapsed time.
	 */
	private Long oldtiem;

	/**
	 * Callable from worker threads because the toast is posted to the handler's thread; once h is
	 * null the toast is silently dropped.
	 */
	private synchronized void ShowMyToast(final String str) {
		if (h != null) {
			h.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity().getApplicationContext(), str,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Width of the first tab in pixels, set after the first layout pass and 0 before it.
	 */
	public static int kuan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.transfer_planlist, container, false);
		init();
		return mView;
	}

	private void init() {
		// initView must run first, because initListener uses vp and the titles list that initView
		// fills.
		initView();
		initListener();
		initData();
	}

	private void initListener() {
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Tells onClick that the pager already moved, so it only animates the underline
				// instead of calling setCurrentItem again; onClick resets the flag.
				huadong = true;
				onClick(titles.get(arg0));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
	}

	/**
	 * Runs only after all three results exist, because each listener captures the list object held
	 * at that moment.
	 */
	private void initListViewListener() {
		MyOnItemClickListener OnItemClickListener1 = new MyOnItemClickListener(
				transfer_lv1);
		MyOnItemClickListener OnItemClickListener2 = new MyOnItemClickListener(
				transfer_lv2);
		MyOnItemClickListener OnItemClickListener3 = new MyOnItemClickListener(
				transfer_lv3);
		lv1.setOnItemClickListener(OnItemClickListener1);
		lv2.setOnItemClickListener(OnItemClickListener2);
		lv3.setOnItemClickListener(OnItemClickListener3);
	}

	/**
	 * Holds the same list that backs its ListView, so a row position selects the plan shown in
	 * that row.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private ArrayList<ArrayList<TranslationBean>> transfer_list;

		public MyOnItemClickListener(
				ArrayList<ArrayList<TranslationBean>> transfer_list) {
			this.transfer_list = transfer_list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ArrayList<TranslationBean> item = transfer_list.get(position);
			transferPlanDetailed = new TransferPlanDetailed(item, start.split("-")[0], end.split("-")[0]);
			FragmentTransaction btt = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// The detail fragment is added to the same container and this list is hidden rather
			// than replaced, so its pages and data stay alive.
			btt.add(R.id.activity_transfer, transferPlanDetailed);
			btt.show(transferPlanDetailed);
			btt.hide(Activity_Transfer.transferPlanList);
			btt.commit();
			MyFragmentManager.Transfer_on = 2;
		}
	}

	private void initView() {
		vp = (ViewPager) mView.findViewById(R.id.transfer_planlist_vp);
		wait = (RelativeLayout) mView.findViewById(R.id.wait);
		wait2 = (TextView) mView.findViewById(R.id.wait2);
		mView.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		TextView transfer_Plan_startAndEnd = (TextView) mView
				.findViewById(R.id.transfer_Plan_startAndEnd);
		transfer_Plan_startAndEnd.setText(start.split("-")[0] + "    至    "
				+ end.split("-")[0]);
		one = (RelativeLayout) mView.findViewById(R.id.one);
		one.setOnClickListener(this);
		// titles is filled in pager order, so titles.get(i) is the header for page i.
		titles.add(one);
		two = (RelativeLayout) mView.findViewById(R.id.two);
		two.setOnClickListener(this);
		titles.add(two);
		thire = (RelativeLayout) mView.findViewById(R.id.thire);
		thire.setOnClickListener(this);
		titles.add(thire);
		my_scroll = mView.findViewById(R.id.my_scroll);
		initScroll();
		TextView transfer_add_collect = (TextView) mView
				.findViewById(R.id.transfer_add_collect);
		transfer_add_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The collect request runs off the UI thread; a null result gives a failure toast,
				// true a success toast and false a duplicate notice.
				new Thread() {
					@Override
					public void run() {
						CollectAddTransferEngine impl = BeanFactory
								.getImpl(CollectAddTransferEngine.class);
						Boolean b = impl.addCollectTransfer(start, end);
						if (b == null) {
							ShowMyToast("添加失败");
						} else if (b) {
							ShowMyToast("添加成功");
						} else {
							ShowMyToast("请勿重复添加");
						}
					}
				}.start();
			}
		});
	}

	private void initScroll() {
		my_scroll.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed at once so the tab width is read only after the first layout.
						my_scroll.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) my_scroll
								.getLayoutParams();
						lp.width = one.getWidth();
						// The underline is one tab wide and 3 pixels high; with tabs 360 px wide,
						// kuan is 360 and the underline rests at 0, 360 or 720.
						lp.height = 3;
						my_scroll.setLayoutParams(lp);
						kuan = one.getWidth();
					}
				});
	}

	private void initData() {
		oldtiem = System.currentTimeMillis();
		new Thread() {
			public void run() {
				TransferEngine impl = BeanFactory
						.getImpl(TransferEngine.class);
				// Each worker writes its own field, then checks h and sends its page index while
				// holding the fragment lock that onDestroy also takes.
				transfer_lv1 = impl.getTransfer(GloableParameters.cityName,
						start.split("-")[1], end.split("-")[1], 少时间);
				synchronized (TransferPlanList.this) {
					if (h != null)
						if (transfer_lv1 != null) {
							h.sendEmptyMessage(0);
						} else {
							ShowMyToast("网络异常，请重新尝试");
							// h is cleared after the toast is posted, so the toast still shows
							// while the other two queries' results are ignored.
							h = null;
							getActivity().finish();
						}
				}
			}

		}.start();
		new Thread() {
			public void run() {
				TransferEngine impl = BeanFactory
						.getImpl(TransferEngine.class);
				transfer_lv2 = impl.getTransfer(GloableParameters.cityName,
						start.split("-")[1], end.split("-")[1], 少步行);
				synchronized (TransferPlanList.this) {
					if (h != null)
						if (transfer_lv2 != null) {
							h.sendEmptyMessage(1);
						} else {
							ShowMyToast("网络异常，请重新尝试");
							h = null;
							getActivity().finish();
						}
				}
			}

		}.start();
		new Thread() {
			public void run() {
				TransferEngine impl = BeanFactory
						.getImpl(TransferEngine.class);
				transfer_lv3 = impl.getTransfer(GloableParameters.cityName,
						start.split("-")[1], end.split("-")[1], 少换乘);
				synchronized (TransferPlanList.this) {
					if (h != null)
						if (transfer_lv3 != null) {
							h.sendEmptyMessage(2);
						} else {
							ShowMyToast("网络异常，请重新尝试");
							h = null;
							getActivity().finish();
						}
				}
			}
		}.start();
	}

	/**
	 * A row is inflated fresh on every getView call, and a null plan list counts as empty.
	 */
	class MyListViewAdapter extends BaseAdapter {
		private ArrayList<ArrayList<TranslationBean>> list;

		public MyListViewAdapter(
				ArrayList<ArrayList<TranslationBean>> plans) {
			list = plans;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getActivity(),
					R.layout.item_lv_transfer_plan, null);
			TextView transfer_plan_name = (TextView) view
					.findViewById(R.id.transfer_plan_name);// 方案名
			TextView transfer_plan_dist = (TextView) view
					.findViewById(R.id.transfer_plan_dist);// 行程
			TextView transfer_plan_times = (TextView) view
					.findViewById(R.id.transfer_plan_times);// 预计用时
			TextView transfer_plan_position = (TextView) view
					.findViewById(R.id.transfer_plan_position);// 方案序号
			// Plan numbers shown are one-based.
			transfer_plan_position.setText(position + 1 + "");
			ArrayList<TranslationBean> plan = list.get(position);
			int mo;
			int dist = 0;
			int time = 0;
			String lineNames = "";
			for (int i = 0; i < plan.size(); i++) {
				TranslationBean Bean = plan.get(i);
				// Type 1 legs add time and distance, type 2 legs add time and their bus names, and
				// other types are skipped, so the distance counts only type 1 legs.
				switch (Bean.getType()) {
				case 1:
					time += Bean.getArriveTime();
					dist += Bean.getDistance();
					break;
				case 2:
					ArrayList<String> busNames = Bean.getBusName();
					StringBuilder sb2 = new StringBuilder();
					for (String str : busNames) {
						sb2.append(str + "/");
					}
					// Names A and B build "A/B/"; the substring drops the last "/" and the leg
					// adds "→A/B".
					lineNames += "→" + sb2.toString().substring(0, sb2.length()-1);
					time += Bean.getArriveTime();
					break;
				}
			}
			// Removes the leading arrow, so two bus legs read "A→B".
			transfer_plan_name.setText(lineNames.replaceFirst("→", ""));
			transfer_plan_dist.setText(dist + "");
			// seconds to minutes, rounding up past half a minute
			mo = time % 60;
			time = time / 60;
			// For example, 1,291 s gives 21 minutes with 31 left over and shows 22, while exactly
			// 30 seconds left over is dropped.
			if (mo > 30) {
				time++;
			}
			transfer_plan_times.setText(time + "");
			return view;
		}

	}

	/**
	 * Passed as the last argument of getTransfer: transfer_lv1 uses 少时间, transfer_lv2 uses 少步行 and
	 * transfer_lv3 uses 少换乘.
	 */
	private int 少步行 = 1;
	private int 少换乘 = 2;
	private int 少时间 = 3;
	private TextView wait2;
	private List<View> titles = new ArrayList<View>();
	private Boolean huadong = false;
	/**
	 * Only its size is read: it counts the results that have arrived.
	 */
	private ArrayList list = new ArrayList();
	/**
	 * Created during construction, so it handles messages on the constructing thread's looper.
	 */
	private Handler h = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			int i = msg.what;
			list.add(i);
			// build the pages once all three queries have returned
			if (list.size() == 3) {
				// Shows the total load time in milliseconds since initData started.
				ShowMyToast("用时" + (System.currentTimeMillis() - oldtiem));
				lv1 = new ListView(getActivity());
				adapter1 = new MyListViewAdapter(transfer_lv1);
				lv1.setAdapter(adapter1);
				lv2 = new ListView(getActivity());
				adapter2 = new MyListViewAdapter(transfer_lv2);
				lv2.setAdapter(adapter2);
				lv3 = new ListView(getActivity());
				adapter3 = new MyListViewAdapter(transfer_lv3);
				lv3.setAdapter(adapter3);
				views = new ArrayList<View>();
				views.add(lv1);
				views.add(lv2);
				views.add(lv3);
				// views must be filled before the adapter is set, because getCount and
				// instantiateItem read it.
				vp.setAdapter(new MyPagerAdapter());
				initListView(lv1);
				initListView(lv2);
				initListView(lv3);
				initListViewListener();
				wait.setVisibility(View.GONE);
				wait2.setVisibility(View.VISIBLE);
			}
		}

		@SuppressLint("NewApi")
		private void initListView(ListView lv) {
			// A cache color hint of 0 is transparent, so the list background shows through while
			// scrolling.
			lv.setCacheColorHint(0);
			lv.setDivider(getResources()
					.getDrawable(R.drawable.transfer_lv_bg));
			lv.setDividerHeight(20);
		}

	};

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the three fixed ListViews, which are detached here and attached again
			// later, never recreated.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are returned as their own key objects, so identity comparison matches them.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one:
			if (!huadong)
				vp.setCurrentItem(0);
			// Animates from the stored offset to the target and stores the target, so the next
			// change starts where this one ends.
			startTranslateAnimation(startX, 0);
			startX = 0;
			break;
		case R.id.two:
			if (!huadong)
				vp.setCurrentItem(1);
			startTranslateAnimation(startX, kuan);
			startX = kuan;
			break;
		case R.id.thire:
			if (!huadong)
				vp.setCurrentItem(2);
			startTranslateAnimation(startX, kuan * 2);
			startX = kuan * 2;
			break;
		}
		huadong = false;
	}

	private void startTranslateAnimation(float start, float end) {
		TranslateAnimation anim = new TranslateAnimation(start, end, 0, 0);
		anim.setDuration(350);
		// The underline's layout position never changes, so keeping the final frame is what holds
		// it under the chosen tab.
		anim.setFillAfter(true);
		my_scroll.startAnimation(anim);
	}

	@Override
	public synchronized void onDestroy() {
		// Cleared under the same lock the workers use, so a result arriving later is dropped
		// instead of reaching this destroyed fragment.
		h = null;
		super.onDestroy();
	}

}
