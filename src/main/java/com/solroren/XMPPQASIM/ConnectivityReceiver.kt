/*
 * Reports network connectivity changes to one listener held in a static companion field, which
 * every instance of the receiver shares. It also offers a helper that checks whether a given
 * service class is running.
 */
package com.solroren.XMPPQASIM

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import com.solroren.application.AppController

class ConnectivityReceiver : BroadcastReceiver() {

    companion object {
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
    }

    /**
     * Nothing is reported while no listener is registered.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener!!.onNetworkConnectionChanged(isConnectedOrConnecting(context))
        }
    }

    private fun isConnectedOrConnecting(context: Context): Boolean {
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // No active network counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    fun isMyServiceRunning(serviceClass: Class<*>):Boolean
    {
        val manager = AppController.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for the whole list, and each entry is matched by fully qualified
        // class name.
        for (service in manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.name == service.service.className)
            {
                Log.e("isMyServiceRunning","true")
                return true
            }
        }
        Log.e("isMyServiceRunning","false")
        return false
    }}
