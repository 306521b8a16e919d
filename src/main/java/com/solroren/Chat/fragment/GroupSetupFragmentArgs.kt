/*
 * Carries the one required ChatGroup argument for a navigation destination and converts it to and
 * from a Bundle or a SavedStateHandle under the key "group". The to-methods store the group as
 * Parcelable if the ChatGroup class implements it, otherwise as Serializable, deciding by the
 * class at runtime. The from-methods read back the same key, so writer and reader must keep that
 * key string identical. Reading throws IllegalArgumentException when the key is missing or holds
 * null, and every path throws UnsupportedOperationException when ChatGroup implements neither
 * interface.
 */
package com.solroren.Chat.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.solroren.Chat.model.ChatGroup
import java.io.Serializable

/**
 * Being a data class, its equality, hashCode and copy all follow the single group value.
 */
data class GroupSetupFragmentArgs(
        val group: ChatGroup
) : NavArgs {
    /**
     * Each cast below runs only after isAssignableFrom has confirmed ChatGroup implements that
     * interface, so the suppressed warning does not turn into a ClassCastException; if ChatGroup
     * implemented both, the Parcelable branch wins.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ChatGroup::class.java)) {
            result.putParcelable("group", this.group as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatGroup::class.java)) {
            result.putSerializable("group", this.group as Serializable)
        } else {
            // A Java enum is Serializable and passes the check above, so this branch is reached
            // only for a type that is neither Parcelable nor Serializable.
            throw UnsupportedOperationException(ChatGroup::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Same branch order as toBundle, writing into a fresh SavedStateHandle under the same key.
     */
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
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GroupSetupFragmentArgs {
            // The class loader is set before any read so the Bundle can find app classes when
            // unparceling a Parcelable ChatGroup.
            bundle.setClassLoader(GroupSetupFragmentArgs::class.java.classLoader)
            val __group : ChatGroup?
            if (bundle.containsKey("group")) {
                if (Parcelable::class.java.isAssignableFrom(ChatGroup::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChatGroup::class.java)) {
                    // get returns the stored object untyped; casting to ChatGroup? lets a null
                    // entry reach the check below, while a value of another type fails with
                    // ClassCastException.
                    __group = bundle.get("group") as ChatGroup?
                } else {
                    throw UnsupportedOperationException(ChatGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is still rejected, because group is
                // non-null.
                if (__group == null) {
                    throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default, so a missing key always fails instead of producing an args
                // object.
                throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
            }
            return GroupSetupFragmentArgs(__group)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                GroupSetupFragmentArgs {
            // Unlike fromBundle, no class loader is set here; the value is returned as the handle
            // holds it.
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
            return GroupSetupFragmentArgs(__group)
        }
    }
}
