// Stand-in for the not-served World country data library (com.blongho.country_data): flag
// images by country. The stand-in ships no flags; every country gets one placeholder shape.
package com.blongho.country_data;

import com.solroren.R;

public class World {

    /** Drawable resource of the flag of the named country. */
    public static int getFlagOf(String country) {
        return R.drawable.world_flag_placeholder;
    }
}
