/*
 * Finds the latest pop-up window that Robolectric recorded for the application and searches its
 * content view, depth first, for the ListView that shows the menu. It then either returns or taps
 * the entry whose item id matches. Both item and click walk the adapter in position order, skip
 * entries that are not MenuItems and stop at the first match. A missing window or list fails the
 * test in list().
 */
package com.solroren.companies;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

/** The app's pop-up menus (appcompat PopupMenu) as the user sees them. */
final class Popups {

    private Popups() {
    }

    /** The item of the latest pop-up menu with itemId, or null. */
    static MenuItem item(int itemId) {
        // Fails the test through list() when no pop-up or no list exists.
        ListView list = list();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The first match wins, so with a duplicate id the entry at the lower position is
            // returned.
            if (adapter.getItem(i) instanceof MenuItem && ((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                return (MenuItem) adapter.getItem(i);
            }
        }
        return null;
    }

    /** Taps the item itemId of the latest pop-up menu. */
    static void click(int itemId) {
        ListView list = list();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MenuItem && ((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                // Runs the list's item-click listener with the row view, position and adapter id,
                // as a finger tap would.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // An unknown id fails the test instead of silently doing nothing.
        throw new AssertionError("no such menu item");
    }

    private static ListView list() {
        // Only the most recent pop-up window is looked at; older ones are ignored.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no pop-up menu", window);
        ListView list = find(window.getContentView());
        assertNotNull("no menu list", list);
        return list;
    }

    /**
     * Children are searched in index order and the first ListView found is returned. For example,
     * a frame holding a header and then the list returns the list once the header's subtree yields
     * null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
