/*
 * Builds the transfer panel: start and end fields, a map-pick button for each, a swap button, and
 * a search button that opens Activity_Transfer. Start and end values arrive only by broadcast.
 * MapActivity and EditAndHistoryActivity are both given the "...Transfer.START" or
 * "...Transfer.END" action. StartReceiver or endReceiver then keeps the full string in start_edit
 * or end_edit and shows the part before the first '-'. These two receivers, plus one that clears
 * both fields on a city change, are registered in init and unregistered in onDestroy. The search
 * sends the stored full strings, not the displayed text.
 */
package com.telmelia.view.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.EditAndHistoryActivity;
import com.telmelia.GloableParameters;
import com.telmelia.MapActivity;
import com.telmelia.R;
import com.telmelia.view.BaseView;
import com.telmelia.view.fragment.transfer.Activity_Transfer;

public class Transfer extends BaseView{
	String arg0="Yi";
	/**
	 * Full text received for the start place; start_place shows only the part of it before the
	 * first '-'.
	 */
	private String start_edit;
	private String end_edit;
	private TextView start_place;
	private TextView end_place;
	private StartReceiver startreceiver;
	private endReceiver endreceiver;
	private OnCityChangeReceiver mOnCityChangeReceiver;
	
	/**
	 * 主要完成换乘微功能窗口布局和监听的初始化
	 * @param context
	 */
	public Transfer(Activity context,Bundle savedInstanceState) {
		super(context,savedInstanceState);			
	}
	
	@Override
	protected void init() {
		showView = (ViewGroup) View.inflate(context, R.layout.vp_transfer, null);
		//城市改变时，清空起点和终点文本
		mOnCityChangeReceiver=new OnCityChangeReceiver();
		IntentFilter filter2=new IntentFilter("com.syc.weather.success");
		context.registerReceiver(mOnCityChangeReceiver, filter2);
		
		//完成各个地址栏和按钮的初始化
		ImageView transfer_btn_showmap_end = (ImageView) showView.findViewById(R.id.transfer_btn_showmap_end);
		ImageView transfer_btn_showmap_start = (ImageView) showView.findViewById(R.id.transfer_btn_showmap_start);
		ImageView transfer_btn_qiehuan = (ImageView) showView.findViewById(R.id.transfer_btn_qiehuan);
		//定义动态广播接收器
		IntentFilter filter=new IntentFilter("com.telmelia.view.views.Transfer.START");
		startreceiver=new StartReceiver();
		context.registerReceiver(startreceiver, filter);
		IntentFilter filter1=new IntentFilter("com.telmelia.view.views.Transfer.END");
		endreceiver=new endReceiver();
		context.registerReceiver(endreceiver, filter1);
		//开始地址
		transfer_btn_showmap_start.setOnClickListener(new View.OnClickListener() {//进入地图选点
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context, MapActivity.class);
				i.putExtra("type", MapActivity.SELECTLOCATION);//跳转自换乘界面
				i.putExtra("action", "com.telmelia.view.views.Transfer.START");//点击确定后的广播响应
				context.startActivity(i);
			}
		});
		//结束地址
		transfer_btn_showmap_end.setOnClickListener(new View.OnClickListener() {//进入地图选点
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context, MapActivity.class);
				i.putExtra("type", MapActivity.SELECTLOCATION);//跳转自换乘界面
				i.putExtra("action", "com.telmelia.view.views.Transfer.END");//点击确定后的广播响应
				context.startActivity(i);
			}
		});
		//交换按钮
		transfer_btn_qiehuan.setOnClickListener(new View.OnClickListener() {//交换地址
			@Override
			public void onClick(View v) {
				//点击后，起点和终点交换
				String start=start_place.getText().toString().trim();
				String end=end_place.getText().toString().trim();
				// Nothing happens when both fields are empty. If only one is filled, its text
				// moves to the other side, for example start "A", end "" becomes start "", end
				// "A".
				if(end.equals("") && start.equals("")){
					return;
				}
				start_place.setText(end);
				end_place.setText(start);
				// The full strings are swapped along with the shown text, so each field stays
				// paired with the value the search sends.
				String str=start_edit;
				start_edit=end_edit;
				end_edit=str;
			}
		});
		
		//查询最短换乘方案按钮
		Button show_transferplan=(Button) showView.findViewById(R.id.show_transferplan);
		show_transferplan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String start=start_place.getText().toString().trim();
				String end=end_place.getText().toString().trim();
				// The check uses the shown text, but the intent carries start_edit and end_edit.
				// They stay in step because the receivers and the swap update both together. A
				// city change empties the text, so the check fails until new values arrive.
				if(start==null||start.equals("")||end==null||end.equals("")){
					Toast.makeText(context, "起始地或目的地不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				//跳转到查询换乘方案界面
				Intent i=new Intent(context, Activity_Transfer.class);
				i.putExtra("起始地", start_edit);
				i.putExtra("目的地", end_edit);
				context.startActivity(i);
			}
		});
		//以下是换乘微功能当中输入区的初始化
		start_place=(TextView) findViewById(R.id.start_place);
		end_place=(TextView) findViewById(R.id.end_place);
		start_place.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(GloableParameters.cityName==null){
					Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i=new Intent(context, EditAndHistoryActivity.class);
				i.putExtra("title", "您的出发地");
				i.putExtra("type", "出发地");
				i.putExtra("action", "com.telmelia.view.views.Transfer.START");
				context.startActivity(i);
			}
		});
		end_place.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GloableParameters.cityName==null){
					Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i=new Intent(context, EditAndHistoryActivity.class);
				i.putExtra("title", "您的目的地");
				i.putExtra("type", "目的地");
				i.putExtra("action", "com.telmelia.view.views.Transfer.END");
				context.startActivity(i);
			}
		});

	}
	@Override
	public void onDestroy() {
		// init registers all three receivers without any condition, so all three are unregistered
		// here.
		context.unregisterReceiver(mOnCityChangeReceiver);
		context.unregisterReceiver(startreceiver);
		context.unregisterReceiver(endreceiver);
	}
	/**
	 * 接收并区分起始地址和目的地址
	 */
	class StartReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			start_edit=intent.getExtras().getString("edit");
			// split keeps the text before the first '-': "A-B-C" shows "A", and a string with no
			// '-' is shown whole.
			start_place.setText(start_edit.split("-")[0]);
		}
	}
	class endReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			end_edit=intent.getExtras().getString("edit");
			end_place.setText(end_edit.split("-")[0]);
		}
	}
	
	/**
	 * 城市改变时，清空文本框中的值
	 */
	class OnCityChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			end_place.setText("");
			start_place.setText("");
		}
	}
}
