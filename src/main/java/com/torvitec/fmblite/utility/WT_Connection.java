/*
 * Fetches a delayed-bag record page for a file number and surname and turns it into a WTfile.
 * connectWTRequest picks a language from the device locale, runs the Connection task on the
 * AsyncTask thread pool and waits up to 60 seconds. The task calls connect for the English page,
 * then again for the localised page when multilanguage is set. The result flag and both response
 * fields are instance state shared by these steps, so concurrent lookups on one instance share
 * them.
 */
package com.torvitec.fmblite.utility;

import android.os.AsyncTask;
import android.util.Log;

import com.torvitec.fmblite.entity.WTfile;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class WT_Connection {
    boolean multilanguage = false;
    WTfile CurrentFile = null;
    String initialUrl = "";
    /**
     * Written by connect, forced true by the task once a file exists, and read by connectWTRequest
     * after the wait.
     */
    boolean result = false;
    HttpResponse WTrequestResponse = null;
    HttpResponse WTrequestResponseLang = null;

    private String GetInitialURL(String p_carrier, String p_language, String p_wtFileCode, String p_surname) {
        return "https://wtrweb.worldtracer.aero/WorldTracerWeb/wtwflowinternet.do?_flowId=wtwinternetdelayedbagrecord-flow&airlineCode=" + p_carrier + "&siteLanguage=" + p_language + "&iframe=true&recordRef=" + p_wtFileCode + "&name=" + p_surname + "&skipHomePage=Y";
    }

    public WTfile connectWTRequest(String fileNumber, String surname, String impLanguage) {
        // cominciamo a determinare la lingua iniziale
        // ci serve per decidere se e quando fare due connessioni
        String currentLanguage = Locale.getDefault().getLanguage().toUpperCase().trim();

        // Only NL, FR, DE, IT, PT and ES are kept, compared ignoring case, and any other language
        // becomes EN. So "it" gives "IT" and "ja" gives "EN".
        if (currentLanguage.equalsIgnoreCase("NL"))
            currentLanguage = "NL";
        else if (currentLanguage.equalsIgnoreCase("FR"))
            currentLanguage = "FR";
        else if (currentLanguage.equalsIgnoreCase("DE"))
            currentLanguage = "DE";
        else if (currentLanguage.equalsIgnoreCase("IT"))
            currentLanguage = "IT";
        else if (currentLanguage.equalsIgnoreCase("PT"))
            currentLanguage = "PT";
        else if (currentLanguage.equalsIgnoreCase("ES"))
            currentLanguage = "ES";
        else
            currentLanguage = "EN";


        // currentLanguage now always holds one of the literals above, so the reference comparison
        // matches exactly when it is "EN".
        multilanguage = (currentLanguage == "EN") ? false : true;

        // impLanguage can only switch the second request off; it is never sent as the page
        // language.
        if (impLanguage.equalsIgnoreCase("EN")) {
            multilanguage = false;
        }

        // Fixed airline code used in both URLs and stored on the returned file.
        String carrier = "AF";


        try {
            // The substring result is discarded; a file number shorter than five characters throws
            // here, so no request is sent and null is returned.
            fileNumber.substring(3, 5);


            Connection connect_to_WT = new Connection();


            connect_to_WT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, carrier, currentLanguage, fileNumber, surname);


            // Blocks the calling thread; a timeout, an interruption or a task failure lands in the
            // catch with result false.
            CurrentFile = connect_to_WT.get(60, TimeUnit.SECONDS);
        } catch (Exception ex) {
            Log.e("ale", "Error connectWTRequest: " + ex.getMessage());
            result = false;
            ex.printStackTrace();

        }

        Log.v("ale", "connectWTRequest Result: " + Boolean.toString(result));

        if (result) {

            // valorizzo la lingua e la compagnia del file
            CurrentFile.setLanguage(currentLanguage);
            CurrentFile.setFile_carrier(carrier);


            return CurrentFile;
        } else {
            return null;
        }


    }

    /**
     * params are carrier, language, file number and surname, in the order connectWTRequest passes
     * them.
     */
    private class Connection extends AsyncTask<String, String, WTfile> {

        @Override
        protected WTfile doInBackground(String... params) {
            WTfile newFile = null;
            // inanzitutto costruisco l'URL iniziale


            String firstURL = GetInitialURL(params[0], "EN", params[2], params[3]);


            // The first page is always requested in English, whatever params[1] holds.
            connect(firstURL, false);

            String htmlContent = "";
            String htmlContentLanguage = "";


            // catturo i contenuti iniziali
            HttpEntity resEntityGet = result ? WTrequestResponse.getEntity() : null;
            // When the first request failed, no page is read and no file is made, so an earlier
            // lookup's response is never reused.
            if (resEntityGet != null) {
                // leggo il contenuto della prima pagina (EN)
                try {
                    htmlContent = EntityUtils.toString(resEntityGet);

                } catch (Exception e) {
                    Log.e("htmlContent EN toString ", e.getMessage());
                }

                // proviamo ora ad avviare la seconda (se necessario)
                if (multilanguage) {


                    // The second request runs only when multilanguage is set. If it fails, or its
                    // body cannot be read, the language page stays "" and the English page is
                    // still used.
                    String secondURL = GetInitialURL(params[0], params[1], params[2], params[3]);

                    connect(secondURL, true);

                    HttpEntity resEntityGetLanguage = result ? WTrequestResponseLang.getEntity() : null;
                    if (resEntityGetLanguage != null) {
                        try {
                            htmlContentLanguage = EntityUtils
                                    .toString(resEntityGetLanguage);

                        } catch (Exception e) {
                            Log.e("htmlContentLanguage toString", e.getMessage());
                            htmlContentLanguage = "";
                        }
                    }


                }

                // Forcing result to true stops a failed second request from making
                // connectWTRequest discard a file built from the English page.
                newFile = new WTfile(htmlContent, htmlContentLanguage);
                result = true;
            }
            return newFile;

        }


    }

    /**
     * Sends one GET with a new https-only client on each call. Any response counts as success
     * whatever its status: result turns true, and the unread response is stored for the task to
     * read. A protocol or I/O error sets result false and leaves both stored responses as they
     * were.
     */
    private void connect(String WT_FILE_Url, boolean p_multilangCase) {

        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            HttpParams paramsSSL = new BasicHttpParams();
            HttpProtocolParams.setVersion(paramsSSL, HttpVersion.HTTP_1_1);
            SingleClientConnManager mgr = new SingleClientConnManager(paramsSSL,
                    schemeRegistry);
            HttpClient clientSSL = new DefaultHttpClient(mgr, paramsSSL);

            HttpGet get = new HttpGet(WT_FILE_Url);
            // tentiamo di recuperare i dati

            HttpResponse responseGet = clientSSL.execute(get);
            Log.i("ale", responseGet.getStatusLine().toString());

            result = true;


            if (p_multilangCase)
                WTrequestResponseLang = responseGet;
            else
                WTrequestResponse = responseGet;


        } catch (ClientProtocolException e) {
            Log.e("HTTPCLIENT", e.getLocalizedMessage());
            result = false;

        } catch (IOException e) {
            Log.e("HTTPCLIENT", e.getLocalizedMessage());
            result = false;

        }

    }
}
