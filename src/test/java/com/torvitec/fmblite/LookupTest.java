/*
 * Runs the file search end to end over real HTTP and HTTPS against a local server process. Class
 * setup installs a content handler; then it either reuses whatever already answers on ports 443
 * and 80, or launches the server from its source file and waits for it. Each search goes through
 * the search screen via search(), which pumps the main looper until the progress dialog closes.
 * The tests then read the intent it started and build FMB_RisultatoListActivity from it. One test
 * kills the shared process and relaunches it in finally, so tests that run after it still find a
 * server.
 */
package com.torvitec.fmblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvitec.fmblite.entity.WTfile;
import com.torvitec.fmblite.utility.WT_Connection;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The lookup against the WorldTracer stand-in of stubs/worldtracer, which this class starts in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

	/**
	 * Extra keys are this prefix joined to the name with no separator, as in
	 * "com.torvitec.fmbliteWTFile".
	 */
	private static final String PKG = "com.torvitec.fmblite";
	/**
	 * Matches the red message on the server's no-match page; both the toast and the result summary
	 * show it.
	 */
	private static final String NO_MATCH = "No delayed bag record matches this file reference and name.";
	/**
	 * Null when a server was already answering at setup, since the class then starts none; only
	 * the connection-error test needs it set.
	 */
	private static Process standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// URL.getContent() answers with the response stream, as on Android; the JDK alone would turn
		// an image/gif response into an AWT image source.
		URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
			@Override
			public Object getContent(URLConnection connection) throws IOException {
				return connection.getInputStream();
			}
		});
		if (!standInAnswers())
			standIn = launchStandIn();
	}

	/**
	 * True only when both ports accept a TCP connection; try-with-resources closes the sockets at
	 * once, so the check sends no request.
	 */
	private static boolean standInAnswers() {
		try (Socket https = new Socket("127.0.0.1", 443); Socket http = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static Process launchStandIn() throws Exception {
		// The child runs the server's single source file with this JVM's own java launcher and
		// writes all its output to a log under target. This path, the log path and the server's
		// own data folder are all relative, so the tests must run from the repository's top
		// folder.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/worldtracer/standin/WorldTracerStandIn.java").redirectErrorStream(true)
				.redirectOutput(new File("target/worldtracer-stand-in.log")).start();
		// Kills the child when the test JVM exits, including after a failure.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Polls every 100 ms for up to 60 s, and fails at once if the child has already exited
		// rather than waiting out the deadline.
		long deadline = System.currentTimeMillis() + 60000;
		while (!standInAnswers()) {
			assertTrue("the stand-in did not start", process.isAlive() && System.currentTimeMillis() < deadline);
			Thread.sleep(100);
		}
		return process;
	}

	/** Searches through the search screen and runs its main looper until the progress dialog closes. */
	private static FMB_RequestActivity search(String reference, String surname) throws InterruptedException {
		// setup() takes the activity through create, start and resume, so its views and listeners
		// exist before the fields are filled.
		FMB_RequestActivity activity = Robolectric.buildActivity(FMB_RequestActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.ed_fileNumber)).setText(reference);
		((EditText) activity.findViewById(R.id.ed_surname)).setText(surname);
		activity.findViewById(R.id.btn_startSearch).performClick();
		// A progress dialog shows the input passed the screen's checks and the lookup began;
		// rejected input shows only a toast.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		long deadline = System.currentTimeMillis() + 30000;
		// Under Robolectric, work posted to the main looper runs only when the test idles it. So
		// the loop idles it every 20 ms until the dialog closes or 30 s pass.
		while (activity.pd.isShowing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertFalse("search still running", activity.pd.isShowing());
		return activity;
	}

	/**
	 * Builds the extras the search screen passes on, so a chosen WTfile can be shown without
	 * running a search.
	 */
	private static Intent resultIntent(WTfile file, String reference, String surname) {
		return new Intent(RuntimeEnvironment.getApplication(), FMB_RisultatoListActivity.class)
				.putExtra(PKG + "WTFile", file).putExtra(PKG + "filereference", reference)
				.putExtra(PKG + "surname", surname).putExtra(PKG + "airportDesc", "");
	}

	@Test
	public void aFoundFileOpensTheResultScreen() throws Exception {
		// Lower-case input with a trailing space; the extras checked below show it reaches the
		// result screen trimmed and upper-cased.
		FMB_RequestActivity request = search("fcoaz12345 ", "Rossi");

		Intent intent = shadowOf(request).getNextStartedActivity();
		assertEquals(FMB_RisultatoListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("FCOAZ12345", intent.getStringExtra(PKG + "filereference"));
		assertEquals("ROSSI", intent.getStringExtra(PKG + "surname"));
		assertEquals("Rome Fiumicino Leonardo da Vinci", intent.getStringExtra(PKG + "airportDesc"));
		WTfile file = (WTfile) intent.getSerializableExtra(PKG + "WTFile");
		assertFalse(file.isNoMatch());
		assertEquals(2, file.getBags_number());
		assertEquals("mario.rossi@example.com", file.getPax_email1());

		// The logo download waits until the test lets it run, as on a slow network: the screen must not wait for it.
		PausedExecutorService slowNetwork = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(slowNetwork);
		long start = System.currentTimeMillis();
		FMB_RisultatoListActivity result = Robolectric.buildActivity(FMB_RisultatoListActivity.class, intent).setup().get();
		// The screen is built while the logo task cannot run, so finishing in under 5 s shows that
		// its creation does not block on the download.
		assertTrue(System.currentTimeMillis() - start < 5000);
		String summary = ((TextView) result.findViewById(R.id.lbSummary)).getText().toString();
		assertTrue(summary, summary.startsWith("File:   FCOAZ12345 - ROSSI ( 12DEC26 )\n\n - email:  mario.rossi@example.com\n - mobile: +39 333 1234567\n"));
		assertEquals("Airport: Rome Fiumicino Leonardo da Vinci", ((TextView) result.findViewById(R.id.lbAirport)).getText().toString());

		ExpandableListView list = (ExpandableListView) result.findViewById(R.id.elwBaggageList);
		ExpandableListAdapter bags = list.getExpandableListAdapter();
		assertEquals(2, bags.getGroupCount());
		assertEquals("Baggage 1 - AZ123456 - ARRIVED", bags.getGroup(0));
		assertEquals("Baggage 2 - AZ654321 - * FULL APP ONLY *", bags.getGroup(1));
		assertEquals(6, bags.getChildrenCount(0));
		assertEquals("Status:  BAG RECEIVED AT AIRPORT - DELIVERY TO FOLLOW", bags.getChild(0, 0));
		assertEquals("Brand:  SAMSONITE", bags.getChild(0, 5));
		list.expandGroup(0);
		// With group 0 expanded and no header views, flat position 0 is the group and 1 to 6 are
		// its six children, so position 3 is the child at index 2.
		list.performItemClick(null, 3, 0);
		assertEquals("Delivered:* FULL APP ONLY FEATURE *", ShadowToast.getTextOfLatestToast());

		// Releasing the held task and then idling the looper delivers the logo, after which the
		// image view has a drawable.
		slowNetwork.runAll();
		ShadowLooper.idleMainLooper();
		assertNotNull(((ImageView) result.findViewById(R.id.ImgAirline)).getDrawable());
		// A shown file is remembered: its reference goes to MY_PREFERENCES under LAST_FILE and the
		// surname to the default preferences under checkSurname.
		SharedPreferences last = result.getSharedPreferences("MY_PREFERENCES", Context.MODE_PRIVATE);
		assertEquals("FCOAZ12345", last.getString("LAST_FILE", null));
		assertEquals("ROSSI", PreferenceManager.getDefaultSharedPreferences(result).getString("checkSurname", null));
	}

	@Test
	public void aWrongSurnameShowsTheServiceMessage() throws Exception {
		FMB_RequestActivity request = search("FCOAZ12345", "VERDI");
		assertEquals(NO_MATCH, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(request).getNextStartedActivity());
	}

	@Test
	public void withoutTheServiceTheSearchEndsInAConnectionError() throws Exception {
		// This test must stop the server it relies on, which it can do only for a process this
		// class launched.
		assertNotNull("a stand-in started outside this test answers", standIn);
		// A three-character reference gives null from connectWTRequest.
		assertNull("a reference under five characters", new WT_Connection().connectWTRequest("FCO", "ROSSI", "EN"));
		// This instance fetches a page while the server is up, so the check after shutdown shows
		// that a failed request returns null rather than that earlier result.
		WT_Connection used = new WT_Connection();
		assertNotNull(used.connectWTRequest("FCOAZ12345", "ROSSI", "EN"));
		standIn.destroy();
		// Waiting for the exit ensures the ports are closed before the search runs.
		standIn.waitFor();
		try {
			long start = System.currentTimeMillis();
			FMB_RequestActivity request = search("FCOAZ12345", "ROSSI");
			// The failure must arrive within 15 s, so a refused connection ends the search instead
			// of hanging it.
			assertTrue(System.currentTimeMillis() - start < 15000);
			assertEquals("Connection Error, please verify your internet connection status", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(request).getNextStartedActivity());
			assertNull("no earlier page stands in", used.connectWTRequest("FCOAZ12345", "ROSSI", "EN"));
		} finally {
			// Relaunched in finally so that later tests find a server even when an assertion above
			// failed.
			standIn = launchStandIn();
		}
	}

	@Test
	public void aNoMatchFileShowsOnlyTheMessage() {
		// The server answers this reference and surname with its no-match page.
		WTfile noMatch = new WT_Connection().connectWTRequest("LHRBA67890", "JONES", "EN");
		assertTrue(noMatch.isNoMatch());

		FMB_RisultatoListActivity result = Robolectric.buildActivity(FMB_RisultatoListActivity.class,
				resultIntent(noMatch, "LHRBA67890", "JONES")).setup().get();
		// With no match, the date slot prints null and the service's message takes the place of
		// the contact and bag details.
		assertEquals("File:   LHRBA67890 - JONES ( null )\n" + NO_MATCH,
				((TextView) result.findViewById(R.id.lbSummary)).getText().toString());
		assertEquals("", ((TextView) result.findViewById(R.id.lbAirport)).getText().toString());
		// A no-match result sets no adapter and stores no last file.
		assertNull(((ExpandableListView) result.findViewById(R.id.elwBaggageList)).getExpandableListAdapter());
		assertNull(result.getSharedPreferences("MY_PREFERENCES", Context.MODE_PRIVATE).getString("LAST_FILE", null));
	}
}
