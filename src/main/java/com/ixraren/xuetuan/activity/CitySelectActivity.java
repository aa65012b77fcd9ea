/*
 * Shows the cities of the province whose code arrives in the launching intent, read from the
 * shared "city" cache entry. Tapping a city marks it selected, returns its name and code to the
 * caller and closes the page.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.SortOptionAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.model.CityCache;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 选择城市
 */
public class CitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Set from the tapped row in onItemClick and sent back to the caller.
	 */
	private String selectedCity;
	private String selectedCityCode;
	private String provinceCode;
	private SortOptionAdapter cityAdapter;
	private ListView cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_select_city);
		findViewById(R.id.home).setOnClickListener(this);
		((TextView) findViewById(R.id.home_left)).setText(ResourceUtil.getString(R.string.select_city));
		// The code passed under "province_code" is the key used to look up this province's cities
		// in the cache map.
		provinceCode = getIntent().getStringExtra("province_code");
		cityList = (ListView) findViewById(R.id.city_list);
		cityAdapter = new SortOptionAdapter(loadCities(provinceCode));
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(this);
	}

	/**
	 * 获取当前省份城市列表
	 */
	private ArrayList<Pair<String, String>> loadCities(String provinceCode) {
		// The "city" entry of the DataCache singleton is cast to CityCache; each list holds pairs
		// with the city name as first and the city code as second.
		CityCache cache = (CityCache) DataCache.getInstance().get("city");
		return cache.citiesByProvince.get(provinceCode);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.home:
				finishPage();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both values come from the same pair: first is the shown name, second is the code
		// returned under "city_code".
		selectedCity = (String) ((Pair) cityAdapter.getItem(position)).first;
		selectedCityCode = (String) ((Pair) cityAdapter.getItem(position)).second;
		cityAdapter.setSelectedIndex(position);
		// Invalidating the data set makes the list redraw with the new selected index before the
		// page closes.
		cityAdapter.notifyDataSetInvalidated();
		Intent intent = new Intent();
		intent.putExtra("city", selectedCity);
		intent.putExtra("city_code", selectedCityCode);
		// Result code 0 carries the extras "city" and "city_code", which the caller reads from the
		// returned intent.
		setResult(0, intent);
		finishPage();
	}
}
