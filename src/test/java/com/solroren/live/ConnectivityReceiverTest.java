/*
 * Checks that the manifest-registered connectivity receiver reports each CONNECTIVITY_ACTION
 * broadcast to the static listener on its companion, true while a network is active and false once
 * it is disconnected.
 */
package com.solroren.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.solroren.XMPPQASIM.ConnectivityReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The network receiver (registered in the manifest) tells its listener of each change. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @After
    public void tearDown() {
        // Clears the static listener so later tests get no callbacks into this test's list.
        ConnectivityReceiver.Companion.setConnectivityReceiverListener(null);
    }

    @Test
    public void networkChangesReachTheListener() {
        Context context = ApplicationProvider.getApplicationContext();
        List<Boolean> heard = new ArrayList<>();
        // Each report is appended to the list, so the order of callbacks can be checked.
        ConnectivityReceiver.Companion.setConnectivityReceiverListener(heard::add);

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a disconnected Wi-Fi entry so the next broadcast
        // reports no connection.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // The first broadcast sees the default connected network and the second sees the
        // disconnected one.
        assertEquals(List.of(true, false), heard);
    }
}
