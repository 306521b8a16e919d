package com.solroren.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shortcut of the landing page's shortcut strip (AllFeedsDatum.dataMenuShortcut): itemName is prices, chat, discover, companies, members or more.
 */
public class ShortcutData implements Serializable {

    @SerializedName("itemName")
    @Expose
    private String itemName;

    public String getItemName() {
        return itemName;
    }

}
