/*
 * Settings screen for the auto check, check period, file number and surname preferences, which the
 * preference framework stores under their XML keys. A listener on each of these validates the
 * input and, while auto check is on, passes the period and the upper-cased reference and surname
 * to SetCheck. SetCheck only offers the full version through a dialog and turns auto check off
 * again, while CancelCheck cancels any alarm aimed at FMB_BroadcastReceiver. The result screen
 * prefills the file number and surname keys.
 */
package com.torvitec.fmblite;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

public class FMB_Settings extends PreferenceActivity {

	EditTextPreference edFileReference, edSurname;
	ListPreference listPeriods;
	CheckBoxPreference ckbTimerEnable;
	/**
	 * Request code for the receiver's PendingIntent; CancelCheck can only find an alarm created
	 * with this same code and an equal intent.
	 */
	final int PENDIND_INTENT_ID = 0; 

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);

		ckbTimerEnable = (CheckBoxPreference) findPreference("ckEnableTimer");
		listPeriods = (ListPreference) findPreference("listPeriodsTime");

		edFileReference = (EditTextPreference) findPreference("checkFileNumber");
		edSurname = (EditTextPreference) findPreference("checkSurname");
		
		//FOR LITE VERSION, IT NOT ACTIVATE AUTOCHECK FUNCTIONALITY

		ckbTimerEnable
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {

						boolean ret = true;

						// A null value means that preference was never saved; in that case the box
						// is cleared and the click is reported as not handled.
						if (edFileReference.getText() == null
								|| edSurname.getText() == null
								|| listPeriods.getValue() == null) {

							Toast.makeText(
									getApplicationContext(),
									"Set valid Check Period, File Reference and Surname before active auto check.",
									Toast.LENGTH_LONG).show();

							ckbTimerEnable.setChecked(false);
							ret = false;
						} else {
							Log.v("ale", "SP. period:" + listPeriods.getValue());

							// A checked box goes to SetCheck with the period parsed as an integer,
							// and an unchecked one cancels the check.
							if (ckbTimerEnable.isChecked())
								SetCheck(Integer.parseInt(listPeriods.getValue()),
										edFileReference.getText()
												.toUpperCase(), edSurname
												.getText().toUpperCase());
							else
								CancelCheck();
						}

						return ret;
					}
				});

		listPeriods
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						boolean ret = false;

						// The change is accepted only when the new period differs from the stored
						// one; returning false keeps the old value.
						if (listPeriods.getValue() == null
								|| !listPeriods.getValue().equals(newValue)) {
							ret = true;

							// Entry values of the period list must parse as integers, otherwise
							// parseInt throws here.
							if (ckbTimerEnable.isChecked())
								SetCheck(Integer.parseInt((String) newValue),
										edFileReference.getText()
												.toUpperCase(), edSurname
												.getText().toUpperCase());
						}

						return ret;
					}
				});

		edFileReference
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						boolean ret = false;

						// A null value, or one equal to the stored reference, is rejected, so the
						// listener reacts only to a real change.
						if (newValue != null
								&& (edFileReference.getText() == null || !edFileReference
										.getText().equals(newValue))) {
							ret = true;

							if (ckbTimerEnable.isChecked())
								SetCheck(Integer.parseInt(listPeriods.getValue()),
										((String) newValue).toUpperCase(),
										edSurname.getText().toUpperCase());
						}

						return ret;
					}
				});

		edSurname
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						boolean ret = false;

						// Same rule as for the file reference: only a new, non-null surname is
						// accepted.
						if (newValue != null
								&& (edSurname.getText() == null || !edSurname
										.getText().equals(newValue))) {
							ret = true;

							if (ckbTimerEnable.isChecked())
								SetCheck(Integer.parseInt(listPeriods.getValue()),
										edFileReference.getText()
												.toUpperCase(), ((String) newValue)
												.toUpperCase());
						}

						return ret;
					}
				});				
	}

	/**
	 * Shows a dialog whose OK button opens the full version's store page, then unchecks auto check
	 * and shows a short toast saying the feature is not available.
	 */
	private void SetCheck(int p_minutes, String p_fileref, String p_surname) {
		AlertDialog.Builder builder = new AlertDialog.Builder(FMB_Settings.this);
        builder.setMessage("Buy the FULL version of \"Find My Bags\" App to enjoy auto notification functionality!")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       
            		   	Intent intent = new Intent(Intent.ACTION_VIEW);

           				intent.setData(Uri.parse("market://details?id="
           						+ "ale.fmb"));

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
        // Clearing the box also stores false for the auto check preference, so it is still off
        // when the screen is reopened.
        ckbTimerEnable.setChecked(false);
        
        Toast.makeText(getApplicationContext(), "Auto check feature not available in Lite Version.",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Cancels the pending broadcast and any alarm that uses it; it runs when auto check is cleared
	 * while all three values are set.
	 */
	private void CancelCheck() {
		
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		Intent intent = new Intent(getApplicationContext(),
				FMB_BroadcastReceiver.class);
		intent.setPackage(getPackageName());

		// FLAG_UPDATE_CURRENT returns the existing PendingIntent if one matches, or creates one,
		// so the cancel calls below always have an object to work on.
		PendingIntent pend = PendingIntent.getBroadcast(getApplicationContext(),
				PENDIND_INTENT_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT); 
		
		// Cancelling the PendingIntent itself stops it from being sent, and am.cancel removes
		// alarms registered with it.
		pend.cancel();
		am.cancel(pend);
		
		Log.v("ale", "Check Cancel!");

		Toast.makeText(getApplicationContext(), "Check stopped.",
				Toast.LENGTH_SHORT).show();
		
	}

}
