/*
 * Support Fragment adding onMyResume, a hook that does nothing unless overridden.
 */
package com.telmelia.domain;

import android.support.v4.app.Fragment;

public class MyBaseFragment extends Fragment{
	public void onMyResume(){
		
	}

}
