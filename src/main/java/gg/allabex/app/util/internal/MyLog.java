package gg.allabex.app.util.internal;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import gg.allabex.app.base.BaseApplication;

public class MyLog {
	
	/**
	 * This is for a quick toast.
	 */
	public static void quickToast (Object toast) {
        String _str = "";
        if (!(toast instanceof String)) {
            // Non-strings are serialised with Gson. Strings skip this step so they are not shown
            // wrapped in JSON quotes.
            _str = new Gson().toJson(toast);
        } else {
            _str = (String) toast;
        }
        // Uses the application context, so no Activity is needed. Toast still has to be created on
        // a thread with a Looper.
        Toast.makeText(BaseApplication.getAppContext(), _str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * This is for a quick log.
	 * Prints to standard output and, in the development environment,
	 * optionally toasts and writes to the Android log in chunks.
	 */
	public static void quickLog (Object msg) {
        System.out.println("MyLog: " + msg.toString());
		if(MySwitches.getEnvironmentType() == MySwitches.ENVIRONMENT_DEVELOPMENT){

            try {
                // Any toast failure is caught so that logging itself never throws from this step.
                if(MySwitches.toastLogs){quickToast(msg);}
            } catch (Exception _toastException) {
                System.out.println("MyLog: Failed to toast with exception: " + _toastException.toString());
            }
			// Checking if this is a rather large log / string or not
		    String message = msg.toString();
		    // Splits the message into chunks of 300 characters. For example, 650 characters log as
		    // 0-300, 300-600 and 600-650.
		    int maxLogSize = 300;
		      // Loop through all the various possibilities
		      for(int i = 0; i <= message.length() / maxLogSize; i++) {
		        int start = i * maxLogSize;
		        int end = (i+1) * maxLogSize;
		        end = end > message.length() ? message.length() : end;

		        Log.i("MyLog", message.substring(start, end));
		      }
		}
	}
	
}
