/*
 * Shows the user's saved transfers, lines and stations as three list pages in a ViewPager, with a
 * tab row and a sliding underline. onCreate builds the views, then initData fetches everything on
 * a worker thread and signals handler, which rebuilds the three adapters from collectAll. Tapping
 * a row opens the matching detail screen with the item's names as extras, and a row's delete
 * button removes it on another thread and reloads on success. Tab clicks and page swipes both pass
 * through onClick, which moves the pager and animates the underline, with zhudong keeping the two
 * paths from calling each other.
 */
package com.telmelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.domain.CollectAll;
import com.telmelia.domain.CollectCircuitItem;
import com.telmelia.domain.CollectSiteItem;
import com.telmelia.domain.CollectTransferItem;
import com.telmelia.engine.CollectFindAllEngine;
import com.telmelia.engine.CollectRemoveEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.view.fragment.circuit.Activity_Circuit;
import com.telmelia.view.fragment.site.Activity_Site;
import com.telmelia.view.fragment.transfer.Activity_Transfer;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends Activity implements OnClickListener{

	private ViewPager vp;
	private ListView transfer;
	private ListView crcuit;
	private ListView site;
	private List<View> views;
	private MyPagerAdapter myAdapter;
	private View my_scroll;
	private List<View> titles=new ArrayList<View>();
	// false while a tab click is moving the pager, so onPageSelected does not re-trigger onClick
	private Boolean zhudong=true;
	/**
	 * Current x offset of the underline in pixels; it is static, so it outlives the activity and
	 * is reset to 0 in initView.
	 */
	public static int startX=0;
	private RelativeLayout one;
	private RelativeLayout two;
	private RelativeLayout thire;
	private TextView back;
	private Intent i;
	private CollectAll collectAll;
	/**
	 * Created on the main thread, so handleMessage runs there; it is only sent after collectAll
	 * has been set, so the adapter constructors can read it.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			MyTransferAdapter myTransferAdapter = new MyTransferAdapter();
			transfer.setAdapter(myTransferAdapter);
			
			MyCrcuitAdapter myCrcuitAdapter = new MyCrcuitAdapter();
			crcuit.setAdapter(myCrcuitAdapter);
			
			MySiteAdapter mySiteAdapter = new MySiteAdapter();
			site.setAdapter(mySiteAdapter);
		};
	};
	private Handler h=new Handler();
	/**
	 * Called from worker threads; posting through h shows the toast on the main thread where h was
	 * created.
	 */
	private void ShowMyToast(final String string){
		h.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_collect);
		// Registered with ExitAppUtils here and removed again in onDestroy, so the two calls must
		// stay paired.
		ExitAppUtils.getInstance().addActivity(this);
		// initView must run first, because the data loaded by initData is shown in the list views
		// that initView creates.
		initView();
		initData();
	}
	
	
	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		super.onDestroy();
	}


	/**
	 * Runs the query off the main thread. On a null result nothing is posted, so the lists keep
	 * their previous adapters or stay empty on first load. It is also called after each successful
	 * delete to reload all three lists.
	 */
	private void initData() {
		new Thread(){
			public void run() {
				CollectFindAllEngine impl = BeanFactory.getImpl(CollectFindAllEngine.class);
				CollectAll found = impl.findAllCollect();
				// 获取失败(未登录或网络错误)时不刷新列表
				if(found != null){
					collectAll = found;
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	/**
	 * Serves the three prebuilt list views; each page's key object is the view itself, which is
	 * why isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter{
		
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
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public int getCount() {
			return views.size();
		}
		
	}
	
	
	private void initView() {
		vp = (ViewPager) findViewById(R.id.home_vp);
		views=new ArrayList<View>();
		transfer=new ListView(this);
		transfer = new ListView(this);
		crcuit = new ListView(this);
		site = new ListView(this);
		initListView();
		// The order must match titles: page 0 is transfers, 1 is lines and 2 is stations, and
		// onPageSelected maps a page index to the tab at the same index.
		views.add(transfer);
		views.add(crcuit);
		views.add(site);
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		one = (RelativeLayout) findViewById(R.id.one);
		one.setOnClickListener(this);
		titles.add(one);
		two = (RelativeLayout) findViewById(R.id.two);
		two.setOnClickListener(this);
		titles.add(two);
		thire = (RelativeLayout) findViewById(R.id.thire);
		thire.setOnClickListener(this);
		titles.add(thire);
		my_scroll=findViewById(R.id.my_scroll);
		// 新建的滚动条在第一页
		startX=0;
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		initListener();
		initScroll();
	}
	
	private void initListView(){
		transfer.getLayoutParams();
		transfer.setBackgroundResource(R.drawable.site_lv_bg);
		crcuit.setBackgroundResource(R.drawable.site_lv_bg);
		site.setBackgroundResource(R.drawable.site_lv_bg);
	}

	private void initListener() {
		transfer.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				i = new Intent(CollectActivity.this, Activity_Transfer.class);
				// arg2 indexes collectAll's list directly, which matches the tapped row because
				// the adapter shows that same list.
				CollectTransferItem collectTransferItem = collectAll.getTransfer().get(arg2);
				i.putExtra("起始地", collectTransferItem.getStartLocation());
				i.putExtra("目的地", collectTransferItem.getEndLocation());
				startActivity(i);
			}
		});
		crcuit.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				i = new Intent(CollectActivity.this, Activity_Circuit.class);
				i.putExtra("线路", collectAll.getCircuit().get(arg2).getCircuitName());
				startActivity(i);
				
			}
		});
		site.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				i = new Intent(CollectActivity.this, Activity_Site.class);
				i.putExtra("站点", collectAll.getSite().get(arg2).getSiteName());
				startActivity(i);
				// Unlike the other two lists, a station tap also closes this screen.
				finish();
			}
		});
		vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// A swipe arrives here with zhudong true and replays the tab click to move the
				// underline. During a tab click the flag is false, so the setCurrentItem call
				// inside onClick does not re-enter onClick.
				if(zhudong){
					onClick(titles.get(arg0));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
		
	}

	private void initScroll(){
		my_scroll.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removed on its first call, so the sizing runs once, after layout, when one has a
				// real width.
				my_scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) my_scroll.getLayoutParams();
				lp.width=one.getWidth();
				// The underline is 3 pixels tall and exactly one tab wide.
				lp.height=3;
				my_scroll.setLayoutParams(lp);
				// kuan is one tab's width and the distance the underline moves per page; it is
				// static, so until this runs it still holds an earlier value, which is 0 on first
				// load.
				kuan=one.getWidth();
			}
		});
	}
	public static int kuan;

	class MyTransferAdapter extends BaseAdapter{
		private ArrayList<CollectTransferItem> list;
		
		
		public MyTransferAdapter(){
			// When the transfer list is null, list stays null and getCount reports 0, the same as
			// in the other two adapters.
			if(collectAll.getTransfer()!=null){
				list=collectAll.getTransfer();
			}
		}
		@Override
		public int getCount() {
			return list!=null ? list.size() : 0;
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
			// Each row is inflated anew and convertView is not reused.
			View view = View.inflate(CollectActivity.this, R.layout.item_lv_history, null);
			TextView text = (TextView) view.findViewById(R.id.history_itme);
			final CollectTransferItem collectTransferItem = list.get(position);
			// Only the text before the first hyphen of each location is shown; for example, "A-1"
			// to "B-2" displays A and B, and a location with no hyphen is shown whole.
			String[] start = collectTransferItem.getStartLocation().split("-");
			String[] end = collectTransferItem.getEndLocation().split("-");
			text.setText(start[0]+" 到  "+end[0]);
			Button history_del = (Button) view.findViewById(R.id.history_del);
			history_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String collectId = collectTransferItem.getCollectId();
					// Deletes by the item's collect id; the list refreshes only if removeCollect
					// returns true.
					removrCollect(collectId);
				}
			});
			return view;
		}
		
	}
	class MyCrcuitAdapter extends BaseAdapter{

		private ArrayList<CollectCircuitItem> list;
		
		
		public MyCrcuitAdapter(){
			list=collectAll.getCircuit();
		}
		@Override
		public int getCount() {
			return list!=null ? list.size() : 0;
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
			View view = View.inflate(CollectActivity.this, R.layout.item_lv_history, null);
			TextView text = (TextView) view.findViewById(R.id.history_itme);
			text.setText(collectCircuitItem.getCircuitName());
			Button history_del = (Button) view.findViewById(R.id.history_del);
			history_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String collectId = collectCircuitItem.getCollectId();
					removrCollect(collectId);
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Runs the removal on a worker thread. On success it shows a toast and calls initData, which
	 * fetches again and replaces all three adapters. On failure only a toast is shown.
	 */
	private void removrCollect(final String collectId){
		new Thread(){
			public void run() {
				CollectRemoveEngine impl = BeanFactory.getImpl(CollectRemoveEngine.class);
				if(impl.removeCollect(collectId)){
					ShowMyToast("删除成功");
					initData();
				}else{
					ShowMyToast("删除失败，请重试");
				}
			};
		}.start();
	}
	
	
	class MySiteAdapter extends BaseAdapter{
		
		
		private ArrayList<CollectSiteItem> list;
		
		
		public MySiteAdapter(){
			list=collectAll.getSite();
		}

		@Override
		public int getCount() {
			return list!=null ? list.size() : 0;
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
			View view = View.inflate(CollectActivity.this, R.layout.item_lv_history, null);
			TextView text = (TextView) view.findViewById(R.id.history_itme);
			text.setText(collectSiteItem.getSiteName());
			Button history_del = (Button) view.findViewById(R.id.history_del);
			history_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String collectId = collectSiteItem.getCollectId();
					removrCollect(collectId);
				}
			});
			return view;
		}
		
	}
	/**
	 * setFillAfter keeps the underline at toXDelta after the 350 ms animation, so the next
	 * animation must start from there, and startX records that position.
	 */
	private void startTranslateAnimation(float fromXDelta,float toXDelta){
		TranslateAnimation anim=new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		anim.setDuration(350);
		anim.setFillAfter(true);
		my_scroll.startAnimation(anim);
	}
	@Override
	public void onClick(View v) {
		// Cleared for the length of the switch so that the page-selected callback fired by
		// setCurrentItem is ignored.
		zhudong=false;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.one:
			vp.setCurrentItem(0);
			startTranslateAnimation(startX, 0);
			startX=0;
			break;
		case R.id.two:
			vp.setCurrentItem(1);
			// Example: with kuan at 120, moving from tab three to tab two animates from 240 to 120
			// and leaves startX at 120.
			startTranslateAnimation(startX, kuan);
			startX=kuan;
			break;
		case R.id.thire:
			vp.setCurrentItem(2);
			// Tab three sits two tab widths from the left, so with kuan at 120 the underline ends
			// at 240.
			startTranslateAnimation(startX, kuan*2);
			startX=kuan*2;
			break;
		default:
			break;
		}
		zhudong=true;
		
	}

}
