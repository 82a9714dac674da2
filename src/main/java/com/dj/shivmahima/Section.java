/*
 * Five sections whose titles and descriptions are looked up by ordinal in string-array resources,
 * so the order of each array must match the order of the constants.
 */
package com.dj.shivmahima;

import android.content.Context;

import com.dj.hanumanmahima.R;

public enum  Section {
        CHALISA,
        STUTI,
        MANTRA,
        AARTI,
        NAMES;

        public String getDescription(Context context) {
                return context.getResources().getStringArray(R.array.descText)[ordinal()];
        }

        public String getTitle(Context context) {
                return context.getResources().getStringArray(R.array.restitle)[ordinal()];
        }
}
