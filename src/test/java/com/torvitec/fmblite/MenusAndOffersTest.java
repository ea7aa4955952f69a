/*
 * Checks the options menus of the search and result screens, and that the Lite version's promotion
 * button and full-version checkboxes lead only to the store page. select finds an item by its
 * title in the menu Robolectric recorded and dispatches it as an options-panel choice. nextStarted
 * consumes the next started intent and reports its data URI, or its target class when it has no
 * data.
 */
package com.torvitec.fmblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenusAndOffersTest {

	/**
	 * The store page that every offer in these tests opens.
	 */
	private static final String MARKET = "market://details?id=ale.fmb";

	/**
	 * Throws an AssertionError when no item carries the title, so a renamed menu entry fails the
	 * test instead of being skipped.
	 */
	private static boolean select(Activity activity, String title) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString()))
				return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		}
		throw new AssertionError("no menu item " + title);
	}

	private static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Needs a started intent: with none queued, getNextStartedActivity gives null and this
		// line fails.
		return intent.getData() != null ? intent.getData().toString() : intent.getComponent().getClassName();
	}

	@Test
	public void menusOpenSettingsSearchOrExit() {
		FMB_RequestActivity request = Robolectric.buildActivity(FMB_RequestActivity.class).setup().get();
		assertTrue(select(request, "App Settings"));
		assertEquals(FMB_Settings.class.getName(), nextStarted(request));
		// The return value is not checked here; finishing the activity is the only effect tested.
		select(request, "Exit");
		assertTrue(request.isFinishing());

		// Built without extras, which is enough for its menus and offer controls.
		FMB_RisultatoListActivity result = Robolectric.buildActivity(FMB_RisultatoListActivity.class).setup().get();
		select(result, "App Settings");
		assertEquals(FMB_Settings.class.getName(), nextStarted(result));
		select(result, "New File Search");
		assertEquals(FMB_RequestActivity.class.getName(), nextStarted(result));
	}

	@Test
	public void offersLeadToTheMarketAndNothingStaysChecked() {
		FMB_RequestActivity request = Robolectric.buildActivity(FMB_RequestActivity.class).setup().get();
		request.findViewById(R.id.buttonPromotion).performClick();
		assertEquals(MARKET, nextStarted(request));

		CheckBox translation = (CheckBox) request.findViewById(R.id.ckLangTranslation);
		translation.performClick();
		// A tap leaves the checkbox unchecked and opens a dialog offering the full version
		// instead.
		assertFalse(translation.isChecked());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's click reaches its handler through the main looper, so the looper is
		// idled before the started intent is read.
		ShadowLooper.idleMainLooper();
		assertEquals(MARKET, nextStarted(request));

		FMB_RisultatoListActivity result = Robolectric.buildActivity(FMB_RisultatoListActivity.class).setup().get();
		result.findViewById(R.id.buttonPromotion).performClick();
		assertEquals(MARKET, nextStarted(result));

		CheckBox auto = (CheckBox) result.findViewById(R.id.ckSetFileasAuto);
		auto.performClick();
		assertFalse(auto.isChecked());
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Declining closes the dialog and starts nothing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(result).getNextStartedActivity());
	}
}
