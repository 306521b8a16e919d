/*
 * Navigation action from the group creation screen to the wallpaper screen. The companion factory
 * wraps a ChatGroup and an edit flag in a private NavDirections, whose bundle uses the same
 * "group" and "isEdit" keys that CreateGroupFragment reads from its own arguments.
 */
package com.solroren.Chat.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.solroren.Chat.model.ChatGroup
import com.solroren.R

import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to get the action.
 */
class CreateGroupFragmentDirections private constructor() {

    private data class ActionCreateGroupFragmentToGroupWallpaperFragment(
            val group: ChatGroup,
            val isEdit: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_createGroupFragment_to_groupWallpaperFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ChatGroup::class.java)) {
                    result.putParcelable("group", this.group as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChatGroup::class.java)) {
                    result.putSerializable("group", this.group as Serializable)
                } else {
                    throw UnsupportedOperationException(ChatGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The flag is stored unchanged, so true means editing an existing group.
                result.putBoolean("isEdit", this.isEdit)
                return result
            }
    }

    companion object {
        fun actionCreateGroupFragmentToGroupWallpaperFragment(group: ChatGroup, isEdit: Boolean): NavDirections =
                ActionCreateGroupFragmentToGroupWallpaperFragment(group, isEdit)
    }
}
