/*
 * Reuses MenuItemAdapter's binding of each entry's "urlt" text, with the layoutlist layout
 * instead, and adds a click listener to every row that starts WebViewActivity with that row's
 * "url" as the "weburl" extra.
 */
package com.BririLix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows (layoutlist) of the home screen's category list; tapping a row opens its url in
 * WebViewActivity.
 */
public class ListAdapter extends MenuItemAdapter {

	public ListAdapter(Activity a, ArrayList<HashMap> d) {
		super(a, d, R.layout.layoutlist);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = super.getView(position, convertView, parent);
		// The listener captures this final map, and every call sets a new listener, so a recycled
		// row opens the url of the position it now shows.
		final HashMap item = (HashMap) getItem(position);
		vi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(activity, WebViewActivity.class);
				myIntent.putExtra("weburl", (String) item.get("url"));
				activity.startActivity(myIntent);
			}
		});
		return vi;
	}
}
