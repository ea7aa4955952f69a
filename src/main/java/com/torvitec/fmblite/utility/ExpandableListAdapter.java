/*
 * Feeds an ExpandableListView from two shared collections. Group positions index the label list,
 * and child positions index the list that the map holds under that group's label. A row view is
 * inflated from its item layout only when the list offers none to reuse; then its single text view
 * is set to the label or the line.
 */
package com.torvitec.fmblite.utility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torvitec.fmblite.R;

import java.util.List;
import java.util.Map;

/**
 * One group a bag, titled by its label, whose children are the detail lines stored under that
 * label in the collection.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * The list and map are held by reference, not copied, and are read again on every call.
	 */
	private Activity context;
	private List<String> groups;
	private Map<String, List<String>> collections;

	public ExpandableListAdapter(Activity context, List<String> groups,
			Map<String, List<String>> collections) {
		this.context = context;
		this.groups = groups;
		this.collections = collections;
	}

	/**
	 * Every label in groups needs an entry in the map: for a label without one, collections.get
	 * gives null and both this method and getChildrenCount fail with a NullPointerException.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return collections.get(groups.get(groupPosition)).get(childPosition);
	}

	/**
	 * The id is the child position alone, so child ids repeat across groups; getGroupId likewise
	 * uses plain positions.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row already built from this layout, so only its
		// text needs setting.
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(
					R.layout.explistview_child_item, parent, false);
		TextView item = (TextView) convertView.findViewById(R.id.laptop);
		item.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return collections.get(groups.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(
					R.layout.explistview_group_item, parent, false);
		TextView item = (TextView) convertView.findViewById(R.id.found);
		item.setText((String) getGroup(groupPosition));
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
