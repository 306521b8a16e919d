/*
 * Builds the navigation action from the group wallpaper screen to the group setup screen. The
 * companion factory wraps a ChatGroup in a private NavDirections whose action id names that route.
 * Its arguments Bundle holds the group under "group", the same key
 * GroupSetupFragmentArgs.fromBundle reads.
 */
package com.solroren.Chat.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.solroren.Chat.model.ChatGroup
import com.solroren.R
import java.io.Serializable

class GroupWallpaperFragmentDirections private constructor() {
    /**
     * Private, so callers obtain it only through the factory and see it as NavDirections.
     */
    private data class ActionGroupWallpaperFragmentToGroupSetupFragment(
        val group: ChatGroup
    ) : NavDirections {
        override val actionId: Int = R.id.action_groupWallpaperFragment_to_groupSetupFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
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
                return result
            }
    }

    companion object {
        fun actionGroupWallpaperFragmentToGroupSetupFragment(group: ChatGroup): NavDirections =
                ActionGroupWallpaperFragmentToGroupSetupFragment(group)
    }
}
