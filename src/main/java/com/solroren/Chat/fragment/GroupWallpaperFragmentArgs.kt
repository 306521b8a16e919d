/*
 * Carries a required ChatGroup and a required isEdit flag for a navigation destination, converting
 * them to and from a Bundle or a SavedStateHandle under the keys "group" and "isEdit". The group
 * is stored as Parcelable or, failing that, Serializable, chosen by inspecting the ChatGroup
 * class, while the flag is stored as a plain boolean. The from-methods check group before isEdit,
 * so when both are missing the error names group. Neither argument has a default: a missing key,
 * or a null group, throws IllegalArgumentException.
 */
package com.solroren.Chat.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.solroren.Chat.model.ChatGroup
import java.io.Serializable

/**
 * Equality, hashCode and copy cover both group and isEdit.
 */
data class GroupWallpaperFragmentArgs(
        val group: ChatGroup,
        val isEdit: Boolean
) : NavArgs {
    /**
     * Casts are guarded by the isAssignableFrom checks, and Parcelable takes priority over
     * Serializable when both apply.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ChatGroup::class.java)) {
            result.putParcelable("group", this.group as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatGroup::class.java)) {
            result.putSerializable("group", this.group as Serializable)
        } else {
            throw UnsupportedOperationException(ChatGroup::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The flag is written only after the group branch succeeds, so an unsupported ChatGroup
        // type throws before any Bundle is returned.
        result.putBoolean("isEdit", this.isEdit)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ChatGroup::class.java)) {
            result.set("group", this.group as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatGroup::class.java)) {
            result.set("group", this.group as Serializable)
        } else {
            throw UnsupportedOperationException(ChatGroup::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("isEdit", this.isEdit)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GroupWallpaperFragmentArgs {
            // Needed before reading so a Parcelable ChatGroup can be rebuilt with the app's
            // classes.
            bundle.setClassLoader(GroupWallpaperFragmentArgs::class.java.classLoader)
            val __group : ChatGroup?
            if (bundle.containsKey("group")) {
                if (Parcelable::class.java.isAssignableFrom(ChatGroup::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChatGroup::class.java)) {
                    // A null entry passes this cast and is rejected just below; a value of another
                    // type fails here with ClassCastException.
                    __group = bundle.get("group") as ChatGroup?
                } else {
                    throw UnsupportedOperationException(ChatGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__group == null) {
                    throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
            }
            val __isEdit : Boolean
            if (bundle.containsKey("isEdit")) {
                // getBoolean returns false for an absent key, which is why containsKey is checked
                // first; without it a missing flag would silently read as false.
                __isEdit = bundle.getBoolean("isEdit")
            } else {
                throw IllegalArgumentException("Required argument \"isEdit\" is missing and does not have an android:defaultValue")
            }
            return GroupWallpaperFragmentArgs(__group, __isEdit)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GroupWallpaperFragmentArgs {
            val __group : ChatGroup?
            if (savedStateHandle.contains("group")) {
                if (Parcelable::class.java.isAssignableFrom(ChatGroup::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChatGroup::class.java)) {
                    __group = savedStateHandle.get<ChatGroup?>("group")
                } else {
                    throw UnsupportedOperationException(ChatGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__group == null) {
                    throw IllegalArgumentException("Argument \"group\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"group\" is missing and does " +
                        "not have an android:defaultValue")
            }
            // Nullable because a SavedStateHandle can hold null under a key, unlike the primitive
            // boolean read from a Bundle.
            val __isEdit : Boolean?
            if (savedStateHandle.contains("isEdit")) {
                __isEdit = savedStateHandle["isEdit"]
                if (__isEdit == null) {
                    // This check exists only on the SavedStateHandle path; the Bundle path reads a
                    // primitive that cannot be null.
                    throw IllegalArgumentException("Argument \"isEdit\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isEdit\" is missing and does not have an android:defaultValue")
            }
            // After the null check, __isEdit is smart-cast to a non-null Boolean for the
            // constructor.
            return GroupWallpaperFragmentArgs(__group, __isEdit)
        }
    }
}
