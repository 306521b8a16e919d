/*
 * Fills the group setup preview from the navigation argument: the title text, the round group
 * picture and the wallpaper behind it. Glide.with the fragment ties both loads to its lifecycle.
 */
package com.solroren.Chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.solroren.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The groupSetupFragment destination of chat_nav_graph: a preview of the group in its argument
 * (picture, subject and wallpaper).
 */
class GroupSetupFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_group_setup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws IllegalStateException when the fragment has no arguments.
        val group = GroupSetupFragmentArgs.fromBundle(requireArguments()).group
        view.findViewById<TextView>(R.id.title2).text = group.title
        // A null or failed picture shows ic_group.
        Glide.with(this).load(group.picture).centerCrop().error(R.drawable.ic_group)
            .into(view.findViewById<CircleImageView>(R.id.icon_profile))
        // A null or failed wallpaper shows the plain fb_view_bg color.
        Glide.with(this).load(group.wallpaper).centerCrop().error(R.color.fb_view_bg)
            .into(view.findViewById<ImageView>(R.id.wallpaper_background))
    }
}
