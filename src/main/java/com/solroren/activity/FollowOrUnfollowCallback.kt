package com.solroren.activity

import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.solroren.R
import com.solroren.model.LikeComment
import com.solroren.utils.ProgressBarDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of a follow / unfollow of the company shown by [activity]: on success the follow box
 * takes the asked state ([checked]) and the follower count moves by one; otherwise the server's
 * status is shown and nothing changes.
 */
class FollowOrUnfollowCallback(
    private val checked: Boolean,
    private val activity: CompanyAllDetailsActivity2
) : Callback<LikeComment> {

    override fun onResponse(call: Call<LikeComment>, response: Response<LikeComment>) {
        ProgressBarDialog.dismissLoader()
        val body = response.body()
        if (!response.isSuccessful || body == null || body.isError) {
            Toast.makeText(activity, body?.status ?: response.message(), Toast.LENGTH_SHORT).show()
            return
        }
        activity.findViewById<CheckBox>(R.id.cb_follow).isChecked = checked
        val companyData = activity.companyDetails.companyData
        companyData.isFollowing = checked
        companyData.totalFollowers = companyData.totalFollowers + if (checked) 1 else -1
        activity.findViewById<TextView>(R.id.tv_company_followers).text = companyData.totalFollowers.toString()
    }

    override fun onFailure(call: Call<LikeComment>, t: Throwable) {
        ProgressBarDialog.dismissLoader()
        Toast.makeText(activity, "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
    }
}
