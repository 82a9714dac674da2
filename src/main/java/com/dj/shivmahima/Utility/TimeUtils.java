/*
 * Formats playback times for the player's labels.
 */
package com.dj.shivmahima.Utility;

public class TimeUtils {

    /**
     * Milliseconds as "HH:MM:SS", zero-padded, the form of PlayerPage's end label. Example:
     * 3,725,000 ms gives "01:02:05".
     */
    public static String millisToTimer(int millis) {
        // Integer division drops the part under a second, so 3,725,999 ms still gives "01:02:05".
        int seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
