/*
 * Holds static helpers shared by the activities: one cancels notification id 0, and two store and
 * restore the chosen Section as its ordinal in preferences named after the app. Another checks
 * connectivity. Two further instance methods convert between percentages and track positions.
 */
package com.dj.shivmahima.Utility;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dj.hanumanmahima.R;
import com.dj.shivmahima.Section;

public class AppUtils {

    public static void cancelNotification(Context context) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only a notification posted with id 0.
        manager.cancel(0);
    }

    public static void logError(Exception e){
    }

    public static void saveSection(Context context, Section section) {
       SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = preferences.edit();
       // Stores the ordinal, so reordering the Section constants changes which section a saved
       // value maps to.
       editor.putInt("position", section.ordinal());
       editor.apply();
   }

   public static Section getSavedSection(Context context) {
       SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
       // Defaults to 0, the first Section constant, when nothing has been saved yet.
       int posn = preferences.getInt("position", 0);
       return Section.values()[posn];
    }

    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // The network info is null when no network is active; a network that is still connecting
        // counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    // Converts a percentage of the track length into a position in whole seconds, as milliseconds
    public int percentToMillis(int percent, int maxLength) {

        // Example: percent 50 and maxLength 185500 ms give 185 whole seconds; 0.5 × 185 = 92.5,
        // truncated to 92, so the result is 92000 ms.
        return (((int) (((double) percent / 100) * (double) (maxLength / 1000))) * 1000);
    }

    // Progress as a percentage of the track length, compared in whole seconds
    public int percentComplete(long progress, long maxLength) {

        // Example: progress 92500 and maxLength 185500 give 92 / 185 ≈ 0.497; × 100 = 49.7,
        // truncated to 49.
        return Double.valueOf(((double) ((int) (progress / 1000)) / (double) ((int) (maxLength / 1000))) * 100).intValue();
    }
}
