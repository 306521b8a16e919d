// Stand-in for the not-served Zoomy library (com.ablanco.zoomy): told of a single tap on a view
// that Zoomy handles.
package com.ablanco.zoomy;

import android.view.View;

public interface TapListener {

    void onTap(View v);
}
