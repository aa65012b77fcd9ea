package com.ixraren.xuetuan.listener;

/**
 * What the teacher-search selector (widget/self/SearchSelectorWidget) reports to its screen.
 */
public interface SearchListener {

	/** sex "2" any, "0" male, "1" female; fare "0" any, "1" to "3" the price bands. */
	void onFilterApplied(String sex, String fare);

	/** A panel of the selector opened (true) or all closed (false). */
	void onPanelToggled(boolean open);

	/** The school's name ("不限" for any). */
	void onSchoolSelected(String school);

	/** The subject's id ("" for any). */
	void onSubjectSelected(String subject);

	void onSortSelected(String field, String order);
}
