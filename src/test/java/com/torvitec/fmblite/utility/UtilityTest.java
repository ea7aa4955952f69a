/*
 * Checks the Utility helpers that cut values out of record HTML, and decodeIataAirport over the
 * app's raw airport data.
 */
package com.torvitec.fmblite.utility;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	private final Utility utils = new Utility();

	@Test
	public void getTagCutsToTheEndTagOrTheLength() {
		// Length 0 reads up to the end tag. Length 2 keeps two characters after the start tag, "
		// x", which trims to "x".
		assertEquals("x y", Utility.getTag("<p><b> x y</b>", "<b>", 0, "</b>"));
		assertEquals("x", Utility.getTag("<p><b> x y</b>", "<b>", 2, "</b>"));
		// A missing start tag gives "".
		assertEquals("", Utility.getTag("<p>x</p>", "<b>", 0, "</b>"));
	}

	@Test
	public void theEmptyMarkReadsAsNothing() {
		// The "- -" mark reads as empty even with spaces around it, and a label that is not on the
		// page also gives "".
		assertEquals("", utils.getTagText("<strong id=\"cellPhone\"> - - </strong>", "id=\"cellPhone\">", "</strong>"));
		assertEquals("", utils.getStrongTagAfterTag("<strong>A</strong><td>Initials</td><strong>- -</strong>", ">Initials<"));
		assertEquals("", utils.getStrongTagAfterTag("<strong>A</strong>", ">Initials<"));
	}

	@Test
	public void flightDetailsLoseTabsAndSpaces() {
		// Carriage returns, line feeds, tabs and spaces are all removed from the cell text.
		assertEquals("AZ0610/12DEC", utils.getflightDetails("<td>Flight Details</td><strong>AZ 0610\r\n\t/12DEC</strong>", ">Flight Details<"));
	}

	@Test
	public void anAirportMissingFromTheDataDecodesToNothing() {
		// A code with no entry decodes to "".
		assertEquals("", Utility.decodeIataAirport("ZZZ", RuntimeEnvironment.getApplication().getResources()));
	}

	@Test
	public void aLinkInTheAirportDataIsCutFromTheName() {
		Resources app = RuntimeEnvironment.getApplication().getResources();
		// Every raw resource read through this Resources yields one line for BCN, so the decoder
		// sees only that entry.
		Resources withLink = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream("BCN - Barcelona El Prat<a href=\"https://example.org/bcn?a=1\">(map)</a><li>".getBytes());
			}
		};
		assertEquals("Barcelona El Prat<a href</a>", Utility.decodeIataAirport("BCN", withLink));
	}
}
