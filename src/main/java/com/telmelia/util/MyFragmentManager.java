/*
 * Tracks page fragments in a static list whose head is the page on screen. refreshFragment hides
 * the current head and either shows the target or adds it to the container. It then moves the
 * target to the head, so each fragment appears only once. Every transaction goes on the back
 * stack. onBack closes the sliding menu if it is open. On the last page it needs two presses
 * within 2 seconds to exit; otherwise it removes the head and shows the next page.
 */
package com.telmelia.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.domain.MyBaseFragment;

import java.util.LinkedList;

public class MyFragmentManager {

	
	private MyFragmentManager() {
	}

	private static MyFragmentManager instence = new MyFragmentManager();

	public static MyFragmentManager getInstence() {
		return instence;
	}

	/**
	 * The list is static and shared by every caller, ordered from most recently shown to least.
	 */
	private static LinkedList<MyBaseFragment> FragmentTask = new LinkedList<MyBaseFragment>();
	
	/**
	 * 切换页面
	 * @param manager fragment管理器
	 * @param f 要换到的页面
	 * @param content 
	 */
	public void refreshFragment(FragmentManager manager, MyBaseFragment f, int content) {
		// This returns without a transaction if the target is already on top. The four-argument
		// overload does not make this check.
		if (FragmentTask.size() > 0 && FragmentTask.getFirst() == f) {
			return;
		}
		synchronized (MyFragmentManager.class) {
			FragmentTransaction tt = manager.beginTransaction();
				tt.addToBackStack(null);
				if (FragmentTask.size() > 0) {
					Fragment First = FragmentTask.getFirst();
					// onPause and onMyResume are called by hand because hiding or showing a
					// fragment does not run its own lifecycle callbacks.
					First.onPause();
					
					tt.hide(First);
				} 
				// A fragment already in the list is shown again and moved to the head. Only new
				// fragments are added to the container id.
				if (FragmentTask.contains(f)) {
					tt.show(f);
					System.out.println("aaa");
					f.onMyResume();
					System.out.println("bbb");
					FragmentTask.remove(f);
					FragmentTask.addFirst(f);
				} else {
					FragmentTask.addFirst(f);
					tt.add(content, f);
				}
			tt.commit();
		}

	}
	/**
	 * 切换页面，即使目标页面已在顶部也会执行
	 * @param manager fragment管理器
	 * @param f 要换到的页面
	 * @param content 
	 * @param isBack 未使用
	 */
	public void refreshFragment(FragmentManager manager, MyBaseFragment f, int content, boolean isBack) {
		
			synchronized (MyFragmentManager.class) {
				FragmentTransaction tt = manager.beginTransaction();
				tt.addToBackStack(null);
				if (FragmentTask.size() > 0) {
					Fragment First = FragmentTask.getFirst();
					First.onPause();
					
					tt.hide(First);
				} 
				if (FragmentTask.contains(f)) {
					tt.show(f);
					f.onMyResume();
					FragmentTask.remove(f);
					FragmentTask.addFirst(f);
				} else {
					FragmentTask.addFirst(f);
					tt.add(content, f);
				}
				tt.commit();
			}
		
	}
	/**
	 * 运行堆栈顶部的方法
	 */
	public void Resume() {
		if (FragmentTask.size() > 0) {
			MyBaseFragment first = FragmentTask.getFirst();
			first.onMyResume();
		}
	}
	
	public static int Transfer_on = 0;
	/**
	 * Holds the time of the last back press that showed the exit hint.
	 */
	private static long exitTime=0;
	
	public void onBack(SlidingFragmentActivity Activity, FragmentManager manager) {
		if (Activity.getSlidingMenu().isMenuShowing()) {
			Activity.getSlidingMenu().toggle();
		} else {
			if (FragmentTask.size() == 1) {
				 // For example, presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms show
				 // the hint again and reset the timer.
				 if ((System.currentTimeMillis()-exitTime) > 2000) 
                    {  
                         Toast.makeText(Activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
                         exitTime = System.currentTimeMillis();  
                    }  
                    else   
                    {  
                    	ExitAppUtils.getInstance().exit();
                    	// Clearing the static list lets a later activity start with an empty
                    	// history.
                    	FragmentTask.clear();
                        Activity.finish();    
                    }  

			} else {
				 manager.beginTransaction();
				 FragmentTransaction tt = manager.beginTransaction();
					tt.addToBackStack(null);
					// The head fragment is removed from the FragmentManager and then from the
					// list.
					tt.remove(FragmentTask.getFirst());
					tt.commit();
				FragmentTask.removeFirst();	
				// The new head is already in the list, so the overload takes the show branch and
				// the 0 container id is not used.
				refreshFragment(manager, FragmentTask.getFirst(), 0, true);

			}
		}
	}
}
