/*
 * Feeds WTfile hand-built HTML to check how it reads a record page. The tests cover the markers
 * that make a no-match, the red message and its local-language override, and the mapping from
 * status phrase to code and label. They also cover how far bags are counted and pages too broken
 * to read. page() writes only those markers: one status block, one tag and one title span per bag,
 * around one set of personal, contact and flight cells.
 */
package com.torvitec.fmblite.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WTfileTest {

	/**
	 * Opening of the red message block; the text after it, trimmed and without its trailing
	 * &nbsp;, becomes the transaction message.
	 */
	private static final String RED = "<div style=\"padding-left:5px;color: #FF0000; font-weight: bold;\">";

	/** A record page with each marker that WTfile reads; a null status leaves that bag's header out. */
	private static String page(String reference, String... statuses) {
		StringBuilder html = new StringBuilder("<html><title>Record</title><!-- BAG STATUSES -->");
		// A null status writes no header for that index, which is how a test ends the bag count
		// early.
		for (int i = 0; i < statuses.length; i++)
			if (statuses[i] != null)
				html.append("<div id=\"status" + i + "Header\"></div><div id=\"status" + i + "Content\"><strong>" + statuses[i] + "</strong></div>");
		html.append("Tag Details Table");
		for (int i = 0; i < statuses.length; i++)
			html.append("<strong>TAG" + i + "</strong>");
		// The mobile cell holds "- -", the mark that reads as an empty value; the flight cell
		// starts with carrier AZ.
		html.append("FIRST TOGGLER - Personal Info<td>Reference number</td><strong>" + reference + "</strong>"
				+ "THIRD TOGGLER - Contact Info<strong id=\"cellPhone\">- -</strong><td>Email Address 1</td><strong>a@b.example</strong>"
				+ "<td>Flight Details</td><strong>AZ 1\t<span>FCO</span></strong>FOURTH TOGGLER - Flight Details"
				+ "SIXTH ONWARDS TOGGLERS - Bag Details");
		for (int i = 0; i < statuses.length; i++)
			html.append("&nbsp;Delayed Bag " + (i + 1) + "<span title=\"t\">");
		return html.toString();
	}

	@Test
	public void noMatchMarkersSkipTheParsing() {
		// With the marker present, the full record page after it is ignored: the bag list and
		// short data stay null.
		WTfile noMatch = new WTfile("<html>/-NO MATCH-/" + page("FCOAZ12345", "ITEM LOCATED"), "");
		assertTrue(noMatch.isNoMatch());
		assertNull(noMatch.getBag_list());
		assertNull(noMatch.getBagsShortData());
		assertTrue(new WTfile("<html>/-INTERNET NON-PARTICIPANT-/", "").isNoMatch());
		assertFalse(new WTfile(page("FCOAZ12345", "ITEM LOCATED"), "").isNoMatch());
	}

	@Test
	public void theRedMessageComesFromTheLocalPageWhenGiven() {
		// The message is trimmed and loses its &nbsp;: " No record &nbsp;" gives "No record".
		WTfile english = new WTfile("<html>" + RED + " No record &nbsp;</div>", "");
		assertTrue(english.isNoMatch());
		assertEquals("No record", english.getTransactionResultMsg());
		// When a second page is given, its red message is reported in place of the first.
		WTfile local = new WTfile("<html>" + RED + "No record&nbsp;</div>", "<html>" + RED + "Nessun file&nbsp;</div>");
		assertEquals("Nessun file", local.getTransactionResultMsg());
	}

	@Test
	public void statusPhrasesGiveTheirCodeAndLabel() {
		// Each row holds a phrase, its expected code and its short English label. "ITEM LOCATED -
		// PENDING" gives 4 like PENDING, not 2, so the pending phrase takes precedence.
		String[][] cases = { { "TRACING CONTINUES", "4", "NOT FOUND" }, { "PENDING", "4", "NOT FOUND" },
				{ "DELIVERY PROCESS INITIATED", "0", "ON DELIVERY" }, { "BAG RECEIVED AT AIRPORT", "1", "ARRIVED" },
				{ "ITEM LOCATED", "2", "LOCATED" }, { "ITEM LOCATED - PENDING", "4", "NOT FOUND" },
				{ "CLOSED", "5", "* FULL APP ONLY *" } };
		for (String[] c : cases) {
			WTfileBag bag = new WTfile(page("FCOAZ12345", c[0]), "").getBag_list()[0];
			assertEquals(c[0], Integer.parseInt(c[1]), bag.getStatusCode());
			assertEquals(c[0], c[2], bag.getStatusShortDesc_EN());
		}
	}

	@Test
	public void bagsAreCountedToTheFirstGapAndOnlyTheFirstKeepsItsStatus() {
		// The null third status leaves no header at index 2, so counting stops at two bags and the
		// fourth is never read.
		WTfile file = new WTfile(page("FCOAZ12345", "BAG RECEIVED AT AIRPORT", "ITEM LOCATED", null, "PENDING"), "");
		assertEquals(2, file.getBags_number());
		assertEquals("OK Record", file.getTransactionResultMsg());
		WTfileBag second = file.getBag_list()[1];
		assertEquals("TAG1", second.getTag_number());
		// Only the first bag keeps its parsed status; the second gets the full-app-only text and
		// code 9.
		assertEquals("* FULL APP ONLY FEATURE *", second.getStatusDesc_EN());
		assertEquals(9, second.getStatusCode());
		// Each counted bag adds its tag, its short label and " - ".
		assertEquals("TAG0 ARRIVED - TAG1 * FULL APP ONLY * - ", file.getBagsShortData());
		assertEquals("AZ", file.getFile_carrier());
		// The "- -" mobile mark reads as an empty string.
		assertEquals("", file.getPax_mobile1());
		assertEquals("a@b.example", file.getPax_email1());
	}

	@Test
	public void aPageThatCannotBeReadIsNoMatch() {
		// A three-character reference makes the page unreadable, which also counts as no-match.
		WTfile shortReference = new WTfile(page("FCO", "ITEM LOCATED"), "");
		assertTrue(shortReference.isNoMatch());
		assertEquals("The file record could not be read.", shortReference.getTransactionResultMsg());
		// So does a page without the tag table marker.
		assertTrue(new WTfile(page("FCOAZ12345", "ITEM LOCATED").replace("Tag Details Table", ""), "").isNoMatch());
	}
}
