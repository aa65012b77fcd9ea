/*
 * Every change re-sends the whole query from the current state. That covers a search tap, the
 * filter panel's result, and a school, subject or sort pick: each writes into filter (or subject)
 * and calls loadData. parseResponse turns the reply's detail.tutors array into a Contact list.
 * onResponse casts response.data back to that list type for the adapter. Tapping a row starts the
 * teacher page by class name with the contact's pid and name.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ContactAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.bean.SearchFilter;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.listener.SearchListener;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseParser;
import com.ixraren.xuetuan.util.ChatConstants;
import com.ixraren.xuetuan.widget.self.SearchSelectorWidget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Teacher search: a keyword, the selector's school, subject and sort lists and its sex and fee
 * filter (SearchSelectorWidget), teacher rows (ContactAdapter) that open the teacher's page.
 */
public class SearchTeacherActivity extends BaseActivity implements SearchListener,
		AdapterView.OnItemClickListener {
	static final String TEACHER = "com.ixraren.xuetuan.activity.TeacherDetailActivity";

	SearchFilter filter = new SearchFilter();
	/**
	 * Starts empty and is sent as is until a subject is picked.
	 */
	String subject = "";
	EditText searchEdit;
	SearchSelectorWidget selector;
	ContactAdapter adapter = new ContactAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_search_teacher);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnFocusChangeListener(new HintToggleFocusListener(this));
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		selector = (SearchSelectorWidget) findViewById(R.id.selector);
		selector.setSearchSelectorListener(this);
		selector.restoreFilter(filter);
	}

	@Override
	public void loadData() {
		// The keyword is reread from the box on every load, so a filter change also searches with
		// whatever text is typed at that moment.
		filter.keyword = searchEdit.getText().toString().trim();
		// orderField 0 sends an empty sort field and 1 sends POPULAR. pageNo is sent unchanged;
		// nothing in this class changes it, so each load asks for the same page.
		RequestBuilder.create(0, ApiConfig.searchUrl, 1, this).send(SearchFilter.QUERY, filter.keyword,
				SearchFilter.PAGE, filter.pageNo, SearchFilter.SUBJECT, subject, SearchFilter.GENDER, filter.gender,
				SearchFilter.PAY, filter.pay, SearchFilter.COLLEGE, filter.college,
				SearchFilter.ORDER_FIELD, filter.orderField == 0 ? "" : SearchFilter.POPULAR, SearchFilter.ORDER_BY,
				filter.orderDirection);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			finishPage();
		} else if (v.getId() == R.id.search_btn) {
			loadData();
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves the page only when dismissFilter returns true.
		if (selector.dismissFilter()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onFilterApplied(String sex, String fare) {
		filter.gender = sex;
		filter.pay = fare;
		loadData();
	}

	@Override
	public void onPanelToggled(boolean open) {
	}

	@Override
	public void onSchoolSelected(String school) {
		// The "不限" entry clears the college filter to ""; any other name is sent as picked.
		filter.college = "不限".equals(school) ? "" : school;
		loadData();
	}

	@Override
	public void onSubjectSelected(String subject) {
		this.subject = subject;
		loadData();
	}

	@Override
	public void onSortSelected(String field, String order) {
		// Only "popular" sets field 1; any other value, null included, gives 0. The order string
		// is stored as given.
		filter.orderField = "popular".equals(field) ? 1 : 0;
		filter.orderDirection = order;
		loadData();
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		try {
			JSONArray tutors = new JSONObject(event.response.raw).getJSONObject("detail").getJSONArray("tutors");
			for (int i = 0; i < tutors.length(); i++) {
				contacts.add(ResponseParser.parseContact(tutors.getJSONObject(i), ChatConstants.ChatType.TEACHER, 1));
			}
		} catch (Exception e) {
			if (TupoApp.debug) e.printStackTrace();
			// Any parse error, including a missing detail or tutors key, yields null instead of a
			// partial list.
			return null;
		}
		return contacts;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Only code 0 touches the adapter, so a failed search leaves the previous rows on screen.
		if (event.response.code == 0) {
			adapter.setContacts((ArrayList<Contact>) event.response.data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contact contact = adapter.getContact(position);
		// pid goes under "user_id" as a decimal string; pid 42 becomes "42".
		startActivity(new Intent().setClassName(this, TEACHER).putExtra("user_id", String.valueOf(contact.pid))
				.putExtra("nick_name", contact.name));
	}
}
