package com.solroren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solroren.ProfileWorkQasim.WallFragment;
import com.solroren.application.AppController;
import com.solroren.model.User;

/**
 * The Wall tab of the own profile (MyProfileActivity): the logged user's posts with the feed
 * actions, which is the member wall (WallFragment) of the logged user. The wall loads the posts
 * itself (userFriendProfile with the user's own id).
 */
public class UserWallFragment extends Fragment {

    public static UserWallFragment newInstance() {
        return new UserWallFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_wall, container, false);
        User user = AppController.getInstance().getPrefManager().getUser();
        if (user != null && savedInstanceState == null) {
            WallFragment wall = new WallFragment();
            Bundle args = new Bundle();
            args.putString("friendId", user.getId());
            wall.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(R.id.user_wall_container, wall).commit();
        }
        return view;
    }
}
