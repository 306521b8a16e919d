package com.solroren.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.solroren.Home.AppRoomDatabase;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the market part's screens show, and the steps a user takes there, for the tests. */
final class MarketScreens {

    private MarketScreens() {
    }

    /** The hub, started with the intent's extras (a logged-in user is stored first). */
    static HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The hub as the market links start it (ActionType 5: the market page first). */
    static HomeActivity home() {
        return home(new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("ActionType", 5));
    }

    /** Opens a drawer item of the hub, as a tap on it does. */
    static void openFromDrawer(HomeActivity home, int itemId) {
        MenuItem item = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        home.onNavigationItemSelected(item);
    }

    /** The fragment of that class that the hub holds (pages of a pager included), or null. */
    static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /** Waits until the list shows count rows and has laid out its first one. */
    static RecyclerView waitForRows(View root, int listId, int count) {
        RecyclerView[] list = new RecyclerView[1];
        TestBackend.waitFor(() -> {
            list[0] = root.findViewById(listId);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count
                    && (count == 0 || list[0].findViewHolderForAdapterPosition(0) != null);
        });
        return list[0];
    }

    /** The texts of the shown TextViews of the list's row. */
    static List<String> row(RecyclerView list, int position) {
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The texts of the shown TextViews under view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** True when an AlertDialog shows. */
    static boolean alertShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The AlertDialog that shows (waiting for it). */
    static AlertDialog shownAlert() {
        TestBackend.waitFor(MarketScreens::alertShows);
        AlertDialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                shown = (AlertDialog) dialog;
            }
        }
        return shown;
    }

    /** Empties the app's Room cache (it outlives a test: the database is a singleton). */
    static void clearRoom() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        Thread thread = new Thread(() -> AppRoomDatabase.Companion.getInstance(context).clearAllTables());
        thread.start();
        thread.join();
    }
}
