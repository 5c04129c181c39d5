/*
 * Home screen that, when a connection is detected, fetches three things from the SOAP service on
 * one background thread: categories for the list view, then the new-items page URL, then the
 * about-us page URL. Each fetch stores its result in fields (postArray, newItemUrl, aboutUsUrl)
 * that the UI thread and the button handlers read later, so the two web buttons pass a null URL
 * until their fetch has succeeded. Failures arrive as exception text inside the response string;
 * each fetch matches that text by prefix and shows an alert whose OK button finishes the activity.
 * The image buttons open links, place a call, compose mail, or launch or look up another app.
 */
package com.BririLix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BririLixActivity extends Activity {
	Button btnNextPage,btnNewItems,btnAboutUs;
	/**
	 * Wrapped replies: res for categories, res1 for new items, res2 for about-us; each is
	 * overwritten on every fetch.
	 */
	String res,res1,res2;
	CallSoap cs;
	ImageView imgHeader,imgFb,imgYouTube,imgDial,imgGmail,imgClean;
	JSONObject jsonObj,jsonObj1,jsonObj2;
	ListView lv;
	/**
	 * Rows for the list adapter, one map per category with the keys urlt, url, urlgrp and idno.
	 */
	ArrayList<HashMap> postArray;
	JSONArray postJson = null;
	JSONArray postJson1 = null;
	JSONArray postJson2 = null;
	 /**
	  * Set from the last entry of their reply arrays; null until then, and handed as-is to
	  * WebViewActivity.
	  */
	 String newItemUrl,aboutUsUrl;
	/**
	 * Shared progress dialog: each button press replaces the reference, and the fetch error paths
	 * and the adapter step dismiss whichever dialog it holds at that moment.
	 */
	ProgressDialog p;
	
	// flag for Internet connection status
		Boolean isInternetPresent = false;

	// Connection detector class
	ConnectionDetector cd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// StrictMode exists from API 9, hence the guard; permitAll stops the thread policy from
		// flagging disk or network access on the UI thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		btnNextPage = (Button) findViewById(R.id.btnNextPage);
		imgHeader = (ImageView) findViewById(R.id.imgHeader);
		lv = (ListView) findViewById(R.id.listView1);
		imgFb=(ImageView)findViewById(R.id.imgFB);
		imgYouTube=(ImageView)findViewById(R.id.imgYouTube);
		imgDial=(ImageView)findViewById(R.id.imgDial);
		imgGmail=(ImageView)findViewById(R.id.imgGmail);
		imgClean=(ImageView)findViewById(R.id.imgClean);
		btnNewItems=(Button)findViewById(R.id.btnNewItems);
		btnAboutUs=(Button)findViewById(R.id.btnAboutUs);
		cs = new CallSoap();
		cd = new ConnectionDetector(getApplicationContext());
		
		 // get Internet status
		  isInternetPresent = cd.isConnectingToInternet();
		  // With no connection at start nothing is fetched, but the listeners below are still
		  // attached until the alert's OK closes the activity.
		  if (isInternetPresent) {
		  try {
			  
			// Indeterminate and not cancelable, so it blocks input until the worker posts the
			// adapter or an error path dismisses it.
			p=ProgressDialog.show(this,"","Loading...", true, false);
		new Thread(new Runnable() {
			public void run() {
				// Must run first, because it assigns the postArray that the adapter below wraps.
				populateList();
				// Connectivity is checked again before each later fetch because the previous call
				// may have taken long; a lost connection skips that fetch and raises the alert.
				isInternetPresent = cd.isConnectingToInternet();
				  if (isInternetPresent) {
					  populateListNew();
				  }else{
					  showAlertDialog(BririLixActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
				  }
				  isInternetPresent = cd.isConnectingToInternet();
				  if (isInternetPresent) {
				  populateListAboutUs();
				  }else{
					  showAlertDialog(BririLixActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
				  }
				
				// Built even after an error, when postArray is empty or holds only the entries
				// parsed before the failure; setting it on the list must happen on the UI thread.
				final ListAdapter adapter = new ListAdapter(BririLixActivity.this, postArray);
				runOnUiThread(new Runnable() {
					public void run() {
						lv.setAdapter(adapter);
						p.dismiss();
					}
				});
			}
		}).start();
	} catch (Exception e) {
		e.printStackTrace();
	}
		  }else{
			  
				// Internet connection is not present
				// Ask user to connect to Internet
				showAlertDialog(BririLixActivity.this, "No Internet Connection",
						"You don't have internet connection.", false);
		  }
		btnNextPage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The target activity is started from a new thread, and the dialog is
					// dismissed there.
					p=ProgressDialog.show(BririLixActivity.this,"","Loading...", true, false);
				new Thread(new Runnable() {
					public void run() {
					Intent myIntent = new Intent(getApplicationContext(), MenuItem.class);
					startActivity(myIntent);
					p.dismiss();
					}
				}).start();
			}
				catch (Exception e) {
				p.dismiss();
			}
			}
		});
		btnNewItems.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					p=ProgressDialog.show(BririLixActivity.this,"","Loading...", true, false);
				new Thread(new Runnable() {
					public void run() {
					Intent myIntent = new Intent(getApplicationContext(), WebViewActivity.class);
					// Sent under the key weburl; it is null if populateListNew failed, got an
					// empty array or has not finished.
					myIntent.putExtra("weburl",newItemUrl);
					startActivity(myIntent);
					p.dismiss();
					}
				}).start();
			}
				catch (Exception e) {
				p.dismiss();
				e.printStackTrace();
			}
			}
		});
		btnAboutUs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					p=ProgressDialog.show(BririLixActivity.this,"","Loading...", true, false);
				new Thread(new Runnable() {
					public void run() {
					Intent myIntent = new Intent(getApplicationContext(), WebViewActivity.class);
					// Same as the new-items button, but with aboutUsUrl from populateListAboutUs.
					myIntent.putExtra("weburl",aboutUsUrl);
					startActivity(myIntent);
					p.dismiss();
					}
				}).start();
			}
				catch (Exception e) {
				p.dismiss();
				e.printStackTrace();
			}
			}
		});
		imgFb.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				try {
				    	  // ACTION_VIEW with a web URL lets the system choose a browser or a
				    	  // registered app; any failure, including no handler, shows the toast.
				    	  Intent facebookIntent = new Intent(Intent.ACTION_VIEW); 
				    	  String facebookUrl = "https://www.facebook.com/exampleoffice"; 
				    	  facebookIntent.setData(Uri.parse(facebookUrl));
				    	  startActivity(facebookIntent);
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Something is wrong.Please try again later.",Toast.LENGTH_LONG).show(); 
				}
				
			}
		});
		imgYouTube.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				try {
				    	  Intent youtubeIntent = new Intent(Intent.ACTION_VIEW); 
				    	  String youtubeUrl = "https://www.youtube.com/user/exampleoffice"; 
				    	  youtubeIntent.setData(Uri.parse(youtubeUrl));
				    	  startActivity(youtubeIntent);
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Something is wrong.Please try again later.",Toast.LENGTH_LONG).show(); 
				}
				
			}
		});

		imgDial.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				
				try {
			        // ACTION_CALL places the call without a confirmation screen and needs the
			        // CALL_PHONE permission; only ActivityNotFoundException is caught here.
			        Intent my_callIntent = new Intent(Intent.ACTION_CALL);
			        my_callIntent.setData(Uri.parse("tel:"+"5550100000"));
			        startActivity(my_callIntent);
			    }
			    catch (ActivityNotFoundException e) {
			    	Toast.makeText(getApplicationContext(), "Error in your phone call"+e.getMessage(),Toast.LENGTH_LONG).show(); 
			    }
				
			}
		});

		imgGmail.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				
				try {
				        // The message/rfc822 type limits the chooser to apps that handle email;
				        // only the recipient is preset, while the subject and body start empty.
				        String[] recipients = { "office@mail.example"}; Intent email = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				        email.setType("message/rfc822");
				        email.putExtra(android.content.Intent.EXTRA_EMAIL, recipients); 
				        email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				        email.putExtra(android.content.Intent.EXTRA_TEXT, ""); 
				        try {
				            startActivity(Intent.createChooser(email,"Choose an email client from..."));
				        } catch (ActivityNotFoundException e) {
				            Toast.makeText(BririLixActivity.this, "No email client installed.",Toast.LENGTH_LONG).show();
				        }  
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Something is wrong.Please try again later.",Toast.LENGTH_LONG).show(); 
				}
				
			}
		});

		imgClean.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				
				// If the package is present, its launch intent is started; otherwise its store
				// listing opens in whatever app handles that URL.
				boolean installed  =   appInstalledOrNot("com.shuchitajnd.shuchitajunagadh");
				if  (installed)  {
					Intent LaunchIntent = getPackageManager()
							.getLaunchIntentForPackage(
									"com.shuchitajnd.shuchitajunagadh");
					startActivity(LaunchIntent);
					System.out.println("App is already installed on your phone");
		       } else {
		    	   System.out.println("App is not currently installed on your phone");   
		    	   // not installed: open its store page instead
		    	   try {
		    		   
		   			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
		   					Uri.parse("https://play.google.com/store/apps/details?id=com.shuchitajnd.shuchitajunagadh"));
		   			startActivity(viewIntent);

		   		} catch (Exception e) {
		   			e.printStackTrace();
		   		}
		       }
		}});
	}
	
	/**
	 * True when the package manager knows the given package name.
	 */
	private boolean  appInstalledOrNot(String packageName)  {
	    PackageManager pm  =  getPackageManager();
	    boolean app_installed ;
	    try  {
	        // GET_ACTIVITIES only widens the returned info; the result depends solely on whether
	        // the lookup throws NameNotFoundException.
	        pm.getPackageInfo(packageName,  PackageManager.GET_ACTIVITIES);
	        app_installed  =  true ;
	    }
	    catch  (PackageManager.NameNotFoundException e)  {
	        app_installed  =  false ;
	    }
	    return  app_installed ;
	}

	private void populateList() {
		
		// A fresh list on every call, so rows never pile up across calls and the adapter never
		// receives null.
		postArray = new ArrayList<HashMap>();
		HashMap<String, String> temp;
		res = cs.GetCategary();
		// The raw reply is wrapped as a JSON object, which org.json accepts with an unquoted key:
		// a reply [{...}] becomes {Categary:[{...}]} and is read back below. Error text is wrapped
		// the same way, e.g. {Categary:java.net.SocketTimeoutException: ...}, which the prefix
		// tests catch.
		res="{Categary:"+res+"}";
		// These prefixes match CallSoap's exception text; a different exception type falls through
		// to JSON parsing, where it fails.
		if(res.startsWith("{Categary:java.net.SocketTimeoutException: failed to connect to soap-service.example after 20000ms")){
			
			// This connect-timeout case must be tested before the general SocketTimeoutException
			// prefix, because that prefix also matches it.
			runOnUiThread(new Runnable() {
				public void run() {
					p.dismiss();
					showAlertDialog(BririLixActivity.this, "Error",
							"Failed to connect to Server.", false);
				}
			});
			
		}else
		if(res.startsWith("{Categary:java.net.SocketTimeoutException")){
			
			runOnUiThread(new Runnable() {
				public void run() {
					p.dismiss();
					showAlertDialog(BririLixActivity.this, "Error",
							"Server is not responding.Try again later.", false);
				}
			});
			
		}else if(res.equals("{Categary:[]}")){
			
			// Only an exactly empty array matches; a reply such as [ ] with a space falls through
			// to parsing and yields zero rows with no message.
			runOnUiThread(new Runnable() {
				public void run() {
					p.dismiss();
					showAlertDialog(BririLixActivity.this, "Error",
							"No Category Found.", false);
				}
			});
			
		}else{
		try {
			
			postJson = new JSONObject(res).getJSONArray("Categary");
			// looping through all categories
		      for(int i = 0; i < postJson.length(); i++){
		    	  JSONObject c = postJson.getJSONObject(i);
		        	temp = new HashMap<String, String>();
		        	// Every entry must carry all four keys; a missing key throws JSONException and
		        	// leaves the rows already added in postArray.
		        	temp.put("urlt", c.getString("urlt"));
		        	temp.put("url", c.getString("url"));	
		        	temp.put("urlgrp", c.getString("urlgrp"));
		        	temp.put("idno", c.getString("idno"));
		        	
		          postArray.add(temp);
		      }
			
		} catch (JSONException e) {
        e.printStackTrace();
        // Runs on the worker thread; showAlertDialog posts the show to the UI thread, and the
        // progress dialog stays up until the adapter step dismisses it.
        showAlertDialog(BririLixActivity.this, "Error", "Failed to connect to Server.", false);
     }
		
	}//last else
	
	}

	private void populateListNew() {
		
		
			// Uses the same wrapping and prefix checks as populateList, plus an
			// UnknownHostException prefix that maps to the connect-failure message.
			res1 = cs.GetNewItem();
			res1="{CategaryNewItem:"+res1+"}";
			if(res1.startsWith("{CategaryNewItem:java.net.SocketTimeoutException: failed to connect to soap-service.example after 20000ms")){
				
				runOnUiThread(new Runnable() {
					public void run() {
						p.dismiss();
						showAlertDialog(BririLixActivity.this, "Error",
								"Failed to connect to Server.", false);
					}
				});
				
			}else
			if(res1.startsWith("{CategaryNewItem:java.net.UnknownHostException: Unable to resolve host")){
				
				runOnUiThread(new Runnable() {
					public void run() {
						p.dismiss();
						showAlertDialog(BririLixActivity.this, "Error",
								"Failed to connect to Server.", false);
					}
				});
				
			}else
			if(res1.startsWith("{CategaryNewItem:java.net.SocketTimeoutException")){
				
				runOnUiThread(new Runnable() {
					public void run() {
						p.dismiss();
						showAlertDialog(BririLixActivity.this, "Error",
								"Server is not responding.Try again later.", false);
					}
				});
				
			}else if(res1.equals("{CategaryNewItem:[]}")){
				
				runOnUiThread(new Runnable() {
					public void run() {
						p.dismiss();
						showAlertDialog(BririLixActivity.this, "Error",
								"No Category Found.", false);
					}
				});
				
			}else{
			try {
				
				postJson1 = new JSONObject(res1).getJSONArray("CategaryNewItem");
				// the last entry's url wins
			      for(int i = 0; i < postJson1.length(); i++){
			    	  JSONObject c = postJson1.getJSONObject(i);
			        	
			    	  // Only url is read; a parse error is just logged, so newItemUrl stays null
			    	  // or keeps the value from the entries read before the failure.
			    	  newItemUrl = c.getString("url");	
			      }
				
			} catch (JSONException e) {
	        e.printStackTrace();
	     }
			
		}//last else
		
		
	}
	private void populateListAboutUs() {
		
		
		// Mirrors populateListNew without the UnknownHostException check, so such a reply reaches
		// the JSON parser and fails there.
		res2 = cs.GetAboutUsItem();
		res2="{CategaryAboutUsItem:"+res2+"}";
		if(res2.startsWith("{CategaryAboutUsItem:java.net.SocketTimeoutException: failed to connect to soap-service.example after 20000ms")){
			
			runOnUiThread(new Runnable() {
				public void run() {
					p.dismiss();
					showAlertDialog(BririLixActivity.this, "Error",
							"Failed to connect to Server.", false);
				}
			});
			
		}else
		if(res2.startsWith("{CategaryAboutUsItem:java.net.SocketTimeoutException")){
			
			runOnUiThread(new Runnable() {
				public void run() {
					p.dismiss();
					showAlertDialog(BririLixActivity.this, "Error",
							"Server is not responding.Try again later.", false);
				}
			});
			
		}else if(res2.equals("{CategaryAboutUsItem:[]}")){
			
			runOnUiThread(new Runnable() {
				public void run() {
					p.dismiss();
					showAlertDialog(BririLixActivity.this, "Error",
							"No Category Found.", false);
				}
			});
			
		}else{
		try {
			
			postJson2 = new JSONObject(res2).getJSONArray("CategaryAboutUsItem");
			// the last entry's url wins
		      for(int i = 0; i < postJson2.length(); i++){
		    	  JSONObject c = postJson2.getJSONObject(i);
		        	
		    	  aboutUsUrl = c.getString("url");	
		      }
			
		} catch (JSONException e) {
        // No alert here: aboutUsUrl stays null or at the last value read successfully.
        e.printStackTrace();
     }
		
	}//last else
	
	
}

/**
	 * Shows a non-cancelable alert dialog; pressing OK closes this activity.
	 * */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// Created and shown through runOnUiThread, so it can be called from the worker thread as
		// well.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				BririLixActivity.this);
		// set title
		alertDialogBuilder.setTitle(title);

		// set icon
		alertDialogBuilder.setIcon(R.drawable.fail);
		// set dialog message
		alertDialogBuilder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						BririLixActivity.this.finish();
					}
				});

		// create alert dialog and show it
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Creation and display happen on the UI thread; any exception they throw is
					// only logged.
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	 public void onBackPressed() {
		 // Terminates the whole process rather than just finishing this activity.
		 System.exit(0);
	    }
}
