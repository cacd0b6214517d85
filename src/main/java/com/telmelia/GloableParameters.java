package com.telmelia;

import android.content.Context;

import com.telmelia.domain.SiteNameAndGPS;
import com.telmelia.domain.TranslationBean;
import com.telmelia.domain.UserInfo;
import com.telmelia.domain.Weather;
import com.telmelia.view.fragment.LeftCategoryFragment;
import com.telmelia.view.fragment.RightPerMsgCenterFragment;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局的公共数据
 */
public class GloableParameters {
	// 主界面的上下文，引擎请求网络时使用
	public static Context context;

	// 当前选择的城市，未选择时为null
	public static String cityName;
	public static String cityId;

	// 天气数据、获取时间与请求的版本（与HttpClientUtil加的version相同）
	public static List<Weather> weatherList;
	/**
	 * AppTestCase resets every non-final static here to its initial value before each test and
	 * empties collections in place, so an initializer must be what a fresh process starts with.
	 */
	public static long startTime = 0L;
	public static String version = "3";
	// 天气菜单第一次显示时去获取天气
	public static boolean isFirstTime = true;

	// 登录数据
	public static boolean isLogin = false;
	public static String username;
	// 收藏与留言引擎使用的用户id（即登录的用户名）
	public static String UserId;
	/**
	 * Null while nobody is logged in: a failed login leaves it null and logout clears it again.
	 */
	public static UserInfo userInfo;

	// 友盟分享/授权服务
	public static UMSocialService mController;

	// 侧滑菜单的左右两个Fragment
	public static LeftCategoryFragment bus_leftCategoryFragment;
	public static RightPerMsgCenterFragment bus_rightPerMsgCenterFragment;
	public static LeftCategoryFragment near_leftCategoryFragment;
	public static RightPerMsgCenterFragment near_rightPerMsgCenterFragment;
	public static boolean isMenuCloseing = false;
	public static int bus_selected_position = 0;

	// 附近的站点
	public static ArrayList<SiteNameAndGPS> nearSites;
	// 地图上显示的线路站点 "name-lat,lon"
	public static ArrayList<String> showSite;
	// 地图上显示的换乘方案
	public static ArrayList<TranslationBean> Plan;
	// 线路界面是否在显示
	public static boolean isCircuitShow = false;
	// 站点界面的"从这出发/到这去"
	public static boolean isSite_ToOrCome = false;
}
