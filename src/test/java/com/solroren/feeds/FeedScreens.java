/*
 * Walks a view tree depth first to read what a feed screen shows. texts and shows gather the
 * non-empty text of each TextView whose whole chain of views is visible. textView returns the
 * first such view whose text contains a given string. pullToRefresh fires a SwipeRefreshLayout's
 * listener without a touch gesture. The Activity overloads start at the window's decor view, so
 * they cover everything in the window.
 */
package com.solroren.feeds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the feed screens show, for the feeds tests. */
final class FeedScreens {

    private FeedScreens() {
    }

    /** The texts of the shown TextViews under view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** True when a shown TextView under view contains text. */
    static boolean shows(View view, String text) {
        for (String shown : texts(view)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under root whose text contains text, or null. */
    static TextView textView(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, because the recursion never descends
        // into a GONE or INVISIBLE group.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the list holds only text a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Pulls to refresh: runs the layout's refresh listener, as a pull does. */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener is a private field, so it is read by reflection. setRefreshing comes first
        // so the layout is already in the refreshing state a real pull leaves it in when the
        // listener runs.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
