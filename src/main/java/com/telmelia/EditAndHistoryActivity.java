/*
 * Lets the user pick a line, stop or place by typing, from live suggestions or from saved history,
 * and hands the pick back as a broadcast. The caller's intent supplies type, action and title.
 * Each edit runs showRelevance, which fills the suggestion list and swaps it in for the history
 * list while the text is non-empty. Every pick, whether from either list or from the search
 * button, goes through choose: it records the value in EditHistoryDao under the type, broadcasts
 * it on the caller's action with extra "edit", and finishes. Suggestions and history both stay
 * empty while GloableParameters.cityName is null.
 */
package com.telmelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.dao.BusLinesNameDao;
import com.telmelia.dao.BusStationsNameDao;
import com.telmelia.dao.EditHistoryDao;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入线路/站点：输入时提示，显示历史记录；选中的值广播给 action（extra "edit"）
 * 线路、站点的值为名称；出发地、目的地的值为 "name-lat,lon"，只能是列表中的站点
 */
public class EditAndHistoryActivity extends Activity implements View.OnClickListener {
	/**
	 * Label taken from the intent; it keys history rows, picks the suggestion source and decides
	 * whether values carry coordinates.
	 */
	private String type;
	/**
	 * The chosen value is broadcast on this action, so the receiver must register for the same
	 * string.
	 */
	private String action;
	private EditText search_edit;
	private ListView edit_relevance;
	private ListView edit_history;
	private EditHistoryDao historyDao;
	/**
	 * loadHistory replaces this list rather than refilling it, so HistoryAdapter has to read the
	 * field on each call instead of keeping a reference.
	 */
	private List<String> history = new ArrayList<String>();
	// 提示列表的值与显示的名称
	private List<String> relevance = new ArrayList<String>();
	/**
	 * Displays only the name part of each relevance entry. Positions match relevance one to one,
	 * so a click can look up the full value.
	 */
	private ArrayAdapter<String> relevanceAdapter;
	private HistoryAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editandhistory);
		ExitAppUtils.getInstance().addActivity(this);

		type = getIntent().getStringExtra("type");
		action = getIntent().getStringExtra("action");
		historyDao = new EditHistoryDao(this);

		((TextView) findViewById(R.id.edit_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search_text).setOnClickListener(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.setHint("请输入" + type);
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so each keystroke queries the DAO again.
				showRelevance(s.toString().trim());
			}
		});

		// 输入提示
		edit_relevance = (ListView) findViewById(R.id.edit_relevance);
		relevanceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		edit_relevance.setAdapter(relevanceAdapter);
		edit_relevance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the stored value, not the displayed text, so places keep their
				// coordinates.
				choose(relevance.get(position));
			}
		});

		// 历史记录
		edit_history = (ListView) findViewById(R.id.edit_history);
		historyAdapter = new HistoryAdapter();
		edit_history.setAdapter(historyAdapter);
		edit_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(history.get(position));
			}
		});
		loadHistory();
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search_text:
			search(search_edit.getText().toString().trim());
			break;
		}
	}

	/**
	 * 是否为换乘的出发地/目的地（值带坐标）
	 */
	private boolean isPlace() {
		// Compared against fixed labels, so the intent's type string must match them exactly for
		// coordinate handling to apply.
		return "出发地".equals(type) || "目的地".equals(type);
	}

	/**
	 * 值中显示的名称（"name-lat,lon" 的 name）
	 */
	private static String nameOf(String value) {
		// Returns the text before the first hyphen, or the whole value if there is none. For
		// example, "Park-30.1,120.2" gives "Park", and a plain line name comes back unchanged.
		return value.split("-")[0];
	}

	private void loadHistory() {
		// With no city chosen, the list is empty and the DAO is not consulted.
		history = GloableParameters.cityName == null ? new ArrayList<String>() : historyDao.findAllByType(type);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据输入显示提示：线路来自线路表，其它来自站点表（"name-lat,lon"，按名称匹配）
	 */
	private void showRelevance(String text) {
		// Both lists are cleared first, so empty input or a missing city leaves no stale
		// suggestions.
		relevance.clear();
		relevanceAdapter.clear();
		if (text.length() > 0 && GloableParameters.cityName != null) {
			if ("线路".equals(type)) {
				relevance.addAll(new BusLinesNameDao().FindAllByName(text, this));
			} else {
				for (String station : new BusStationsNameDao().FindAllByName(text, this)) {
					// Rechecks against the name part alone, which drops rows where the text
					// matched only in the coordinates.
					if (nameOf(station).contains(text)) {
						// Places keep the whole name-lat,lon value; other types keep only the
						// name.
						relevance.add(isPlace() ? station : nameOf(station));
					}
				}
			}
			for (String value : relevance) {
				relevanceAdapter.add(nameOf(value));
			}
		}
		// Non-empty input shows suggestions and empty input shows history; the two lists are never
		// visible at the same time.
		edit_relevance.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
		edit_history.setVisibility(text.length() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 搜索输入的文本；出发地/目的地须是列表中的站点
	 */
	private void search(String text) {
		if (text.length() == 0) {
			ToastUtil.show(this, "请输入" + type);
			return;
		}
		// Lines and plain stops accept the typed text as it is, even if no list contains it.
		if (!isPlace()) {
			choose(text);
			return;
		}
		if (GloableParameters.cityName != null) {
			for (String station : new BusStationsNameDao().FindAllByName(text, this)) {
				// A place needs an exact name match on a station that carries coordinates. For
				// example, typing "Park" selects "Park-30.1,120.2" but not "Park East-30.2,120.3".
				if (nameOf(station).equals(text) && station.contains("-")) {
					choose(station);
					return;
				}
			}
		}
		// Also reached when no city is chosen, because the station lookup is skipped then.
		ToastUtil.show(this, "没有这个站点，请从列表中选择");
	}

	/**
	 * 保存到历史记录，广播选中的值，关闭界面
	 */
	private void choose(String value) {
		// The value is saved under the current type before it is broadcast, so it shows in history
		// the next time this screen opens.
		historyDao.add(value, type);
		sendBroadcast(new Intent(action).putExtra("edit", value));
		finish();
	}

	/**
	 * Reads the history field on every call, so it follows each reassignment made by loadHistory.
	 */
	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return history.size();
		}

		@Override
		public Object getItem(int position) {
			return history.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated each time; convertView is not reused.
			View view = View.inflate(EditAndHistoryActivity.this, R.layout.item_lv_history, null);
			final String item = history.get(position);
			((TextView) view.findViewById(R.id.history_itme)).setText(nameOf(item));
			view.findViewById(R.id.history_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes this entry for the current type, then reloads the whole list from
					// the DAO.
					historyDao.delete(item, type);
					loadHistory();
				}
			});
			return view;
		}
	}
}
