/*
 * Shows one transfer plan as a list of steps from start to end, with a footer row for the
 * destination. Type 1 steps show a station, a distance and minutes; type 2 steps show bus names, a
 * stop count and minutes. The constructor stores the plan, also in GloableParameters.Plan, and
 * totals time and distance. The adapter picks a row layout per step type and remembers the
 * previous type to style each connector. Drawing the last row sends that type to the handler,
 * which writes the totals and styles the footer connector. Tapping a row or the map button opens
 * MapActivity at a step index.
 */
package com.telmelia.view.fragment.transfer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.GloableParameters;
import com.telmelia.MapActivity;
import com.telmelia.R;
import com.telmelia.domain.TranslationBean;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TransferPlanDetailed extends Fragment {

	private View mView;
	private ArrayList<TranslationBean> Plan;
	private String start;
	private String end;

	private ListView plandetailed_lv;
	/**
	 * Totals from the constructor. The handler shows tiems/60 as minutes and dist/1000 as
	 * kilometres with integer division, so 1500 and 4200 give "约25分钟/4公里".
	 */
	private int tiems;
	private int dist;
	private TextView transfer_deat_time;
	private View isLastType_end;
	/**
	 * msg.what carries the last step's type. A value of 1 puts the xuxian2 drawable on the footer
	 * connector; any other value uses the solid colour.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			transfer_deat_time
					.setText("约" + tiems / 60 + "分钟/" + dist / 1000 + "公里");
			if (msg.what == 1) {
				isLastType_end.setBackgroundResource(R.drawable.xuxian2);
			} else {
				isLastType_end.setBackgroundColor(0xff00bae1);
			}
		};
	};

	/**
	 * plan must be non-null because the loop below iterates it; an empty plan gives zero totals.
	 */
	@SuppressLint("ValidFragment")
	public TransferPlanDetailed(ArrayList<TranslationBean> plan, String start,
			String end) {
		this.Plan = plan;
		GloableParameters.Plan = plan;
		this.start = start;
		this.end = end;
		// 总时间和距离只算一次 (列表会多次调用 getView)
		for (TranslationBean Bean : plan) {
			tiems += Bean.getArriveTime();
			dist += Bean.getDistance();
		}
	}

	/**
	 * dangqian is a step index: the map button passes 0, and a row tap passes that row's position.
	 */
	private void showMap(int dangqian) {
		Intent i = new Intent(getActivity(), MapActivity.class);
		i.putExtra("type", MapActivity.SHOWTRANSFER);
		i.putExtra("dangqian", dangqian);
		startActivity(i);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.transfer_plandetailed, container,false);
		Button showmap = (Button) mView.findViewById(R.id.showMap);
		showmap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMap(0);
			}
		});
		TextView transfer_det_startAndEnd = (TextView) mView
				.findViewById(R.id.transfer_det_startAndEnd);
		transfer_det_startAndEnd.setText(start + "    至    " + end);
		transfer_deat_time = (TextView) mView
				.findViewById(R.id.transfer_deat_time);
		plandetailed_lv = (ListView) mView.findViewById(R.id.plandetailed_lv);
		// The footer is added before setAdapter and sets isLastType_end, which the handler later
		// styles.
		initFoot();
		plandetailed_lv.setAdapter(new MyAdapter());
		plandetailed_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the footer row passes Plan.size(), one past the last step.
				showMap(position);
			}
		});

		mView.findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction btt = getActivity()
						.getSupportFragmentManager().beginTransaction();
				// Shows the list again, like the activity's back key, but leaves
				// MyFragmentManager.Transfer_on unchanged.
				btt.hide(TransferPlanList.transferPlanDetailed);
				btt.show(Activity_Transfer.transferPlanList);
				btt.commit();
			}
		});

		return mView;
	}

	private void initFoot() {
		View transfer_footer_view = View.inflate(getActivity(),
				R.layout.transfer_footer_view, null);
		TextView transfer_det_bus_name_end = (TextView) transfer_footer_view
				.findViewById(R.id.transfer_det_bus_name_end);
		transfer_det_bus_name_end.setText(end);
		isLastType_end = transfer_footer_view.findViewById(R.id.isLastType_end);
		plandetailed_lv.addFooterView(transfer_footer_view);
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Plan.size();
		}

		@Override
		public Object getItem(int position) {
			return Plan.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Connector styling reads isLastTpye, which the previous getView call left behind, so
			// the result depends on rows being drawn in order. Each call inflates a new view.
			TranslationBean Bean = Plan.get(position);
			View view = null;
			switch (Bean.getType()) {
			case 1:
				view = View.inflate(getActivity(), R.layout.item_lv_transfer_plan_det2, null);
				TextView transfer_det_foot_name = (TextView) view.findViewById(R.id.transfer_det_foot_name);
				// The first step shows the start name and the start icon, with its upper connector
				// hidden.
				if (position == 0) {
					transfer_det_foot_name.setText(start);
					view.findViewById(R.id.isLastType_foot).setVisibility(View.INVISIBLE);
					((ImageView)view.findViewById(R.id.foot_icon)).setBackgroundResource(R.drawable.icon_start);
				} else {
					if (isLastTpye == 1) {
						view.findViewById(R.id.isLastType_foot).setBackgroundResource(R.drawable.xuxian2);
					} else{
						view.findViewById(R.id.isLastType_foot).setBackgroundColor(0xff00bae1);
					}
					transfer_det_foot_name.setText(Bean.getStartStationName());
				}

				TextView transfer_det_dist = (TextView) view.findViewById(R.id.transfer_det_dist);
				transfer_det_dist.setText(Bean.getDistance() + "");
				TextView transfer_det_times = (TextView) view.findViewById(R.id.transfer_det_times);
				transfer_det_times.setText(Bean.getArriveTime() / 60 + "");

				// Remembers this step's type so the next row styles its connector from it.
				isLastTpye = 1;
				break;
			case 2:
				ArrayList<String> busNames = Bean.getBusName();
				StringBuilder sb2 = new StringBuilder();
				// Joins the names with "/" and drops the trailing slash, so ["1","23"] becomes
				// "1/23/" and then "1/23".
				for (String str : busNames) {
					sb2.append(str + "/");
				}
				view = View.inflate(getActivity(), R.layout.item_lv_transfer_plan_det1, null);
				if (isLastTpye == 1) {
					view.findViewById(R.id.isLastType_bus).setBackgroundResource(R.drawable.xuxian2);
				} else {
					view.findViewById(R.id.isLastType_bus).setBackgroundColor(0xff00bae1);
				}

				TextView transfer_det_bus_name = (TextView) view.findViewById(R.id.transfer_det_bus_name);
				transfer_det_bus_name.setText(Bean.getStartStationName());
				TextView transfer_bus_zhan = (TextView) view.findViewById(R.id.transfer_bus_zhan);
				transfer_bus_zhan.setText(Bean.getStationCount() + "");
				TextView transfer_det_bus = (TextView) view.findViewById(R.id.transfer_det_bus);
				transfer_det_bus.setText(sb2.toString().substring(0,sb2.length() - 1));
				TextView transfer_bus_times = (TextView) view.findViewById(R.id.transfer_bus_times);
				transfer_bus_times.setText(Bean.getArriveTime() / 60 + "");
				
				isLastTpye = 2;
				break;
			}
			// Only the last step's row notifies the handler, passing its type so the footer
			// connector matches.
			if (position == Plan.size() - 1) {
				handler.sendEmptyMessage(isLastTpye);
			}
			return view;
		}

		/**
		 * Type of the step drawn in the previous call. It starts at 0, which styles a connector
		 * the same way as type 2.
		 */
		private int isLastTpye;
	}
}
