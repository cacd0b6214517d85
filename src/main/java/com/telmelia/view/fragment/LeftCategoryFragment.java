/*
 * Builds the left sliding-menu list of eight entries and turns a tap into a toast, a switch to the
 * favorites fragment, the share panel, an update check, an activity launch or the offers wall. The
 * ad, offers, WeChat and share setup in initUMShare runs once per instance: from the one-argument
 * constructor, or from onAttach when the system recreates the fragment through the no-argument
 * constructor. The configured share controller is also published in GloableParameters.mController.
 * Labels and icons are parallel arrays indexed by list position, and that same position is the
 * switch key in onItemClick.
 */
package com.telmelia.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.AboutActivity;
import com.telmelia.FeedbackActivity;
import com.telmelia.GloableParameters;
import com.telmelia.MainActivity;
import com.telmelia.R;
import com.telmelia.SettingActivity;
import com.telmelia.util.MyFragmentManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;

/**
 * The one-argument constructor sets off Android lint's fragment constructor check, and this
 * annotation silences it; on recreation the system still uses the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class LeftCategoryFragment extends Fragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Null until the constructor or onAttach sets it; initUMShare passes it to every SDK call and
	 * the adapter inflates rows with it, so both need it set first.
	 */
	private SlidingFragmentActivity mActivity;
	private View mView;
	private MyBaseAdapter mAdapter;
	private ListView mListView;
	private Intent intent;
	private UMSocialService mLoginController;
	private UMSocialService mController;
	private IWXAPI wxApi;
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Order is meaningful: onItemClick switches on the position, and moreInt must hold the icon at
	 * the same index, so adding an entry means extending both arrays and adding a case.
	 */
	private static final String[] moreStr = {"切换城市","收藏夹","分享","系统设置", "版本更新", "意见反馈", "关于我们","精品推荐"};
	private static final int[] moreInt = {R.drawable.city_icon, R.drawable.collect_icon, R.drawable.feedback_icon, R.drawable.setting_icon, 
		R.drawable.updata_icon, R.drawable.opinion_icon, R.drawable.about_icon, R.drawable.recommend_icon};

	/**
	 * 将应用注册到微信
	 */
	private void regToWx() 
	{ 
	    //通过WXAPIFactory工厂，获取IWXAPI的实例 
	    wxApi = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID, true); 
	    //将该app注册到微信 
	    wxApi.registerApp(WX_APP_ID); 
	}
	
	/**
	 * Starts the ad and offers SDKs, registers with WeChat and creates the share controller. It
	 * gives WeChat and WeChat Moments the same image and text, enables the WeChat, Moments and QQ
	 * platforms plus two SSO handlers, and finally strips the listed platforms from the panel that
	 * case 2 opens.
	 */
	private void initUMShare() {
		AdManager.getInstance(mActivity).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		OffersManager.getInstance(mActivity).onAppLaunch();
		regToWx();
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		// Stored globally so other screens share this configured controller instead of configuring
		// their own.
		GloableParameters.mController = mController;
		mLoginController = UMServiceFactory.getUMSocialService("com.umeng.login",RequestType.SOCIAL);
		// 设置分享内容
		mController.setShareContent("您想说点什么呢...");
		UMImage mUMImgBitmap = new UMImage(mActivity,"http://img.share-host.example/thumbnail/share_icon.png");		
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent(mUMImgBitmap);
		weixinContent.setShareContent("您的支持，就是对我们最大的鼓励");
		mController.setShareMedia(weixinContent);
		//朋友圈
		CircleShareContent circleMedia = new CircleShareContent(new UMImage(mActivity,"http://img.share-host.example/thumbnail/share_icon.png"));
		circleMedia.setShareContent("您的支持，就是对我们最大的鼓励");
		mController.setShareMedia(circleMedia);
		//微信参数设置
		String appID = "YOUR_WX_SHARE_APP_ID";
		String contentUrl = "http://www.app-home.example/";
		mController.getConfig().supportWXPlatform(mActivity,appID, contentUrl).setWXTitle("随意乘，让城市生活更美好");
		mController.getConfig().supportWXCirclePlatform(mActivity,appID,contentUrl).setCircleTitle("随意乘,让城市生活更美好");
		//QQ参数设置
		mController.getConfig().supportQQPlatform(mActivity, "http://www.app-home.example/");
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(mActivity));
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// This is the last configuration step, so these platforms stay out of the share panel even
		// where a line above enabled them.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT);
	}

	@SuppressLint("ValidFragment")
	public LeftCategoryFragment(SlidingFragmentActivity sf){
		// mActivity has to be assigned before initUMShare, because every SDK call in it takes the
		// activity.
		mActivity = sf;
		initUMShare();
		// Both constructors create the adapter, so onCreateView always has one to attach.
		mAdapter = new MyBaseAdapter();
	}

	/**
	 * 系统重建碎片(旋转屏幕, 进程被回收后)时使用的无参构造, 所在的Activity在onAttach中得到
	 */
	public LeftCategoryFragment(){
		mAdapter = new MyBaseAdapter();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The null check stops initUMShare from running a second time when the one-argument
		// constructor already ran it.
		if (mActivity == null) {
			mActivity = (SlidingFragmentActivity) activity;
			initUMShare();
		}
	}
	
	// 加载侧滑菜单布局, 设置适配器
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.sliding_left, container, false);
		mListView = (ListView) mView.findViewById(R.id.ll_more);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		return mView;
	}
	
	/**
	 * The row count comes from moreStr. getView reuses a recycled row together with the ViewHolder
	 * kept in its tag, and otherwise inflates a new row and stores a new holder.
	 */
	private class MyBaseAdapter extends BaseAdapter{
		
		/**
		 * Scratch fields that each getView call overwrites; they carry no state between rows.
		 */
		private View view;
		private ViewHolder mViewHolder;

		@Override
		public int getCount() {
			return moreStr.length;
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
				view = View.inflate(mActivity,R.layout.more_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				mViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(mViewHolder);
			} else {
				view = convertView;
				mViewHolder = (ViewHolder) view.getTag();
			}
			// Icon and label are both read by position, so moreInt must be at least as long as
			// moreStr or this throws.
			mViewHolder.iv_icon.setBackgroundResource(moreInt[position]);
			mViewHolder.tv_name.setText(moreStr[position]);
			return view;
		}
	}
	
	private class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast only succeeds when the host is a SlidingFragmentActivity; the host is needed
		// here to close the menu.
		SlidingFragmentActivity activity = (SlidingFragmentActivity) getActivity();
		switch (position) {
		case 0:
			Toast.makeText(getActivity(),"暂只支持襄阳市，其他城市敬请期待！",Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// The menu closes first, then the main content container is refilled with the
			// favorites fragment.
			activity.getSlidingMenu().toggle();
			MyFragmentManager.getInstence().refreshFragment(mActivity.getSupportFragmentManager(), MainActivity.collectFragment,R.id.home_fragment_content);
			break;
		case 2:
			// Opens the panel with the platforms left after initUMShare.
			mController.openShare(getActivity(), false);
			break;
		case 3:
			intent = new Intent(mActivity, SettingActivity.class);
			// The activity starts and the menu is then closed, so the main content shows when the
			// user comes back.
			startActivity(intent);
			activity.getSlidingMenu().toggle();
			break;
		case 4:
			// The check runs on any network. The listener is set before update() so the result
			// reaches MUmengUpdateListener. Unlike the other entries, the menu stays open.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateListener(new MUmengUpdateListener());
			UmengUpdateAgent.update(getActivity());
			break;
		case 5:
			intent = new Intent(mActivity, FeedbackActivity.class);
			startActivity(intent);
			activity.getSlidingMenu().toggle();
			break;
		case 6:
			intent = new Intent(mActivity, AboutActivity.class);
			startActivity(intent);
			activity.getSlidingMenu().toggle();
			break;
		case 7:
			OffersManager.getInstance(getActivity()).showOffersWall();
			activity.getSlidingMenu().toggle();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy()
	{
		// 退出应用时需要调用offers接口
		OffersManager.getInstance(getActivity()).onAppExit();
		super.onDestroy();
	}
	
	
	/**
	 * 版本更新检查结果的监听, 弹出提示
	 */
	public class MUmengUpdateListener implements UmengUpdateListener{

		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			// Status 2 shows nothing, and values outside 0 to 3 skip the switch; every status is
			// logged afterwards.
			switch (updateStatus) {
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
				break;
			case 1: // has no update
				Toast.makeText(getActivity(), "当前已是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			case 2: // none wifi
				break;
			case 3: // time out
				Toast.makeText(getActivity(), "连接服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			}
			Log.d("MUmengUpdateListener", "statusCode:"+updateStatus+ " --> 0表示有更新，1表示无更新，2表示非wifi状态，3表示请求超时");
		}
	}
}
