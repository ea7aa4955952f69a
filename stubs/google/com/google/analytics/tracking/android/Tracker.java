// Stand-in for Google Analytics v3 for Android, which no registry reached here serves.
// A hit handed to send is dropped: nothing leaves the device.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	public void send(Map<String, String> hit) {
	}
}
