/*
 * Filter bar with four tabs (school, subject, sort and an other-filter panel) that share one
 * pop-up window. Opening a tab shows the window, and highlightTab shows the matching panel and
 * reports the open or closed state to the SearchListener. The school, subject and sort lists
 * create their adapters on first use and mark the remembered position again each time they open.
 * The other panel edits pending sex and fare codes, which only its OK button commits and reports;
 * cancel, or a tap on the window background, reverts to the last committed codes. restoreFilter
 * seeds sex and subject from a saved SearchFilter.
 */
package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.SortOptionAdapter;
import com.ixraren.xuetuan.bean.SearchFilter;
import com.ixraren.xuetuan.listener.SearchListener;
import com.ixraren.xuetuan.notify.DataCache;

/**
 * A widget that expands a window for selection, included school, subject, sort
 * order, etc
 */
public class SearchSelectorWidget extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Assigned only in restoreFilter. The subject tab builds its adapter from it, so restoreFilter
	 * has to run before that tab is first opened.
	 */
	private com.ixraren.xuetuan.data.SubjectData subjectData;

	// views
	TextView schoolText;
	private View sexAllView;
	private View sexManView;
	private View sexFemaleView;

	private View sexManNormal;
	private View sexManSelect;
	private View sexFemaleNormal;
	private View sexFemaleSelect;
	TextView subjectText;
	private TextView sortText;
	private TextView selectText;
	private ImageView schoolIcon;
	private ImageView subjectIcon;
	private ImageView sortIcon;
	private ImageView selectIcon;
	private ImageView[] selectorIcons;
	/**
	 * Indexes match selectorIcons: 0 school, 1 subject, 2 sort, 3 other, which are the numbers
	 * highlightTab takes.
	 */
	private View[] panels;

	private View windowView;
	private ListView schoolList;
	/**
	 * Remembered list positions, package-private, read each time their tab opens.
	 */
	int schoolPos = 0;
	private SortOptionAdapter schoolAdapter;
	private ListView sortList;
	int sortPos = 0;
	private SortOptionAdapter sortAdapter;
	private View subjectLayout;
	private ListView subjectList;
	int subjectPos = 0;
	private SortOptionAdapter subjectAdapter;
	private View otherLayout;

	
	/**
	 * Sex codes: "2" all, "0" male, "1" female. The selected value follows taps in the panel; the
	 * applied value changes only on OK or in restoreFilter, and it is what cancelling returns to.
	 */
	private String sexSelected = "2";
	private String sexApplied = "2";

	private TextView fare12Text;
	private TextView fare23Text;
	private TextView fare35Text;
	private TextView fareAllText;

	/**
	 * Fare codes: "0" all, "1" to "3" the three hourly price ranges, with the same split between
	 * selected and applied as for sex.
	 */
	private String fareSelected = "0";
	private String fareApplied = "0";
	private TextView[] fareTexts;
	private TextView sexAllText;


	private Context context;

	private AdapterView.OnItemClickListener schoolItemListener = new SchoolItemClickListener(this);
	private AdapterView.OnItemClickListener subjectItemListener = new SubjectItemClickListener(this);
	private AdapterView.OnItemClickListener sortItemListener = new SortItemClickListener(this);
	SearchListener selectorListener;

	public SearchSelectorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.widget_search_selector,
				this);

		findViewById(R.id.school).setOnClickListener(this);
		findViewById(R.id.subject).setOnClickListener(this);
		findViewById(R.id.sort).setOnClickListener(this);
		findViewById(R.id.select).setOnClickListener(this);
		// A tap that reaches the window view itself closes it and reverts pending filter changes.
		findViewById(R.id.select_window).setOnClickListener(this);

		schoolText = (TextView) findViewById(R.id.school_text);
		subjectText = (TextView) findViewById(R.id.subject_text);
		sortText = (TextView) findViewById(R.id.sort_text);
		selectText = (TextView) findViewById(R.id.select_text);

		schoolIcon = (ImageView) findViewById(R.id.selector_school);
		subjectIcon = (ImageView) findViewById(R.id.selector_subject);
		sortIcon = (ImageView) findViewById(R.id.selector_sort);
		selectIcon = (ImageView) findViewById(R.id.selector_select);

		windowView = findViewById(R.id.select_window);
		schoolList = (ListView) findViewById(R.id.list_school);
		schoolList.setOnItemClickListener(schoolItemListener);

		sortList = (ListView) findViewById(R.id.list_sort);
		sortList.setOnItemClickListener(sortItemListener);

		subjectLayout = findViewById(R.id.subject_layout);
		subjectList = (ListView) findViewById(R.id.list_subject);
		subjectList.setOnItemClickListener(subjectItemListener);

		otherLayout = findViewById(R.id.other_layout);
		sexAllText = (TextView) findViewById(R.id.sex_all_text);
		sexManNormal = findViewById(R.id.sex_man_normal);
		sexManSelect = findViewById(R.id.sex_man_select);
		sexFemaleNormal = findViewById(R.id.sex_female_normal);
		sexFemaleSelect = findViewById(R.id.sex_female_select);

		sexAllView = findViewById(R.id.sex_all);
		sexAllView.setOnClickListener(this);

		sexManView = findViewById(R.id.sex_man);
		sexManView.setOnClickListener(this);

		sexFemaleView = findViewById(R.id.sex_female);
		sexFemaleView.setOnClickListener(this);

		fare12Text = (TextView) findViewById(R.id.fare_12);
		fare12Text.setOnClickListener(this);

		fare23Text = (TextView) findViewById(R.id.fare_23);
		fare23Text.setOnClickListener(this);

		fare35Text = (TextView) findViewById(R.id.fare_35);
		fare35Text.setOnClickListener(this);

		fareAllText = (TextView) findViewById(R.id.fare_all);
		fareAllText.setOnClickListener(this);

		findViewById(R.id.other_cancel).setOnClickListener(this);
		findViewById(R.id.other_ok).setOnClickListener(this);

		fareTexts = new TextView[] { fare12Text, fare23Text, fare35Text,
				fareAllText };
		selectorIcons = new ImageView[] { schoolIcon, subjectIcon, sortIcon,
				selectIcon };
		panels = new View[] { schoolList, subjectLayout, sortList, otherLayout };

		// Starts closed: 100 matches no tab index, so every panel is hidden and no icon is
		// pressed.
		windowView.setVisibility(View.GONE);
		highlightTab(100);
	}

	public void setSearchSelectorListener(SearchListener listener) {
		this.selectorListener = listener;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.select_window) {
			hideFilter(true);

		} else if (id == R.id.school) {
			windowView.setVisibility(View.VISIBLE);
			highlightTab(0);
			// Built once from the college entry in DataCache and reused after that.
			if (schoolAdapter == null) {
				com.ixraren.xuetuan.data.CollegeData collegeData = (com.ixraren.xuetuan.data.CollegeData) DataCache
						.getInstance().get("college");
				schoolAdapter = new SortOptionAdapter(collegeData.items);
				schoolList.setAdapter(schoolAdapter);
			}
			schoolAdapter.setSelectedIndex(schoolPos);

		} else if (id == R.id.subject) {
			windowView.setVisibility(View.VISIBLE);
			highlightTab(1);
			if (subjectAdapter == null) {
				subjectAdapter = new SortOptionAdapter(subjectData.items);
				subjectList.setAdapter(subjectAdapter);
			}
			subjectAdapter.setSelectedIndex(subjectPos);

		} else if (id == R.id.sort) {
			windowView.setVisibility(View.VISIBLE);
			highlightTab(2);
			if (sortAdapter == null) {
				sortAdapter = new SortOptionAdapter(context);
				sortList.setAdapter(sortAdapter);
			}
			sortAdapter.setSelectedIndex(sortPos);

		} else if (id == R.id.select) {
			windowView.setVisibility(View.VISIBLE);
			highlightTab(3);

		} else if (id == R.id.sex_all) {
			selectSex("2");

		} else if (id == R.id.sex_man) {
			selectSex("0");

		}  else if (id == R.id.sex_female) {
			selectSex("1");

		} else if (id == R.id.fare_12) {
			selectFare("1");

		} else if (id == R.id.fare_23) {
			selectFare("2");

		} else if (id == R.id.fare_35) {
			selectFare("3");

		} else if (id == R.id.fare_all) {
			selectFare("0");

		} else if (id == R.id.other_cancel) {
			hideFilter(true);

		} else if (id == R.id.other_ok) {
			// Commits the pending codes before reporting them, so a later cancel returns to these
			// values; dismissFilter then closes without reverting.
			sexApplied = sexSelected;
			fareApplied = fareSelected;

			selectorListener.onFilterApplied(sexSelected, fareSelected);

			dismissFilter();
		}
	}

	/**
	 * Closes without reverting pending choices and returns what hideFilter returns.
	 */
	public boolean dismissFilter() {
		return hideFilter(false);
	}

	/**
	 * Returns true when the window was already gone and false when this call closed it. Reverting
	 * happens before the visibility check, so it runs even when the window is already closed.
	 */
	public boolean hideFilter(boolean restore) {
		if (restore) { // restore the last applied filter
			selectSex(sexApplied);
			selectFare(fareApplied);
		}

		if (windowView.getVisibility() == View.GONE) {
			return true;
		}
		windowView.setVisibility(View.GONE);
		highlightTab(100);

		return false;
	}

	/**
	 * An index from 0 to 3 presses that icon and shows its panel; any other index resets all of
	 * them. The listener hears true for any value below 100 and false otherwise, and it is skipped
	 * while still null, as during initViews.
	 */
	public void highlightTab(int which) {

		for (int i = 0; i < selectorIcons.length; i++) {
			if (which == i) {
				selectorIcons[i]
						.setImageResource(R.drawable.selector_press);
				panels[i].setVisibility(View.VISIBLE);
			} else {
				selectorIcons[i]
						.setImageResource(R.drawable.selector_normal);
				panels[i].setVisibility(View.GONE);
			}
		}

		if (selectorListener != null) {
			if (which < 100) {
				selectorListener.onPanelToggled(true);
			} else {
				selectorListener.onPanelToggled(false);
			}
		}
	}

	private void selectSex(String sex) {
		selectText.setSelected(true);
		// Repaints only when the code changes, so choosing the current code again only marks
		// selectText as selected.
		if (!sexSelected.equals(sex)) {

			if (sex.equals("0")) {
				sexManView
						.setBackgroundResource(R.drawable.back_blue_corner_left);
				clearBackground(sexFemaleView);
				clearBackground(sexAllView);
				sexAllText.setTextColor(getResources().getColor(
						R.color.text_black));

				sexManNormal.setVisibility(View.INVISIBLE);
				sexManSelect.setVisibility(View.VISIBLE);
				sexFemaleNormal.setVisibility(View.VISIBLE);
				sexFemaleSelect.setVisibility(View.INVISIBLE);
				selectText.setText("男生");

			} else if (sex.equals("1")) {
				sexFemaleView
						.setBackgroundResource(R.drawable.back_blue_nocorner);
				clearBackground(sexAllView);
				clearBackground(sexManView);
				sexAllText.setTextColor(getResources().getColor(
						R.color.text_black));

				sexManNormal.setVisibility(View.VISIBLE);
				sexManSelect.setVisibility(View.INVISIBLE);
				sexFemaleNormal.setVisibility(View.INVISIBLE);
				sexFemaleSelect.setVisibility(View.VISIBLE);
				selectText.setText("女生");

			} else if (sex.equals("2")) {
				clearBackground(sexManView);
				clearBackground(sexFemaleView);
				sexAllView
						.setBackgroundResource(R.drawable.back_blue_corner_right);
				sexAllText.setTextColor(getResources().getColor(
						R.color.white));

				sexManNormal.setVisibility(View.VISIBLE);
				sexManSelect.setVisibility(View.INVISIBLE);
				sexFemaleNormal.setVisibility(View.VISIBLE);
				sexFemaleSelect.setVisibility(View.INVISIBLE);
				// Choosing all sexes hands the label back to the fare: with fare "2" selected it
				// shows the 120-180 range, and with fare "0" it shows the plain filter text.
				if ("0".equals(fareSelected)) {
					selectText.setText("筛选");
				} else if ("1".equals(fareSelected)) {
					selectText.setText("60-120元/小时");
				} else if ("2".equals(fareSelected)) {
					selectText.setText("120-180元/小时");
				} else if ("3".equals(fareSelected)) {
					selectText.setText("180-300元/小时");
				}
			}

			sexSelected = sex;
		}

	}

	private void selectFare(String fare) {
		selectText.setSelected(true);

		if (!fareSelected.equals(fare)) {

			// Fare codes map to fareTexts indexes: "1" to 0, "2" to 1, "3" to 2, "0" to 3.
			// Choosing all fares resets the label only when sex is also all, so a chosen sex keeps
			// its text; a specific range overwrites the label even when a sex is chosen.
			if (fare.equals("0")) {
				highlightFare(3);
				clearBackground(fare12Text);
				clearBackground(fare23Text);
				clearBackground(fare35Text);
				fareAllText
						.setBackgroundResource(R.drawable.back_blue_corner_right_bottom);
				if ("2".equals(sexSelected)) {
					selectText.setText("筛选");
				}

			} else if (fare.equals("1")) {
				highlightFare(0);
				fare12Text
						.setBackgroundResource(R.drawable.back_blue_corner_left_top);
				clearBackground(fare23Text);
				clearBackground(fare35Text);
				clearBackground(fareAllText);
				selectText.setText("60-120元/小时");

			} else if (fare.equals("2")) {
				highlightFare(1);
				fare23Text
						.setBackgroundResource(R.drawable.back_blue_corner_right_top);
				clearBackground(fare12Text);
				clearBackground(fare35Text);
				clearBackground(fareAllText);
				selectText.setText("120-180元/小时");

			} else if (fare.equals("3")) {
				highlightFare(2);
				fare35Text
						.setBackgroundResource(R.drawable.back_blue_corner_left_bottom);
				clearBackground(fare12Text);
				clearBackground(fare23Text);
				clearBackground(fareAllText);
				selectText.setText("180-300元/小时");
			}

			fareSelected = fare;
		}

	}

	/**
	 * Makes the text of fareTexts[index] white and turns the rest black; backgrounds are set
	 * separately by selectFare.
	 */
	private void highlightFare(int index) {
		for (int i = 0; i < fareTexts.length; i++) {
			if (index == i) {
				fareTexts[i].setTextColor(Color.WHITE);
			} else {
				fareTexts[i].setTextColor(getResources().getColor(
						R.color.text_black));
				
			}
		}
	}
		
		
	/**
	 * Applies the saved gender and commits it, then loads the subject list from DataCache. It
	 * selects the entry whose value equals filter.college, tells the listener and shows that
	 * entry's name, or the generic subject label for the unlimited entry. When nothing matches,
	 * subjectPos falls back to 0, with no listener call and the label unchanged. Fare is not
	 * restored here.
	 */
	public void restoreFilter(SearchFilter filter) {

		selectSex(filter.gender);
		sexApplied = sexSelected;

		subjectData = (com.ixraren.xuetuan.data.SubjectData) DataCache.getInstance().get("subject");
		for (int i=0; i<subjectData.items.size(); i++) {
				Pair<String, String> sort = subjectData.items.get(i);
				if (filter.college.equals(sort.second)) {
					subjectPos = i;
					selectorListener.onSubjectSelected(sort.second);
					if (sort.first.equals("不限")) 
					subjectText.setText("科目");
					else subjectText.setText(sort.first);
					subjectText.setSelected(true);
					return;
					}
			} 
		subjectPos = 0;
	}
		/**
		 * setBackground exists from API 16 (Jelly Bean); older versions need
		 * setBackgroundDrawable, which is deprecated.
		 */
		private void clearBackground(View v) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(null);
			} else {
				v.setBackgroundDrawable(null);
			}
		}

	}
