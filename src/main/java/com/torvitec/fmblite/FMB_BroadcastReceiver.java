/*
 * Responds to any broadcast it is registered for by logging the call and showing a long toast
 * saying that automatic notification needs the full app. No notification is posted and the
 * intent's contents are never read.
 */
package com.torvitec.fmblite;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.torvitec.fmblite.entity.WTfile;

public class FMB_BroadcastReceiver extends BroadcastReceiver {
		
	String fileref, surname,airportDesc;
	Context currentContext;
	boolean enableSound, enableVibr;
	
	public static final int NOTIFICATION_ID = 0;
	
	WTfile currentFile =null;
	NotificationManager mNotificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("ale","BROADCAST HELLO!");	
	       try{
	    	   // The context is kept in a field. Any exception from building or showing the toast
	    	   // is caught and logged, so onReceive does not throw.
	    	   currentContext=context;
	    	   Toast.makeText(context, "Automatic Notification feature is available in the full Find My Bags app only!", Toast.LENGTH_LONG).show();
	        } catch(Exception e) {
	            e.printStackTrace();
		        Log.e("ale","Error in Broadcast:"+e.getMessage());
	        }
	}
}
