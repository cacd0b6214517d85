/*
 * Hosts the transfer-plan screens. onCreate adds a TransferPlanList fragment built from the "起始地"
 * and "目的地" extras. The back key then steps between that list and the detail fragment.
 * MyFragmentManager.Transfer_on records which one is showing: 1 for the list, 2 for the detail.
 */
package com.telmelia.view.fragment.transfer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.telmelia.R;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.MyFragmentManager;

public class Activity_Transfer extends FragmentActivity {

	/**
	 * Static so the detail fragment's back button can show the list again.
	 */
	public static TransferPlanList transferPlanList;
	private FragmentTransaction ftt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);
		ExitAppUtils.getInstance().addActivity(this);
		ftt = getSupportFragmentManager().beginTransaction();
		transferPlanList = new TransferPlanList(getIntent().getExtras()
				.getString("起始地"), getIntent().getExtras().getString("目的地"));
		ftt.add(R.id.activity_transfer, transferPlanList);
		MyFragmentManager.Transfer_on = 1;
		ftt.commit();
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		super.onDestroy();
	}

	// 返回键拦截
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is always consumed. In state 2 it hides the detail fragment, shows the list and
		// sets the state to 1. In state 1 it finishes and sets the state to 0. Any other state
		// does nothing.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 点击时修改FragmentManager管理的Id
			switch (MyFragmentManager.Transfer_on) {
			case 1:
				finish();
				MyFragmentManager.Transfer_on = 0;
				break;
			case 2:
				MyFragmentManager.Transfer_on = 1;
				ftt = getSupportFragmentManager().beginTransaction();
				ftt.hide(TransferPlanList.transferPlanDetailed);
				ftt.show(transferPlanList);
				ftt.commit();
			}
			break;
		default:
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
}
