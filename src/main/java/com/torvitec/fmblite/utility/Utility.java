/*
 * Pulls values out of HTML page text by plain substring search, looks up airport names in a
 * bundled raw resource, loads images and builds an HTTP client. Most extractors find the first
 * start marker, take the text after it and cut at the first closing marker. The static getTag is
 * the core that decodeIataAirport and the three after-tag helpers call. A missing start marker
 * yields "" (or -1 for getTagInt), while a missing closing marker makes substring throw.
 */
package com.torvitec.fmblite.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.torvitec.fmblite.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class Utility {

	/**
	 * Builds an HTTP/1.1 client with ISO-8859-1 content, Expect: 100-continue, plain http on port
	 * 80 and https on 443; the thread-safe manager lets one instance serve several threads.
	 */
	public HttpClient createHttpsClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		HttpProtocolParams.setUseExpectContinue(params, true);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);
		return new DefaultHttpClient(conMgr, params);
	}

	// Legge il file RAW iata_codes e ne estrae la descrizione dell'aeroporto

	public static String decodeIataAirport(String iataCode,
			Resources CurrentResources) {
		try {

			// The resource is copied byte by byte into memory; a read error is logged and the part
			// already read is still searched.
			InputStream inputStream = CurrentResources
					.openRawResource(R.raw.iata_codes);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			int i;
			try {
				i = inputStream.read();
				while (i != -1) {
					byteArrayOutputStream.write(i);
					i = inputStream.read();
				}
				inputStream.close();
			} catch (IOException e) {

				e.printStackTrace();
				Log.e("ale", "Error in open file iata_codes:" + e.getMessage());
			}
			// The bytes become text using the platform default charset.
			String htmlContent = (byteArrayOutputStream.toString());
			Log.d("ale",
					"htmlContent Length file letto:"
							+ Integer.toString(htmlContent.length()));

			// Takes the text after "CODE - " up to the next "<li>", so "XYZ - Sample Airport <li>"
			// gives "Sample Airport". An unknown code gives "", which passes the steps below
			// unchanged.
			String result = getTag(htmlContent, iataCode + " - ", 0, "<li>");

			if (result.contains("href")) {
				String tag = getTag(result, "<a href", 0, "</a>");
				result = result.replace(tag, "");
			}

			// Removes the text between the first two "<br>"; a lone "<br>" makes getTag throw, and
			// the catch below returns "".
			if (result.contains("<br>")) {
				String tag = getTag(result, "<br>", 0, "<br>");
				result = result.replace(tag, "");
			}

			if (result.contains("</LI>")) {
				String tag = getTag(result, "</LI>", 0, "<UL>");
				result = result.replace(tag, "");
			}

			result = result.trim();

			Log.d("ale", "decodeIataAirport Result: " + result);
			return result;
		} catch (Exception e) {
			Log.e("ale", "Error decodeIataAirport: " + e.getMessage());
			return "";

		}
	}

	/**
	 * With tagLenght 0 the result runs from just after startTag to the first tagFinish; otherwise
	 * it is exactly tagLenght characters and tagFinish is ignored. For "a<b>42</b>" and "<b>" that
	 * gives "42", or "4" with tagLenght 1. The result is trimmed, and a missing tagFinish or a
	 * length running past the end throws StringIndexOutOfBoundsException.
	 */
	public static String getTag(String contentHtml, String startTag,
			int tagLenght, String tagFinish) {
		String result = "";
		int index = contentHtml.indexOf(startTag);
		if (index == -1) {
			Log.d("ale", "TAG NON TROVATO " + startTag);
			result = "";
			return result;
		} else {
			if (tagLenght == 0) {
				result = contentHtml.substring(startTag.length() + index,
						contentHtml.length());

				// bisogna trovare il tag di chiusura !!!!
				int indexTagFinish = result.indexOf(tagFinish);
				result = result.substring(0, indexTagFinish);
			} else {
				result = contentHtml.substring(startTag.length() + index,
						startTag.length() + index + tagLenght);
			}
			Log.d("ale", "result to string=" + result);

			return result.trim();
		}

	}

	/**
	 * Makes the same cut as getTag with tagLenght 0, but the placeholder "- -" comes back as "".
	 */
	public String getTagText(String contentHtml, String startTag,
			String tagFinish) {
		String result = "";
		int index = contentHtml.indexOf(startTag);
		if (index == -1) {
			Log.d("ale", "TAG NON TROVATO " + startTag);
			result = "";
			return result;
		} else {

			result = contentHtml.substring(startTag.length() + index,
					contentHtml.length());
			// bisogna trovare il tag di chiusura !!!!
			int indexTagFinish = result.indexOf(tagFinish);
			result = result.substring(0, indexTagFinish);

			Log.d("ale", "resultText to string=" + result);

			if (result.trim().equalsIgnoreCase("- -"))
				result = "";
			return result.trim();
		}

	}

	/**
	 * Returns -1 when startTag is absent; a slice that is not a whole number after trimming throws
	 * NumberFormatException to the caller.
	 */
	public int getTagInt(String contentHtml, String startTag, int tagLenght,
			String tagFinish) {
		String result = "";
		int index = contentHtml.indexOf(startTag);
		if (index == -1) {
			Log.d("ale", "TAG int NON TROVATO " + startTag);
			return -1;
		} else {
			if (tagLenght == 0) {
				result = contentHtml.substring(startTag.length() + index);

				// bisogna trovare il tag di chiusura !!!!
				int indexTagFinish = result.indexOf(tagFinish);
				result = result.substring(0, indexTagFinish);

			} else {
				result = contentHtml.substring(startTag.length() + index,
						startTag.length() + index + tagLenght);
			}
			Log.d("ale", "result to int=" + result);
			return Integer.parseInt(result.trim());
		}

	}

	/**
	 * The search starts at the first searchTag, so any earlier <strong> elements are skipped.
	 * "Colour:</td><td><strong>Black</strong>" with "Colour:" gives "Black". An absent searchTag,
	 * no following <strong>, or "- -" all give "".
	 */
	public String getStrongTagAfterTag(String contentHtml, String searchTag) {
		String foundTag;
		String analizeStr = contentHtml;

		int test = analizeStr.indexOf(searchTag);
		if (test < 0)
			return "";
		else
			analizeStr = analizeStr
					.substring(analizeStr.indexOf(searchTag));

		foundTag = Utility.getTag(analizeStr, "<strong>", 0, "</strong>");

		if (foundTag.equalsIgnoreCase("- -"))
			foundTag = "";

		return foundTag;

	}

	public String getflightDetails(String contentHtml, String searchTag) {
		String foundTag;
		String analizeStr = contentHtml;
		int test = analizeStr.indexOf(searchTag);
		if (test < 0)
			return "";
		else
			analizeStr = analizeStr
					.substring(analizeStr.indexOf(searchTag));

		// Deletes each tab together with any \r and \n just before it, then every space, so "XY
		// 12\r\n\tZ" becomes "XY12Z"; a newline with no tab after it stays.
		foundTag = Utility.getTag(analizeStr, "<strong>", 0, "</strong>")
				.replaceAll("\\r?\\n?\\t", "").replaceAll(" ", "");

		if (foundTag.equalsIgnoreCase("- -"))
			foundTag = "";

		return foundTag;
	}

	public String getImgTagAfterTag(String contentHtml, String searchTag) {
		String foundTag;
		String analizeStr = contentHtml;

		int test = analizeStr.indexOf(searchTag);
		if (test < 0)
			return "";
		else
			analizeStr = analizeStr
					.substring(analizeStr.indexOf(searchTag));

		// Takes the value of the first image src attribute after searchTag, up to the next double
		// quote.
		foundTag = Utility.getTag(analizeStr, "<img src=\"", 0, "\"");

		if (foundTag.equalsIgnoreCase("- -"))
			foundTag = "";

		return foundTag;
	}

	// identifica il parametro _flowExecutionKey del HTML che varia a ogni
	// passata sulla pagina di WT
	public static String getflowExecutionKey(String contentHtml) {
		// Cutting one character before the next ">" drops the closing quote, so
		// "_flowExecutionKey=abc\">" gives "abc". A ">" that is missing or sits right after the
		// marker makes the end index negative, and substring throws.
		String result = "";
		String startTag = "_flowExecutionKey=";
		int index = contentHtml.indexOf(startTag);
		if (index == -1) {
			Log.d("ale", "TAG NON TROVATO " + startTag);
			result = "";
			return result;
		} else {

			// estraggo tutto fino al tag della FINE

			result = contentHtml.substring(startTag.length() + index,
					contentHtml.length());

			// e mi metto nella posizione del >"

			int indexTagFinish = result.indexOf(">") - 1;

			// e mi prendo il parametro
			result = result.substring(0, indexTagFinish);

			Log.d("ale", "_flowExecutionKey to string =" + result);

			return result.trim();
		}

	}

	/**
	 * Returns null when the URL is malformed, the download fails (which is logged), or
	 * BitmapFactory cannot decode the bytes.
	 */
	public static Bitmap loadImagebmp(String imageUrl) {
		URL aURL;
		Bitmap bm = null;
		try {
			aURL = new URL(imageUrl);

			InputStream is = (InputStream) aURL.getContent();

			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			Log.e("ale", "LoadImage Error" + e.getMessage());
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * Any failure is logged and returns null.
	 */
	private static Drawable loadImageDrawable(Context ctx, String url,
			String saveFilename) {
		Drawable d = null;
		try {
			// Open a stream from the URL
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "src");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ale", "LoadDrawable:" + e.getMessage());
			return null;
		}
		return d;
	}

}
