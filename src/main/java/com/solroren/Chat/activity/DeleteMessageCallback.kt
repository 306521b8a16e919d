package com.solroren.Chat.activity

import android.util.Log
import com.solroren.Chat.model.DeleteMessageResponse
import com.solroren.utils.ProgressBarDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Response handler logs the HTTP status message; the loader is dismissed on response and on failure.
 */
class DeleteMessageCallback : Callback<DeleteMessageResponse> {
    override fun onResponse(
        call: Call<DeleteMessageResponse>,
        response: Response<DeleteMessageResponse>
    ) {
        ProgressBarDialog.dismissLoader()
        Log.d("testttting", response.message().toString())
    }

    /**
     * A failed call only dismisses the shared loader, while any received response, successful or
     * not, dismisses the loader and is logged.
     */
    override fun onFailure(call: Call<DeleteMessageResponse>, t: Throwable) {
        ProgressBarDialog.dismissLoader()
    }
}
