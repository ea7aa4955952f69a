// Stand-in for Google's ad request (Google Mobile Ads), which no registry reached here serves.
// It carries nothing: the stand-in ad views never load an ad.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
