/*
 * Contract for a screen exposing a guide view and a call to update it.
 */
package com.solroren.activity;

import android.view.View;

public interface GuideInterface {
    View getGuideLayout();
    void updateGuideLayout(final boolean displayToast);
}
