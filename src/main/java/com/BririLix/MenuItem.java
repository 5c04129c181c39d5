/*
 * Shows a grid of menu entries fetched through CallSoap.GetMenuItem and opens WebViewActivity for
 * the tapped entry. onCreate checks connectivity with ConnectionDetector, then populateList parses
 * the reply into postArray, a list of maps with the keys urlt, url, urlgrp and idno, which
 * MenuItemAdapter shows in the grid. Timeout, empty or unparsable replies show a toast and finish
 * the activity. With no connectivity, a non-cancelable dialog appears whose OK button closes the
 * screen.
 */
package com.BririLix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItem extends Activity {

	/**
	 * Shown when an item is tapped and dismissed once WebViewActivity has been started.
	 */
	ProgressDialog p;
	JSONObject jsonObj;
	JSONArray postJson = null;
	/**
	 * Rebuilt on each populateList call; index i holds the fields of reply entry i, so it lines up
	 * with grid position i.
	 */
	ArrayList<HashMap> postArray;
	CallSoap cs;
	ImageView img;
	GridView grid;
	ProgressBar progressBar;
	// flag for Internet connection status
	Boolean isInternetPresent = false;
	// Connection detector class
	ConnectionDetector cd;
	/**
	 * Raw reply from the service after it has been wrapped in the Categary object text.
	 */
	String res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuitem);
		img = (ImageView) findViewById(R.id.imageView1);
		grid = (GridView) findViewById(R.id.gridView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		cs = new CallSoap();
		cd = new ConnectionDetector(getApplicationContext());

		// get Internet status
		isInternetPresent = cd.isConnectingToInternet();

		// check for Internet status
		if (isInternetPresent) {
			try {
				// Runs before the adapter is built; on any error branch postArray stays empty, so
				// the grid gets an empty list.
				populateList();
				MenuItemAdapter adapter = new MenuItemAdapter(MenuItem.this,
						postArray);
				grid.setAdapter(adapter);
				// Hidden here only on the success path; each error branch in populateList hides
				// the bar itself.
				progressBar.setVisibility(View.GONE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// Internet Connection is not present
			showAlertDialog(MenuItem.this, "No Internet Connection",
					"You don't have internet connection.", false);
		}
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v,
					final int position, long id) {

				try {
			
					p = ProgressDialog.show(MenuItem.this, "",
							"Loading...", true, false);
					new Thread(new Runnable() {
						public void run() {

							// The grid item is the HashMap that populateList stored at this
							// position.
							Object o = grid.getItemAtPosition(position);
							String str = (String) ((HashMap) o).get("url");
							// For example, "x/page.aspx?id=7" has ".aspx" at index 6, so
							// substring(0, 11) passes "x/page.aspx" as weburl.
							Intent myIntent = new Intent(getApplicationContext(),
									WebViewActivity.class);
							// The extra is the item's url, cut just after ".aspx" when it has one.
							myIntent.putExtra("weburl", str.substring(
									0,
									str.contains(".aspx") ? str.indexOf(".aspx") + 5 : str.length()));
							startActivity(myIntent);
							p.dismiss();
						}
					}).start();
				} catch (Exception ex) {
					// Only failures in showing the dialog or starting the thread reach this catch;
					// exceptions inside run happen on the other thread.
					p.dismiss();
					ex.printStackTrace();
				}
			}
		});
	}

	private void populateList() {
		postArray = new ArrayList<HashMap>();
		
		res = cs.GetMenuItem();
		// Wrapping the reply as {Categary:...} lets the array be read back as one JSONObject key;
		// a timeout text becomes "{Categary:java.net.SocketTimeoutException...}", which the first
		// two checks rely on.
		res = "{Categary:" + res + "}";

		// This exact connection-failure text must be tested before the general
		// SocketTimeoutException prefix below, which would also match it.
		if (res.startsWith("{Categary:java.net.SocketTimeoutException: failed to connect to soap-service.example after 20000ms")) {

			runOnUiThread(new Runnable() {
				public void run() {
					// Do something on UiThread
					progressBar.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(),
							"Failed to connect to Server", Toast.LENGTH_LONG)
							.show();
					finish();
				}
			});
		} else if (res.startsWith("{Categary:java.net.SocketTimeoutException")) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Do something on UiThread
					progressBar.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(),
							"Server is not responding.Try again later",
							Toast.LENGTH_LONG).show();
					finish();
				}
			});
		} else if(res.equals("{Categary:[]}")){
			runOnUiThread(new Runnable() {
				public void run() {
					// Do something on UiThread
					progressBar.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(),
							"No Items Found", Toast.LENGTH_LONG).show();
					finish();
				}
			});
		}else {
				try {
					// Any entry missing urlt, url, urlgrp or idno throws JSONException, which
					// closes the screen.
					postJson = new JSONObject(res).getJSONArray("Categary");
					for (int i = 0; i < postJson.length(); i++) {
						JSONObject c = postJson.getJSONObject(i);
						HashMap<String, String> temp = new HashMap<String, String>();
						temp.put("urlt", c.getString("urlt"));
						temp.put("url", c.getString("url"));
						temp.put("urlgrp", c.getString("urlgrp"));
						temp.put("idno", c.getString("idno"));
						postArray.add(temp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Failed to connect to Server", Toast.LENGTH_LONG).show();
					finish();
				}
			}
	}

	/**
	 * Builds a dialog with the fail icon that can't be cancelled by back or outside touch, so OK
	 * is the only way out and it also finishes the activity.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MenuItem.this);
	 
		// set title
		alertDialogBuilder.setTitle(title);
	 
		// set icon
		alertDialogBuilder.setIcon(R.drawable.fail);
	 
		// set dialog message
		alertDialogBuilder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//close dialog and trigger finish() method
						dialog.dismiss();
						finish();
					}
				});

		final AlertDialog alertDialog = alertDialogBuilder.create();
		// Showing is posted through runOnUiThread, and any exception from show is printed rather
		// than rethrown.
		runOnUiThread(new Runnable() {
			public void run() {
				// Do something on UiThread
				try {
					alertDialog.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
