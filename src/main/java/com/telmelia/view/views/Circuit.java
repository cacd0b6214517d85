/*
 * Builds the bus-line panel: an inflated layout with a text field and a search button, both of
 * which open Activity_Circuit with the line under the extra key "线路". Tapping the text field needs
 * a chosen city. It then registers a one-shot myReceiver and opens EditAndHistoryActivity, telling
 * it which broadcast action to send back. The receiver fills the field and launches the search
 * itself. A second receiver, kept for the whole life of the panel, clears the field on each
 * "com.syc.weather.success" broadcast. onDestroy releases whichever receivers are still
 * registered.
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
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.EditAndHistoryActivity;
import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.view.BaseView;
import com.telmelia.view.fragment.circuit.Activity_Circuit;

public class Circuit extends BaseView{

	private TextView show_circuit_text;//线路栏中文本
	private myReceiver myreceiver;
	private OnCityChangeReceiver mOnCityChangeReceiver;
	
	/**
	 * 主要完成线路微功能窗口布局和监听的初始化
	 * @param context
	 */
	public Circuit(Activity context,Bundle savedInstanceState) {
		super(context,savedInstanceState);
	}
	@Override
	protected void init() {
		showView = (ViewGroup) View.inflate(context, R.layout.vp_circuit, null);
		//查询路线按钮
		Button show_circuit = (Button) showView.findViewById(R.id.show_circuit);
		//城市改变时，清空线路栏中的文本
		mOnCityChangeReceiver=new OnCityChangeReceiver();
		IntentFilter filter=new IntentFilter("com.syc.weather.success");
		context.registerReceiver(mOnCityChangeReceiver, filter);
		show_circuit.setOnClickListener(new View.OnClickListener() {//获取线路栏中文本
			@Override
			public void onClick(View v) {
				// The field shows what myReceiver last set. trim turns whitespace-only text into
				// "", which is rejected with a toast.
				String str=show_circuit_text.getText().toString().trim();
				if(str==null||str.equals("")){
					Toast.makeText(context, "输入的不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i=new Intent(context, Activity_Circuit.class);
				i.putExtra("线路", str);
				context.startActivity(i);
			}
		});
		//线路栏中的文本框
		show_circuit_text = (TextView) showView.findViewById(R.id.show_circuit_text);
		show_circuit_text.setOnClickListener(new View.OnClickListener() {//点击在上面输入线路
			@Override
			public void onClick(View v) {
				if(GloableParameters.cityName==null){
					Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}			
				//动态广播接收器
				IntentFilter filter=new IntentFilter("com.telmelia.view.views.Circuit.myReceiver");
				// Only one edit receiver is kept at a time. Dropping the previous one first stops
				// two receivers from each starting Activity_Circuit for the same broadcast.
				if(myreceiver!=null){//上次进入编辑界面未搜索就返回，移除那个接收者
					context.unregisterReceiver(myreceiver);
				}
				myreceiver=new myReceiver();
				context.registerReceiver(myreceiver, filter);
				Intent i=new Intent(context, EditAndHistoryActivity.class);
				i.putExtra("title", "线路");//顶部标题栏
				i.putExtra("type", "线路");//提示框
				// EditAndHistoryActivity is expected to broadcast this action with the entered
				// text under the extra "edit", which myReceiver reads.
				i.putExtra("action", "com.telmelia.view.views.Circuit.myReceiver");//当搜索完成时的广播动作
				context.startActivity(i);
			}
		});
	}
	@Override
	public void onDestroy() {
		context.unregisterReceiver(mOnCityChangeReceiver);
		// myreceiver is null once it has fired and unregistered itself, so this avoids
		// unregistering it twice, which Android rejects with an IllegalArgumentException.
		if(myreceiver!=null){
			context.unregisterReceiver(myreceiver);
		}
	}
	/**
	 * 监听"editText"的接收者
	 */
	class myReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//获取editText中输入的值,同时改变预览中的值
			String str = intent.getExtras().getString("edit");
			show_circuit_text.setText(str);
			//把接收者移除
			context.unregisterReceiver(this);
			// Nulling the field records that nothing is registered, for both onDestroy and the
			// next tap on the text field.
			myreceiver=null;
			//线路查询界面的跳转
			Intent i=new Intent(context, Activity_Circuit.class);
			i.putExtra("线路", str);
			context.startActivity(i);
		}
	}
	
	/**
	 * 城市改变时，清空线路栏中的文本
	 */
	class OnCityChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			show_circuit_text.setText("");
		}
	}
}
