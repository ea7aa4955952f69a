/*
 * Drives the preferences of FMB_Settings and the app's broadcast receiver. The auto-check checkbox
 * stays off without a reference, surname and period. With all three it only shows the Lite-version
 * toast and a dialog offering the full app, and when already on, a tap stops the repeating alarm.
 * The field builds a new settings activity for each test, since JUnit creates a new test instance
 * per method.
 */
package com.torvitec.fmblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndBroadcastTest {

	private FMB_Settings settings = Robolectric.buildActivity(FMB_Settings.class).setup().get();

	/**
	 * Looks the checkbox up by its preference key on each call.
	 */
	private CheckBoxPreference timer() {
		return (CheckBoxPreference) settings.findPreference("ckEnableTimer");
	}

	private void clickTimer() {
		// performClick with the screen runs the tap as a user would, through the preference's
		// click and change handling, unlike setChecked.
		timer().performClick(settings.getPreferenceScreen());
	}

	/**
	 * Lower-case values fill all three settings the auto check needs.
	 */
	private void fillAll() {
		((EditTextPreference) settings.findPreference("checkFileNumber")).setText("fcoaz12345");
		((EditTextPreference) settings.findPreference("checkSurname")).setText("rossi");
		((ListPreference) settings.findPreference("listPeriodsTime")).setValue("60");
	}

	@Test
	public void autoCheckNeedsEveryValue() {
		((EditTextPreference) settings.findPreference("checkFileNumber")).setText("FCOAZ12345");
		// Only the reference is set, so the surname and period are missing.
		clickTimer();
		assertEquals("Set valid Check Period, File Reference and Surname before active auto check.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(timer().isChecked());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void autoCheckOnlyOffersTheFullVersion() {
		fillAll();
		clickTimer();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Auto check feature not available in Lite Version.", ShadowToast.getTextOfLatestToast());
		// The box stays off even with every value set.
		assertFalse(timer().isChecked());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=ale.fmb", shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void disablingCancelsTheAlarm() {
		// The screen can cancel this alarm only if the PendingIntent it builds matches this one.
		// PendingIntents match on request code and an equal intent (component, package, action,
		// data), not on extras.
		Intent intent = new Intent(settings.getApplicationContext(), FMB_BroadcastReceiver.class).setPackage(settings.getPackageName());
		PendingIntent pending = PendingIntent.getBroadcast(settings.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, 0, 60000, pending);
		fillAll();
		// setChecked turns the box on without the click handling, as if auto check were already
		// running.
		timer().setChecked(true);

		clickTimer();
		assertEquals("Check stopped.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(am).getNextScheduledAlarm());
		assertTrue(shadowOf(pending).isCanceled());
	}

	@Test
	public void aChangedValueIsStored() {
		EditTextPreference surname = (EditTextPreference) settings.findPreference("checkSurname");
		// Opens the preference's edit dialog; the new text is stored only when its positive button
		// is pressed.
		surname.performClick(settings.getPreferenceScreen());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		surname.getEditText().setText("BIANCHI");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("BIANCHI", PreferenceManager.getDefaultSharedPreferences(settings).getString("checkSurname", null));
	}

	@Test
	public void anyBroadcastPointsToTheFullApp() {
		Context context = RuntimeEnvironment.getApplication();
		// An explicit intent with no action or extras is enough to make the receiver show its
		// toast.
		context.sendBroadcast(new Intent(context, FMB_BroadcastReceiver.class));
		ShadowLooper.idleMainLooper();
		assertEquals("Automatic Notification feature is available in the full Find My Bags app only!",
				ShadowToast.getTextOfLatestToast());
	}
}
