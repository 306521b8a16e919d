package com.solroren.adapters;

import android.app.Activity;

import com.solroren.model.PictureUrl;
import com.solroren.model.UserProfile;

import java.util.List;

/**
 * The list mode of the own profile's photo tab (UserPhotoFragment): the rows of
 * {@link LinearLayoutAdapter} for the logged user's pictures.
 */
public class UserLinearLayoutAdapter extends LinearLayoutAdapter {

    public UserLinearLayoutAdapter(Activity activity, List<PictureUrl> images,
                                   UserProfile.UserFriendProfileData userData, OnFeedItemClickListener listener) {
        super(activity, images, userData != null ? userData.getUserid() : null,
                userData != null ? userData.getName() : null, listener);
    }
}
