package com.solroren.Live;

/**
 * A live screen that reacts when the user leaves the app (home key, recents): LiveActivity passes
 * its onUserLeaveHint on to the fragment it shows. True when the fragment handled it.
 */
public interface OnUserLeaveHint {
    boolean onUserLeaveHint();
}
