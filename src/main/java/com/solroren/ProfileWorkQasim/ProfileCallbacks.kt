package com.solroren.ProfileWorkQasim

import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.solroren.model.DoLike
import com.solroren.utils.ProgressBarDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Subscriber

/**
 * Answer of likeProfile. The heart and the count were already flipped on the tap, so only a
 * refused request is told.
 */
class AddToLikesCallback : Callback<DoLike> {
    override fun onResponse(call: Call<DoLike>, response: Response<DoLike>) {
        Log.d("likeProfile", "onResponse: " + response.body()?.status)
    }

    override fun onFailure(call: Call<DoLike>, t: Throwable) {
        Log.d("likeProfile", "onFailure: " + t.message)
    }
}

/**
 * Answer of addToContacts (the favourite star). The star and its toast were already flipped on
 * the tap.
 */
class AddToFavouritesCallback : Callback<DoLike> {
    override fun onResponse(call: Call<DoLike>, response: Response<DoLike>) {
        Log.d("addToContacts", "onResponse: " + response.body()?.status)
    }

    override fun onFailure(call: Call<DoLike>, t: Throwable) {
        Log.d("addToContacts", "onFailure: " + t.message)
    }
}

/**
 * Answer of doReportProfile. type "1" (report): closes the reason dialog and shows the reported
 * state (showReport). type "0" (un-report): reloads the profile, which then shows it unreported.
 */
class ReportProfileSubscriber(
    private val dialog: AlertDialog?,
    private val type: String,
    private val activity: FriendProfileActivity
) : Subscriber<DoLike>() {
    override fun onCompleted() {
        ProgressBarDialog.dismissLoader()
    }

    override fun onError(e: Throwable) {
        ProgressBarDialog.dismissLoader()
        Log.d("doReportProfile", "onError: " + e.message)
        Toast.makeText(activity, "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
    }

    override fun onNext(t: DoLike) {
        ProgressBarDialog.dismissLoader()
        if (t.isErrorStatus) {
            Toast.makeText(activity, t.status ?: "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
            return
        }
        dialog?.dismiss()
        if (type == "1") {
            Toast.makeText(activity, "User reported", Toast.LENGTH_SHORT).show()
            activity.showReport()
        } else {
            Toast.makeText(activity, "Report withdrawn", Toast.LENGTH_SHORT).show()
            activity.recreate()
        }
    }
}

/**
 * Answer of doBlockProfile: closes the confirmation and reloads the profile, which then shows the
 * "You blocked this user" cover.
 */
class BlockProfileSubscriber(
    private val dialog: AlertDialog?,
    private val activity: FriendProfileActivity
) : Subscriber<DoLike>() {
    override fun onCompleted() {
        ProgressBarDialog.dismissLoader()
    }

    override fun onError(e: Throwable) {
        ProgressBarDialog.dismissLoader()
        Log.d("doBlockProfile", "onError: " + e.message)
        Toast.makeText(activity, "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
    }

    override fun onNext(t: DoLike) {
        ProgressBarDialog.dismissLoader()
        if (t.isErrorStatus) {
            Toast.makeText(activity, t.status ?: "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
            return
        }
        dialog?.dismiss()
        Toast.makeText(activity, "User blocked", Toast.LENGTH_SHORT).show()
        activity.recreate()
    }
}
