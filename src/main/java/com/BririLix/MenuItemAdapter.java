/*
 * Binds a list of HashMaps to views: each view is inflated from the layout chosen at construction,
 * or reused from convertView, and its textView1 gets the entry's "urlt" string. Subclasses pass
 * their own layout through the protected constructor and keep this binding.
 */
package com.BririLix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cells (layout_menuitem) of the menu grid, each showing its entry's "urlt"; getItem gives the
 * entry's HashMap, whose "url" MenuItem opens.
 */
public class MenuItemAdapter extends BaseAdapter {

	protected Activity activity;
	private ArrayList<HashMap> data;
	private int layout;

	public MenuItemAdapter(Activity a, ArrayList<HashMap> d) {
		this(a, d, R.layout.layout_menuitem);
	}

	protected MenuItemAdapter(Activity a, ArrayList<HashMap> d, int layout) {
		activity = a;
		data = d;
		this.layout = layout;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The id is simply the position, so it changes when entries are added or removed before
		// it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a null convertView is inflated; a reused view keeps its old text until the setText
		// below, which runs on every call.
		if (vi == null)
			vi = activity.getLayoutInflater().inflate(layout, parent, false);
		((TextView) vi.findViewById(R.id.textView1)).setText((String) data.get(position).get("urlt"));
		return vi;
	}
}
