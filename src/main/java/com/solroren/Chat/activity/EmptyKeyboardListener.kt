/*
 * A keyboard listener whose open and close callbacks both do nothing.
 */
package com.solroren.Chat.activity

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions

class EmptyKeyboardListener : EmojIconActions.KeyboardListener {
    override fun onKeyboardOpen() {

    }

    override fun onKeyboardClose() {

    }
}
