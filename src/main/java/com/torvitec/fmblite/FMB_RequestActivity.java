/*
 * Collects a file reference and a surname, checks them, and looks up the matching record on a
 * background thread before opening the result list. onCreate wires up the fields, buttons,
 * analytics tracker and ads, and prefills both inputs from shared preferences. The search button
 * and the Enter key on the surname field both lead to startSearchProcess, which validates the
 * input, shows a blocking progress dialog and runs the inner AsyncTask. Its doInBackground fills
 * the shared fields airportDesc and currentFile. onPostExecute then dismisses the dialog and
 * either shows an error toast or passes the record on through showListResult.
 */
package com.torvitec.fmblite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvitec.fmblite.entity.WTfile;
import com.torvitec.fmblite.utility.Utility;
import com.torvitec.fmblite.utility.WT_Connection;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FMB_RequestActivity extends Activity {

	private InterstitialAd interstitial;
	
	/**
	 * The input filters cap the file reference at 10 characters and force capitals. The search
	 * code reads the airport and airline codes from its first five characters.
	 */
	EditText edFileNumber,edSurname;
	Button btnStart;
	/**
	 * Created by startSearchProcess just before the task starts, and dismissed in every branch of
	 * onPostExecute.
	 */
	ProgressDialog pd;
	boolean attiva_scelta=false;
	/**
	 * Written on the worker thread in doInBackground and read in showListResult, which runs only
	 * after onPostExecute, so the value is complete by then.
	 */
	String airportDesc="";
	/**
	 * Result of the last lookup. onPostExecute treats null as a connection failure.
	 */
	WTfile currentFile=null;
	Tracker myTracker;
	
	/**
	 * Set to empty here, then to "EN" before each search, and passed upper-cased as the third
	 * search parameter.
	 */
	String translationPreference;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);  
	  setContentView(R.layout.request);	
		
		Log.d("ale","Started");
		// A nonzero result of masking FLAG_DEBUGGABLE marks a debuggable build. This flag drives
		// both the toast and the prefilled inputs further down.
		boolean isDebuggable =  ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
		if (isDebuggable) Toast.makeText(getApplicationContext(),"*** DEBUG MODE ON ***",Toast.LENGTH_LONG).show();

		edFileNumber=(EditText)findViewById(R.id.ed_fileNumber);
		edSurname=(EditText)findViewById(R.id.ed_surname);

		CheckBox ckTranslation = (CheckBox)  findViewById(R.id.ckLangTranslation);
		
		// Get tracker.
		GoogleAnalytics myInstance = GoogleAnalytics.getInstance(this); 
		myTracker= myInstance.getTracker(getString(R.string.ga_trackingId));
	 
		// Every click, whichever state it produces, shows the upgrade dialog and then unchecks the
		// box, so the box does not stay checked.
		ckTranslation.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	        	  try{
		        		  		AlertDialog.Builder builder = new AlertDialog.Builder(FMB_RequestActivity.this); 
		        				builder.setMessage("Buy the FULL version of \"Find My Bags\" App to enjoy translation functionality!")
	  	        				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	  									@Override
	  									public void onClick(DialogInterface dialog, int id) {
	  										//Tracker
	  										myTracker.send(MapBuilder.createEvent("UI","ClickFMBadv","fromRequestCheckBoxTranslate", null).build());

	  										Intent intent = new Intent(Intent.ACTION_VIEW);
	  										intent.setData(Uri.parse("market://details?id=ale.fmb"));
	  										startActivity(intent);
	  									}
	  								}).setNegativeButton("No", new DialogInterface.OnClickListener() {
	  	            	                 @Override
	  	            	                 public void onClick(DialogInterface dialog, int id) {}});
		        				AlertDialog alertDialog = builder.create();
		        				alertDialog.show(); 
		        				
		        				// Next time uncheck.
		        				ckTranslation.setChecked(false);
	        	  } catch(Exception e) {
	        				Log.e("Error dialog",e.getMessage());
	        				pd.dismiss();
	        				Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
	        		}
	          }
	        });
		
		Button btPromotion = (Button) findViewById(R.id.buttonPromotion);
		// Sends the same category and action as the checkbox dialog but a different label, so
		// analytics can tell the two entry points apart.
		btPromotion.setOnClickListener(new View.OnClickListener() {

	         public void onClick(View v) {

	        	//Tracker
					myTracker.send(MapBuilder.createEvent("UI","ClickFMBadv","fromRequest", null).build());

	        	Intent intent = new Intent(Intent.ACTION_VIEW);
    			intent.setData(Uri.parse("market://details?id=ale.fmb"));
    			startActivity(intent);

	         }
		});
		
		// If the drawable is missing, the error is logged and the image keeps whatever the layout
		// gave it.
		try {
			ImageView imgHome = (ImageView)findViewById(R.id.ImageView01);
			imgHome.setImageDrawable(this.getResources().getDrawable(R.drawable.home));
		} catch (Resources.NotFoundException e) {
			Log.e("ale","Setting image error."+ e.getMessage());
		}
		
		
		// The 10-character cap, together with the length check in startSearchProcess, means only
		// references of exactly 10 characters reach the search.
		edFileNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
		edSurname.setFilters(new InputFilter[]{ new InputFilter.AllCaps()});
		edFileNumber.setInputType(InputType.TYPE_CLASS_TEXT);
		
		edSurname.setOnKeyListener(new View.OnKeyListener() {
	        // Enter is consumed on both key down and key up so it is not handled further, but only
	        // ACTION_DOWN starts a search, so one press gives one search.
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            // The "enter" button starts the search.
	    		if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
	                if (event.getAction() == KeyEvent.ACTION_DOWN)
	                    startSearchProcess();
	                return true;
	            }
	            return false;
	        }
	    });
		
		
		// Prefills the inputs from private preferences, with an empty string when no value is
		// stored.
		SharedPreferences sp = getSharedPreferences("MY_PREFERENCES", MODE_PRIVATE);
		edFileNumber.setText(sp.getString("LAST_FILE",""));
		edSurname.setText(sp.getString("LAST_SURNAME",""));	
		
		translationPreference = "";
		
		// Search click.
		btnStart = (Button)findViewById(R.id.btn_startSearch);	
		btnStart.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	        	  startSearchProcess();
	          }
	        });
		
		// In debuggable builds these fixed texts replace the values just read from preferences.
		if (isDebuggable){
			edFileNumber.setText("xxxx");
			edSurname.setText("xxx");
		}

		
		// Google interstitial advertisement.
		this.interstitial = new InterstitialAd(this);
		this.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder()
		        .build();
		
		this.interstitial.loadAd(adRequest);
		
		    // Look up the AdView as a resource and load a request.
		    adView = (AdView) this.findViewById(R.id.adsBannerHome);
		    
		    adView.loadAd(new AdRequest.Builder().build());
	 }
	 
	 

	
	public void displayInterstitial() {
		    // Shows the ad only if loading has finished; otherwise it does nothing and does not
		    // retry.
		    if (this.interstitial.isLoaded()) {
		      this.interstitial.show();
		    }
		  }
	 
	 /**
	  * The checks run in order (empty file reference, empty surname, fewer than 10 characters),
	  * and the first one that fails shows its message and stops. For example, "ABC" with any
	  * surname gets the invalid-number message. Valid values are trimmed, upper-cased and written
	  * back, so the task and showListResult read the normalised text.
	  */
	 private void startSearchProcess() {
		 
		 try{
		 	  if (edFileNumber.getText().length()==0) 
	        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_empty_fileNumber),Toast.LENGTH_LONG).show();
	        	else if (edSurname.getText().length()==0)
	        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_empty_surname),Toast.LENGTH_LONG).show();
	        	else if (edFileNumber.length()<10)
	        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_invalid_filenumber),Toast.LENGTH_LONG).show();
	        	else {
	        		edFileNumber.setText(edFileNumber.getText().toString().trim().toUpperCase());
	        		edSurname.setText(edSurname.getText().toString().trim().toUpperCase());
	        		// The last argument makes the dialog non-cancelable, so the user cannot
	        		// dismiss it while the lookup runs.
	        		pd = ProgressDialog.show(FMB_RequestActivity.this, "Searching...","Connecting worldwide database...", true,false);
	        		// Here the name refers to the inner AsyncTask class, not to this method.
	        		startSearchProcess ssp = new startSearchProcess();	        		
	        		
	        		translationPreference="EN";
	        		
	        		// The order of file reference, surname and language becomes params[0],
	        		// params[1] and params[2] in doInBackground.
	        		ssp.execute(edFileNumber.getText().toString(),edSurname.getText().toString(), translationPreference.toUpperCase());
	        		// The file reference starts with the airport code (3 chars) followed by the airline code (2 chars).
	        		myTracker.send(MapBuilder.createEvent("Airport", edFileNumber.getText().toString().substring(0,3).toUpperCase(), null, null).build());
					// Since the reference is exactly 10 characters here, both substrings are in
					// range. For example, "ABCDE12345" sends "ABC" as the airport and "DE" as the
					// airline.
					myTracker.send(MapBuilder.createEvent("Airline", edFileNumber.getText().toString().substring(3,5).toUpperCase(), null, null).build());
					// Runs right after the task starts, so the ad appears over the progress dialog
					// while the search is in progress.
					displayInterstitial();
	        	}  
		  } catch(Exception e) {
				Log.e("Error connecting",e.getMessage());
				pd.dismiss();
				Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
			}
	 }

	
	/**
	 * The string result is an ignored empty value. The real output reaches onPostExecute through
	 * the fields airportDesc and currentFile.
	 */
	private class startSearchProcess extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			 // Reset before each lookup so that a failed decode leaves an empty string rather than
			 // the previous search's airport.
			 airportDesc="";
		     try {
		    	   airportDesc= Utility.decodeIataAirport(edFileNumber.getText().toString().substring(0,3).toUpperCase(), getResources());
		     } catch(Exception e){
		    	  Log.e("ale","Error on decodeIataAirport:"+e.getMessage());
		     }	      
			  WT_Connection WTconnect = new WT_Connection();			  
		      // A blocking network call on the worker thread. Its return value decides which
		      // branch onPostExecute takes.
		      currentFile=WTconnect.connectWTRequest(params[0],params[1],params[2]);
			  return "";
	   }
		@Override
		protected void onPostExecute(String result) {

			 // There are three outcomes: null gives a connection-error toast, a no-match record
			 // shows its own transaction message, and anything else opens the result list. Both
			 // error outcomes are also sent to analytics.
			 if (currentFile==null){
 	    		 String text="Connection Error, please verify your internet connection status";
 	    		 Log.e("ale",text);	
 	    		 pd.dismiss();
 	        	 Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
 	        	 myTracker.send(MapBuilder.createEvent("Error", "onPostExecute", "Error: "+text, null).build());
 	    	 } else if (currentFile.isNoMatch())	{
 	    		 	String text=currentFile.getTransactionResultMsg();
 	    		 	Log.e("ale",text);	
 	    		 	pd.dismiss();
 	    		 	Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
 	    		 	myTracker.send(MapBuilder.createEvent("Error", "onPostExecute", "No Match: "+text, null).build());
 	    	 }  else {
 	    		 	pd.dismiss();
 	    		 	Toast.makeText(getApplicationContext(), "Parsing results, Please wait...", Toast.LENGTH_SHORT).show();
 	    		 	showListResult(currentFile);
 	    	 } 
	   }
	}
	
	/**
	 * Every extra key is prefixed with the package name, e.g. package "p" gives "pWTFile", so the
	 * receiving activity must build its keys the same way. putExtra accepts the WTfile only as a
	 * Serializable or Parcelable value.
	 */
	private void showListResult(WTfile currentFile) {		
		String PackgName=getPackageName();
		
		//create an intent to show an other activity.
		Intent intentShowResult= new Intent(getApplicationContext(),
											FMB_RisultatoListActivity.class);
		   intentShowResult.putExtra(PackgName+"WTFile",currentFile);
		   intentShowResult.putExtra(PackgName+"airportDesc", airportDesc);
		   intentShowResult.putExtra(PackgName+"filereference", edFileNumber.getText().toString().trim().toUpperCase());
		   intentShowResult.putExtra(PackgName+"surname", edSurname.getText().toString().trim().toUpperCase());
		   // false marks this launch as coming from the search screen rather than from a
		   // notification.
		   intentShowResult.putExtra(PackgName+"CallByNotification", false);

		   Log.d("ale","Starting Intent List Result..");

		   // A failure to start the result activity is only logged, so the user sees no message.
		   try{
			   startActivity(intentShowResult);
		   } catch(Exception e) {
			   Log.e("ale","Error on start activity");
			   e.printStackTrace();
		   }
	}
	
 
	/**
	 * Item ids 1 (settings) and 0 (exit) are the values onOptionsItemSelected matches on. The
	 * increasing order value puts settings first.
	 */
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 super.onCreateOptionsMenu(menu);
			 //Options menu.
		
		 	int GroupA=0;
		 	int order=1;
			MenuItem miSettings=menu.add(GroupA, 1, order++, "App Settings").setCheckable(true);
			menu.add(GroupA, 0, order++, "Exit").setCheckable(true).setIcon(android.R.drawable.ic_menu_delete);
			
			miSettings.setIcon(android.R.drawable.ic_menu_preferences);
			
			return true;
		}
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Any id other than 0 or 1 falls through, and the method still reports the item as
		// handled.
		if (item.getItemId()==0){
				try {
					    finish();
				     } catch(Throwable e){
					      e.printStackTrace();
				     }
	    } else if (item.getItemId()==1) {
		  Intent intentSettings= new Intent(
					getApplicationContext(),
					FMB_Settings.class); 
		  startActivity(intentSettings);
	    }
		return true;
	}	
	
	/**
	 * Hides the soft keyboard using the window token of the view that currently has focus in the
	 * given activity.
	 */
	private static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(
	            Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(
	        activity.getCurrentFocus().getWindowToken(), 0);
	}
	
	// Banner Google.
	
	  private AdView adView;

	  /** Called when leaving the activity */
	  @Override
	  public void onPause() {
	    // The banner is paused before super.onPause, resumed after super.onResume and destroyed
	    // before super.onDestroy, so it follows the activity's visible lifetime.
	    adView.pause();
	    super.onPause();
	  }

	  /** Called when returning to the activity */
	  @Override
	  public void onResume() {
	    super.onResume();
	    adView.resume();
	  }

	  /** Called before the activity is destroyed */
	  @Override
	  public void onDestroy() {
	    adView.destroy();
	    super.onDestroy();
	  }
	  
	  
	  
	@Override
	  public void onStart() {
	    super.onStart();
	    // activityStart and activityStop bracket the visible period that EasyTracker reports for
	    // this screen.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
