/*
 * Shows the result of one baggage file search: a summary line, the passenger's contact details, an
 * expandable list with one group per bag, an airline logo fetched in the background, a banner ad
 * and a promotion button. onCreate reads the searched file and its reference, surname and airport
 * label from the launching intent's extras. It builds groupList and bagDetailsCollection through
 * createGroupChildList and hands both to the list adapter. For a matched file, the reference and
 * surname are also written to preferences so the settings screen can show them. The auto check box
 * and the promotion button only point the user to the store page and record analytics events.
 */
package com.torvitec.fmblite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvitec.fmblite.entity.WTfile;
import com.torvitec.fmblite.entity.WTfileBag;
import com.torvitec.fmblite.utility.ExpandableListAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FMB_RisultatoListActivity extends Activity {
	ExpandableListView elwBaggageData;
	String WTFileReference, WTSurname;
	/**
	 * groupList holds the group labels in bag order, and bagDetailsCollection maps each label to
	 * its six detail lines; createGroupChildList rebuilds both and the adapter reads them.
	 */
	List<String> groupList;
	List<String> childList;
	Map<String, List<String>> bagDetailsCollection;
	EditText edResult;
	CheckBox ckSetAuto;
	private AdView adView;

	/**
	 * Analytics tracker used by the store-link handlers; onCreate sets it before any click handler
	 * can run.
	 */
	Tracker myTracker = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.risultatolist);
		Log.d("ale", "ListStarted");
		ckSetAuto = (CheckBox) findViewById(R.id.ckSetFileasAuto);

		// Get tracker.
		GoogleAnalytics myInstance = GoogleAnalytics.getInstance(this);
		myTracker = myInstance.getTracker(getString(R.string.ga_trackingId));

		// Look up the AdView as a resource and load a request.
		adView = (AdView)this.findViewById(R.id.adsBannerResults);
		//Request the banner
		AdRequest adRequestBanner = new AdRequest.Builder().build();
		adView.loadAd(adRequestBanner);

		// Without extras nothing about the file is shown, but the button and check box handlers
		// below are still attached.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// Every extra key is the package name followed by a suffix, so the sending activity
			// must build its keys the same way.
			WTfile currentFile = (WTfile) extras
					.getSerializable(getPackageName() + "WTFile");

			WTFileReference = extras.getString(getPackageName()
					+ "filereference");
			WTSurname = extras.getString(getPackageName() + "surname");

			String summary = "File:   " + WTFileReference + " - " + WTSurname
					+ " ( " + currentFile.getCreation_date() + " )\n";

			TextView edSummary = (TextView) findViewById(R.id.lbSummary);

			edSummary.setText(summary);

			// For a file with no match, only the result message is appended to the summary; the
			// bag list, the logo and the preference saving are all skipped.
			if (currentFile.isNoMatch()) {
				summary += currentFile.getTransactionResultMsg();
				edSummary.setText(summary);
			} else {

				elwBaggageData = (ExpandableListView) findViewById(R.id.elwBaggageList);
				elwBaggageData.setDividerHeight(2);
				elwBaggageData.setGroupIndicator(null);
				elwBaggageData.setClickable(true);

				// Must run before the adapter is built, because it fills groupList and
				// bagDetailsCollection.
				createGroupChildList(currentFile.getBag_list());

				final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(
						this, groupList, bagDetailsCollection);
				elwBaggageData.setAdapter(expListAdapter);

				elwBaggageData
						.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {
								final String selected = (String) expListAdapter
										.getChild(groupPosition, childPosition);
								Toast.makeText(getBaseContext(), selected,
										Toast.LENGTH_LONG).show();

								return true;
							}
						});

				TextView lbAirport = (TextView) findViewById(R.id.lbAirport);
				lbAirport.setText("Airport: "
						+ extras.getString(getPackageName() + "airportDesc"));

				summary += "\n" + " - email:  " + currentFile.getPax_email1()
						+ "\n" + " - mobile: " + currentFile.getPax_mobile1()
						+ "\n" + " - home ph: "
						+ currentFile.getPax_homePhone1() + "\n"
						+ " - address: "
						+ currentFile.getPax_permanent_address() + "\n"
						+ " - temp address: "
						+ currentFile.getPax_temporary_address();

				edSummary.setText(summary);

				try {

					String ImageUrl = "http://www.worldtracer.aero/filedsp/images/";

					// The logo name is the fourth and fifth characters of the file reference in
					// lower case, e.g. a reference "ABCDE123" gives "de.gif". A reference shorter
					// than five characters throws here, and the catch below only logs it, so no
					// logo is loaded.
					ImageUrl += WTFileReference.substring(3, 5).toLowerCase()
							+ ".gif";

					ImageView imgAirline = (ImageView) findViewById(R.id.ImgAirline);

					RetrieveAirlineLogo airlineLogoRet = new RetrieveAirlineLogo(
							getApplicationContext(), imgAirline);
					// The download runs in the background and the screen does not wait for it; a
					// null result leaves the image unchanged.
					airlineLogoRet.execute(ImageUrl, "image.jpg");

				} catch (Exception e1) {
					Log.e("ale", "Error in decode airline:" + e1.getMessage());
				}

				// Remembers this file as the last one searched, in a private preferences file
				// separate from the default preferences that the settings screen uses.
				try {
					SharedPreferences prefs = getSharedPreferences(
							"MY_PREFERENCES", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefEdit = prefs.edit();

					prefEdit.putString("LAST_FILE", WTFileReference);
					prefEdit.putString("LAST_SURNAME", WTSurname);
					prefEdit.commit();

					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());

					SharedPreferences.Editor pref = settings.edit();

					// The settings screen's file number and surname are filled only while still
					// empty, so values the user typed there are kept.
					if (settings.getString("checkFileNumber", "").equals(""))
						pref.putString("checkFileNumber", WTFileReference);

					if (settings.getString("checkSurname", "").equals(""))
						pref.putString("checkSurname", WTSurname);

					pref.commit();
				} catch (Exception ex) {
					Log.e("ale", "Save sharesettings:" + ex.getMessage());
				}

			}
		}

		Button btPromotion = (Button) findViewById(R.id.buttonPromotion);
		btPromotion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(Uri.parse("market://details?id=" + "ale.fmb"));
				// The analytics event is sent before the store page opens, labelled with where the
				// click came from.
				myTracker.send(MapBuilder.createEvent("UI", "ClickFMBadv", "fromResult",
						null).build());
				startActivity(intent);
			}
		});

		// Any change of the box shows the full-version dialog and then clears the box again, so
		// the auto check option never stays on in this activity.
		ckSetAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        AlertDialog.Builder builder = new AlertDialog.Builder(FMB_RisultatoListActivity.this);
		        builder.setMessage("Buy the FULL version of \"Find My Bags\" App to enjoy auto notification functionality!")
		               .setPositiveButton("OK !!!", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		            		   Intent intent = new Intent(Intent.ACTION_VIEW);

		       				intent.setData(Uri.parse("market://details?id="
		       						+ "ale.fmb"));
		       				
		       				myTracker.send(MapBuilder.createEvent("UI", "ClickFMBadv", "fromResultCheckbuttonAd",
		       						null).build());
		       				startActivity(intent);
		                   }
		               })
		               .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                       // User cancelled the dialog
		                   }
		               });
		        // Create the AlertDialog object and show it
		        AlertDialog alertDialog = builder.create();
		        alertDialog.show();
		        ckSetAuto.setChecked(false);
		    }

		});
	}

	/**
	 * Turns the bag array into one group label and six detail lines per bag, numbering bags from 1
	 * in array order; an empty array leaves both collections empty. A label such as "Baggage 2 -
	 * <tag> - <short status>" is also the map key, and the running number keeps labels distinct
	 * even when two bags share a tag and status.
	 */
	private void createGroupChildList(WTfileBag[] currentBagData) {

		bagDetailsCollection = new LinkedHashMap<String, List<String>>();
		groupList = new ArrayList<String>();

		int nBag = 1;

		for (WTfileBag currentBag : currentBagData) {

			String status = "";

			// Uses the local-language status when present and non-empty, otherwise the English
			// one; both are trimmed.
			if (currentBag.getStatusDesc_LocalLang() == null
					|| currentBag.getStatusDesc_LocalLang().isEmpty())
				status = currentBag.getStatusDesc_EN().trim();
			else
				status = currentBag.getStatusDesc_LocalLang().trim();

			final String currentBagTag = "Baggage " + nBag + " - "
					+ currentBag.getTag_number() + " - "
					+ currentBag.getStatusShortDesc_EN();

			// A long toast is shown for each bag as it is added.
			Toast.makeText(getApplicationContext(), currentBagTag,
					Toast.LENGTH_LONG).show();

			groupList.add(currentBagTag);
			String bagDetails[] = new String[] { "Status:  " + status,
					"Received: " + currentBag.getDateReceived(),
					"Delivered:" + currentBag.getDateDelivered(),
					"Type:   " + currentBag.getBagType(),
					"Color   " + currentBag.getColor(),
					"Brand:  " + currentBag.getBrandName() };

			// Each bag gets a new list because the map keeps a reference to it; reusing one list
			// would give every group the last bag's lines.
			childList = new ArrayList<String>();
			for (String line : bagDetails)
				childList.add(line);

			bagDetailsCollection.put(currentBagTag, childList);

			nBag++;
		}
	}

	/**
	 * Places the group indicator in a band from 35 dp to 5 dp in from the right screen edge. On a
	 * 1080-pixel-wide screen at density 3 the bounds are 975 to 1065 pixels, since
	 * getPixelsFromDips rounds dips times density by adding 0.5 before truncating.
	 */
	private void setGroupIndicatorToRight() {
		/* Get the screen width */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		elwBaggageData.setIndicatorBounds(width
				- getPixelsFromDips(35), width - getPixelsFromDips(5));
	}

	// Convert dip to pixel
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	/**
	 * Downloads the URL's content and decodes it as a drawable, returning null on any failure. It
	 * blocks on the network, so it is called only from RetrieveAirlineLogo's background step.
	 */
	private static Drawable loadImageDrawable(Context ctx, String _url,
			String pImageName) {

		Drawable image;
		try {
			URL url = new URL(_url);
			InputStream is = (InputStream) url.getContent();
			image = Drawable.createFromStream(is, "src");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			image = null;
			Log.e("ale", "LoadDrawable:" + e.getMessage());
		}

		return image;
	}

	/**
	 * Adds two checkable items in this order: App Settings with id 1 and New File Search with id
	 * 2. getItem(0) and getItem(1) therefore match them by position.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		int order = 1;
		int GroupA = 0;
		menu.add(GroupA, 1, order++, "App Settings").setCheckable(true);
		menu.add(GroupA, 2, order++, "New File Search").setCheckable(true);
		menu.getItem(0).setIcon(android.R.drawable.ic_menu_preferences);
		menu.getItem(1).setIcon(android.R.drawable.ic_menu_search);

		return true;
	}

	/**
	 * Id 1 opens the settings screen and id 2 starts a new search; returning true reports every
	 * selection as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			try {
				finish();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if (item.getItemId() == 1) {
			Intent intentSettings = new Intent(getApplicationContext(),
					FMB_Settings.class);
			startActivity(intentSettings);
		} else if (item.getItemId() == 2) {
			Intent intentNewSearch = new Intent(getApplicationContext(),
					FMB_RequestActivity.class);
			startActivity(intentNewSearch);

		}

		return true;
	}

	/**
	 * The EasyTracker start and stop calls bracket the activity's visible lifetime for screen
	 * tracking.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Downloads the airline logo in the background: params[0] is the image URL and params[1] a
	 * name passed on to loadImageDrawable.
	 */
	private class RetrieveAirlineLogo extends AsyncTask<String, String, Drawable> {

		private Context currentCtx;
		private ImageView imgAirline;

		public RetrieveAirlineLogo(Context _ctx, ImageView _imgAirline) {
			currentCtx = _ctx;
			imgAirline = _imgAirline;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			return loadImageDrawable(currentCtx, params[0], params[1]);
		}

		@Override
		protected void onPostExecute(Drawable image) {
			// Runs on the UI thread; a null result means the download failed, and the image view
			// keeps its current content.
			if (image != null) {
				imgAirline.setImageDrawable(image);
				Log.d("ale", "imageloader OK");
			}
		}
	}
}
