/*
 * Checks the search screen's input handling. It fills its fields from the last file saved in
 * MY_PREFERENCES and shortens and upper-cases the reference as it is typed. It refuses empty or
 * short input with a toast, opening neither the progress dialog nor another screen.
 */
package com.torvitec.fmblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

	@Test
	public void opensWithTheLastFileAndCapsTheReference() {
		// commit() writes synchronously, so the values are stored before onCreate reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFERENCES", Context.MODE_PRIVATE).edit()
				.putString("LAST_FILE", "FCOAZ12345").putString("LAST_SURNAME", "ROSSI").commit();
		FMB_RequestActivity activity = Robolectric.buildActivity(FMB_RequestActivity.class).setup().get();

		EditText fileNumber = (EditText) activity.findViewById(R.id.ed_fileNumber);
		assertEquals("FCOAZ12345", fileNumber.getText().toString());
		assertEquals("ROSSI", ((EditText) activity.findViewById(R.id.ed_surname)).getText().toString());
		assertNotNull(((ImageView) activity.findViewById(R.id.ImageView01)).getDrawable());

		// Appended text passes through the field's input filters: the 14 characters
		// "lhrba123456789" come out as "LHRBA12345", capitalised and cut to ten.
		fileNumber.setText("");
		fileNumber.append("lhrba123456789");
		assertEquals("LHRBA12345", fileNumber.getText().toString());
	}

	@Test
	public void rejectsMissingOrShortInputWithoutLookingUp() {
		FMB_RequestActivity activity = Robolectric.buildActivity(FMB_RequestActivity.class).setup().get();
		EditText fileNumber = (EditText) activity.findViewById(R.id.ed_fileNumber);
		EditText surname = (EditText) activity.findViewById(R.id.ed_surname);

		activity.findViewById(R.id.btn_startSearch).performClick();
		assertEquals(activity.getString(R.string.msg_empty_fileNumber), ShadowToast.getTextOfLatestToast());

		fileNumber.setText("FCOAZ12345");
		// Enter on the surname field runs the same checks as the search button.
		surname.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		surname.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(activity.getString(R.string.msg_empty_surname), ShadowToast.getTextOfLatestToast());
		// Two toasts in all: one from the button press and one from the Enter down-and-up pair, so
		// a single Enter checks only once.
		assertEquals("one check per press of Enter", 2, ShadowToast.shownToastCount());

		// A six-character reference with a surname present still fails the format check.
		fileNumber.setText("FCOAZ1");
		surname.setText("ROSSI");
		activity.findViewById(R.id.btn_startSearch).performClick();
		assertEquals(activity.getString(R.string.msg_invalid_filenumber), ShadowToast.getTextOfLatestToast());

		// No dialog and no started screen show that none of the three rejected attempts began a
		// lookup.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
