/*
 * Flattens a course catalog into typed list rows. The rows are an optional header from the first
 * live cast, a chapter row and a section row for each module, lesson rows for matching hidden
 * modules, and a closing spacer. Both addItem and setPlayingLesson rebuild the whole row list
 * through rebuildItems. The last catalog is kept so that a playing-lesson change can rebuild
 * without being given the catalog again. getView makes one custom view per row type and hands it
 * its DataWrapper through the view tag.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.base.adapter.DataWrapper;
import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.bean.course2.CourseDetail2;
import com.ixraren.xuetuan.widget.weike.WeikeHeaderView;
import com.ixraren.xuetuan.widget.weike.WeikeKnowledgeItemView;
import com.ixraren.xuetuan.widget.weike.WeikeModuleView;
import com.ixraren.xuetuan.widget.weike.WeikeSectionView;

public class CatalogListAdapter extends BaseListAdapter<CourseDetail2> {
	
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_CHAPTER = 1;
	public static final int TYPE_SECTION = 2;
	public static final int TYPE_LESSON = 3;
	public static final int TYPE_SPACER = 4;

	/**
	 * Must match the five TYPE_ constants, because the list sizes its recycling pools from
	 * getViewTypeCount.
	 */
	private static final int TYPE_COUNT = 5;
	private CourseDetail2 catalog;

	public CatalogListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_HEADER:
				convertView = new WeikeHeaderView(context);
				break;
			case TYPE_CHAPTER:
				convertView = new WeikeSectionView(context);
				break;
			case TYPE_SECTION:
				convertView = new WeikeModuleView(context);
				break;
			case TYPE_LESSON:
				convertView = new WeikeKnowledgeItemView(context);
				break;
			case TYPE_SPACER:
				convertView = new View(context);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(10)));
				break;
			}
		}
		// The row's wrapper is set as the tag on every call, whether the view is new or recycled.
		convertView.setTag(items.get(position));

		return convertView;
	}

	@Override
	public void addItem(CourseDetail2 catalog) {
		// Passes -1 as the lesson id, so a hidden module lists its lessons only if its id is -1;
		// any other hidden module has its hidden flag cleared.
		rebuildItems(catalog, -1);
	}

	public void setPlayingLesson(int lessonId) {
		rebuildItems(catalog, lessonId);
	}

	private void rebuildItems(CourseDetail2 catalog, int lessonId) {
		// A null catalog leaves the rows unchanged, which also covers a setPlayingLesson call
		// before any addItem.
		if (catalog != null) {
			this.catalog = catalog;
			items.clear();
			if (catalog.liveCasts != null && catalog.liveCasts.size() > 0) {
				items.add(new DataWrapper(TYPE_HEADER, catalog.liveCasts.get(0)));
			}
			if (catalog.modules != null) {
				int moduleSize = catalog.modules.size();
				for (int i = 0; i < moduleSize; i++) {
					CourseDetail2.Module module = catalog.modules.get(i);
					items.add(new DataWrapper(TYPE_CHAPTER, module.title));
					items.add(new DataWrapper(TYPE_SECTION, module));
					// only the module of the given lesson keeps its lessons listed
					if (module.hidden) {
						if (lessonId == module.id) {
							int lessonSize = module.knowledges.size();
							for (int j = 0; j < lessonSize; j++) {
								items.add(new DataWrapper(TYPE_LESSON,
										module.knowledges.get(j)));
							}
						} else {
							// Trace: with lessonId 7, a hidden module whose id is 7 has all its
							// knowledges added as lesson rows, while a hidden module with id 3
							// only has hidden reset to false.
							module.hidden = false;
						}
					}
				}
			}
			items.add(new DataWrapper(TYPE_SPACER));
			notifyDataSetChanged();
		}
	}

}
