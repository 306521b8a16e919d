/*
 * A Picasso load callback that ignores both success and error.
 */
package com.solroren.Chat.activity

import com.squareup.picasso.Callback

class EmptyPicassoCallback : Callback {
    override fun onSuccess() {

    }

    override fun onError() {

    }
}
