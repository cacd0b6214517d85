/*
 * A compound setting row that inflates ui_diy_setting into itself. It exposes the row's title,
 * content text and SlipButton toggle through setters, a checked-state getter and a change-listener
 * hook.
 */
package com.telmelia.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelia.R;

public class Setting_DIY extends RelativeLayout {

	private TextView diy_setting_title; //上方的标题
	private TextView diy_setting_neirong;//内容
	private SlipButton diy_setting_OFFAndON;//打钩
	
	public Setting_DIY(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each of the three constructors ends in intiDIY, so the child views exist however the row
		// is created.
		intiDIY(context);
	}
	public Setting_DIY(Context context, AttributeSet attrs) {
		super(context, attrs);
		intiDIY(context);
	}
	public Setting_DIY(Context context) {
		super(context);
		intiDIY(context);
	}
	
	//将控件与界面联系起来
	private void intiDIY(Context context){
		// Passing this as the root attaches the layout's children to this RelativeLayout, which is
		// why the plain findViewById calls below can find them.
		View.inflate(context, R.layout.ui_diy_setting, this);
		diy_setting_title = (TextView) findViewById(R.id.diy_setting_title);
		diy_setting_neirong = (TextView) findViewById(R.id.diy_setting_neirong);
		diy_setting_OFFAndON = (SlipButton) findViewById(R.id.diy_setting_gouxuan);
	}
	
	//设置diy的标题
	public void setTitleText(String title) {
		diy_setting_title.setText(title);
	}
	//设置内容
	public void setNeirongText(String content){
		diy_setting_neirong.setText(content);
	}
	//返回打钩是否选中
	public boolean isGouxuan(){
		// Reads the SlipButton's NowChoose field directly instead of going through a getter.
		return diy_setting_OFFAndON.NowChoose;
	}

	//设置diy是否打钩
	public void setGouxuan(boolean gouxuan) {
		diy_setting_OFFAndON.setChecked(gouxuan);
	}
	
	//设置点击监听
	public void SetOnChangedListener(String strName,OnChangedListener l) {
		// Delegates to the SlipButton, passing strName along with the listener.
		diy_setting_OFFAndON.SetOnChangedListener(strName,l);
	}

}
