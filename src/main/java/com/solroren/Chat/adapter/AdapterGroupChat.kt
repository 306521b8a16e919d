/*
 * Shows a group chat's messages in a RecyclerView, using one of three row layouts per message: the
 * user's own messages, messages from other members, and status lines. getItemViewType picks the
 * layout from the message type and sender, onCreateViewHolder inflates it, and onBindViewHolder
 * fills it by message type (image, video, deleted, deleted by admin, or text with links) and adds
 * a date header where the day changes. Quoted replies are filled in later by a one-time Firebase
 * read in getRepliedText, whose callback writes into the row only if that row still shows the same
 * reply. Taps open a video player or an image slideshow, and long presses, avatar taps and quote
 * taps go to the onItemClickListener.
 */
package com.solroren.Chat.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.solroren.Chat.customiseLinkText
import com.solroren.Chat.getHyperLinks
import com.solroren.Chat.isSameDay
import com.solroren.Chat.leftDrawable
import com.solroren.Chat.RightDrawable
import com.solroren.Chat.StringToDate
import com.solroren.Chat.timestampToTime
import com.solroren.Chat.model.GroupMessage
import com.solroren.Chat.model.NestMultipleFile
import com.solroren.FeedImagesSlideshowDialogFragment
import com.solroren.R
import com.solroren.activity.VideoPlayerActivity

/**
 * Adapter over a list of GroupMessage objects that is read by adapter position. myJID is compared
 * with each message's from field to tell the user's own messages from others, chatId builds the
 * database path of quoted messages, and listener receives long presses, avatar taps and quote
 * taps.
 */
class AdapterGroupChat(
    val context: Context, private val mList: List<GroupMessage>,
    val chatId: String,
    val myJID: String,
    val messagesIds: List<String>,
    val listener: onItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val nesetedList: List<NestMultipleFile> = ArrayList()

    /**
     * Holds the views of one item_group_chat_sent row. They are looked up once when the row is
     * inflated, so rebinding a recycled row does not search the view tree again.
     */
    class ViewHolderSent(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val message: TextView = itemView.findViewById(R.id.messageTv)
        val time: TextView = itemView.findViewById(R.id.timeTv)
        val imageView: ImageView = itemView.findViewById(R.id.imageIV)
        val layoutReplied: RelativeLayout = itemView.findViewById(R.id.rl_qouted_sent)
        val textRepliedTo: TextView = itemView.findViewById(R.id.quotedReplyText)
        val nameRepliedTo: TextView = itemView.findViewById(R.id.quotedReplyName)
        val imageRepliedTo: ImageView = itemView.findViewById(R.id.qoutedReplyImage)
        val rootlayout: RelativeLayout = itemView.findViewById(R.id.rootLayoutGroupChatSend)
        // Taken from the freshly inflated layout before any bind has greyed the text, so
        // resetMessageView can restore the layout's own colour when a row that showed a deleted
        // message is reused.
        val defaultTextColors: ColorStateList = message.textColors
        // The layout's own typeface is kept for the same reason, because the deleted branches
        // switch the text to italic.
        val defaultTypeface: Typeface? = message.typeface
        val backgroundLayout: LinearLayout = itemView.findViewById(R.id.ll_)
        val videoLayout: RelativeLayout = itemView.findViewById(R.id.rl_imageIV)
        val imageVideoPlay: ImageView = itemView.findViewById(R.id.iv_video)
        val imageVideoShadow: ImageView = itemView.findViewById(R.id.video_shadow)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar_upload_file)
        val dateTv: TextView = itemView.findViewById(R.id.date_tv)

    }
    /**
     * Has the same views as ViewHolderSent, plus the sender's avatar and name for rows from other
     * members.
     */
    class ViewHolderReceived(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val message: TextView = itemView.findViewById(R.id.messageTv)
        val time: TextView = itemView.findViewById(R.id.timeTv)
        val imageView: ImageView = itemView.findViewById(R.id.imageIV)
        val profileIcon: ImageView = itemView.findViewById(R.id.profile_icon)
        val senderName: TextView = itemView.findViewById(R.id.senderName)
        val layoutReplied: RelativeLayout = itemView.findViewById(R.id.rl_qouted_sent)
        val textRepliedTo: TextView = itemView.findViewById(R.id.quotedReplyText)
        val nameRepliedTo: TextView = itemView.findViewById(R.id.quotedReplyName)
        val imageRepliedTo: ImageView = itemView.findViewById(R.id.qoutedReplyImage)
        val rootlayout: RelativeLayout = itemView.findViewById(R.id.rootLayoutGroupChatReceived)
        /**
         * Captured at construction, as in ViewHolderSent, so resetMessageView can undo the grey
         * italic styling of deleted messages when this holder is reused.
         */
        val defaultTextColors: ColorStateList = message.textColors
        val defaultTypeface: Typeface? = message.typeface
        val backgroundLayout: LinearLayout = itemView.findViewById(R.id.ll_)
        val videoLayout: RelativeLayout = itemView.findViewById(R.id.rl_imageIV)
        val imageVideoPlay: ImageView = itemView.findViewById(R.id.iv_video)
        val imageVideoShadow: ImageView = itemView.findViewById(R.id.video_shadow)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar_upload_file)
        val dateTv: TextView = itemView.findViewById(R.id.date_tv)
    }

    /**
     * A status row shows a single line of text, so this holder keeps only one view.
     */
    class ViewHolderStatus(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val message: TextView = itemView.findViewById(R.id.messageTv)
    }

    /**
     * Inflates the row for the viewType returned by getItemViewType: 0 is the user's own message,
     * 1 is another member's message, and any other value gets the status layout. These numbers
     * must match those in getItemViewType and onBindViewHolder, or the casts in onBindViewHolder
     * fail.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): RecyclerView.ViewHolder {
        when (viewType) {
            // Each inflate below passes attachToRoot as false because RecyclerView attaches the
            // row itself. The parent is still passed so the layout params are resolved against it.
            0 -> {
                //pass view of a sent message
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_group_chat_sent, parent,
                        false)
                return ViewHolderSent(view)
            }
            1 -> {
                //pass view of a received message
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_group_chat_received, parent, false)
                return ViewHolderReceived(view)
            }
            else -> {
                //pass view of UserStatus
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_group_chat_static, parent, false)
                return ViewHolderStatus(view)
            }
        }
    }

    // this method is binding the data on the TextView
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // The whole bind runs inside this try. Any exception, such as a failed cast or an index
        // outside mList, is only logged, and the row keeps whatever state it had reached.
        try {
            // The index is read from the holder, not from the pos argument. If the holder is
            // unbound, this gives NO_POSITION (-1), the lookup on the next line throws, and the
            // catch at the end logs it.
            val position = holder.absoluteAdapterPosition
            val singleMessage = mList[position]
            // A deleted message never shows a quote, even if its reply_to is still set.
            val isRepliedMessage: Boolean =
                singleMessage.reply_to != null && singleMessage.type != "deleted" && singleMessage.type != "deletedByAdmin"
            // The first row always gets a date header. Later rows get one only when their day
            // differs from that of the previous message.
            var showDate = false
            if (position == 0)
                showDate = true;

            // neighbouring positions, clamped to the list bounds
            var previousPosition = position - 1
            // Clamping to the position itself marks a missing neighbour. For a list of 3, position
            // 0 gets previousPosition 0 and position 2 gets nextPosition 2, so the checks below
            // leave previousMessage or nextMessage null.
            if (position - 1 < 0) {
                previousPosition = position
            }
            var nextPosition = position + 1
            if (position + 1 >= mList.size) {
                nextPosition = position
            }

            // A null value means there is no neighbour on that side.
            var previousMessage: GroupMessage? = null
            var nextMessage: GroupMessage? = null

            if (previousPosition != position) {
                previousMessage = mList[previousPosition]
            }
            if (nextPosition != position) {
                nextMessage = mList[nextPosition]
            }
            if (previousMessage != null) {
                // For example, if the previous message was sent one evening and this one the next
                // morning, isSameDay is false and the header appears above this row. Each new day
                // therefore starts with its date.
                if (!isSameDay(singleMessage.time, previousMessage.time)) {
                    showDate = true
                }

            }
            if (nextMessage != null) {
                val showIcon = singleMessage.from == nextMessage.from
                if (showIcon) {
                    val sentTime =
                        timestampToTime(singleMessage.time.toString())
                    val nextTime =
                        timestampToTime(nextMessage.time.toString())
                    sentTime.equals(nextTime, true)
                }

            }
            // msg is the text passed to getHyperLinks in the text branches below.
            val msg = singleMessage.message

            // This branches on the same value onCreateViewHolder used, so each cast below matches
            // the holder that was created for this position.
            when (getItemViewType(position)) {
                0 -> {
                    val viewHolder: ViewHolderSent = holder as ViewHolderSent
                    // Both the time and the date header are built from the message timestamp
                    // turned into a string.
                    viewHolder.time.text = timestampToTime(singleMessage.time.toString())

                    if (showDate) {
                        viewHolder.dateTv.text = StringToDate(singleMessage.time.toString())
                        viewHolder.dateTv.visibility = View.VISIBLE
                    } else {
                        viewHolder.dateTv.visibility = View.GONE
                    }
                    // Hidden first because a recycled holder may still show the quote of its
                    // previous message. getRepliedText shows the quote again only after its
                    // database read returns.
                    viewHolder.layoutReplied.visibility = View.GONE
                    if (isRepliedMessage) {
                        getRepliedText(singleMessage.reply_to.toString(), true, holder)
                    }
                    // The play icon and shadow stay hidden unless the video branch turns them on,
                    // so a reused row does not keep them.
                    viewHolder.imageVideoPlay.visibility = View.GONE
                    viewHolder.imageVideoShadow.visibility = View.GONE
                    // Undoes anything a deleted branch may have set on this holder before, such as
                    // grey colour, italic and side icons, so each type starts from the layout's
                    // normal look.
                    resetMessageView(viewHolder.message, viewHolder.defaultTextColors, viewHolder.defaultTypeface)
                    // For image and video types the message field holds a media address. For text
                    // types it holds the text itself.
                    when (singleMessage.type) {

                        "image" -> {
                            // showImage then shows the image view, hides the text and loads the
                            // address with Glide.
                            viewHolder.videoLayout.visibility = View.VISIBLE
                            showImage(
                                viewHolder.imageView,
                                viewHolder.message,
                                singleMessage.message
                            )
                            // A tap opens the slideshow dialog with this single image.
                            viewHolder.imageView.setOnClickListener { onImageClick(singleMessage.message) }

                        }
                        "video" -> {
                            viewHolder.videoLayout.visibility = View.VISIBLE
                            // The same address is loaded into the image view, and the play icon
                            // and shadow are laid over it.
                            showImage(
                                viewHolder.imageView,
                                viewHolder.message,
                                singleMessage.message
                            )

                            viewHolder.imageVideoPlay.visibility = View.VISIBLE
                            viewHolder.imageVideoShadow.visibility = View.VISIBLE

                            // A tap starts VideoPlayerActivity with the video address.
                            viewHolder.imageView.setOnClickListener {
                                onVideoClick(singleMessage.message)
                            }

                        }
                        "marketItem" -> {

                        }
                        //if message was deleted
                        "deleted" -> {
                            // The media views are hidden because a deleted message shows only
                            // placeholder text.
                            viewHolder.videoLayout.visibility = View.GONE
                            viewHolder.imageVideoPlay.visibility = View.GONE
                            viewHolder.imageVideoShadow.visibility = View.GONE

                            viewHolder.imageView.visibility = View.GONE
                            viewHolder.message.visibility = View.VISIBLE
                            // The placeholder replaces the stored content, so the original message
                            // is not shown.
                            showText(
                                viewHolder.message,
                                viewHolder.imageView,
                                "this message was deleted"
                            )
                            // Adds icons on both sides of the text. resetMessageView clears all
                            // compound drawables the next time this holder is bound.
                            leftDrawable(
                                viewHolder.message,
                                R.drawable.ic_delete_forever, R.dimen.scale_24dp
                            )

                            viewHolder.message.setTextColor(
                                context.resources.getColor(
                                    R.color.dark_gray,
                                    null
                                )
                            )
                            RightDrawable(viewHolder.message, R.drawable.ic_delete)
                            // Italic is built from the current typeface, which resetMessageView
                            // has just restored to the layout's own. This keeps the style from
                            // building up across binds.
                            viewHolder.message.setTypeface(
                                viewHolder.message.typeface,
                                Typeface.ITALIC
                            )

                        }
                        //if message was deleted by admin
                        "deletedByAdmin" -> {
                            // Uses the same styling as a deleted message, only with a different
                            // placeholder.
                            viewHolder.videoLayout.visibility = View.GONE
                            viewHolder.imageVideoPlay.visibility = View.GONE
                            viewHolder.imageVideoShadow.visibility = View.GONE

                            viewHolder.imageView.visibility = View.GONE
                            viewHolder.message.visibility = View.VISIBLE
                            showText(
                                viewHolder.message,
                                viewHolder.imageView,
                                "Admin deleted this message"
                            )
                            leftDrawable(
                                viewHolder.message,
                                R.drawable.ic_delete_forever, R.dimen.scale_24dp
                            )
                            viewHolder.message.setTextColor(
                                context.resources.getColor(
                                    R.color.dark_gray,
                                    null
                                )
                            )
                            RightDrawable(viewHolder.message, R.drawable.ic_delete)
                            viewHolder.message.setTypeface(
                                viewHolder.message.typeface,
                                Typeface.ITALIC
                            )

                        }
                        else -> {
                            // The plain message is set first, and the link pass below may then
                            // replace it with a styled version.
                            showText(viewHolder.message, viewHolder.imageView, singleMessage.message)

                            // Each pair from getHyperLinks goes to customiseLinkText together with
                            // the spannable and a light grey link colour. The row then shows the
                            // result of the last call, or the plain text if no link was found.
                            val hyperlink =
                                msg.getHyperLinks()
                            val messageText = SpannableString(singleMessage.message.toString())
                            var linkedText: SpannableString? = null
                            for (pair in hyperlink) {
                                linkedText = customiseLinkText(
                                    context,
                                    messageText,
                                    pair.first,
                                    pair.second, Color.LTGRAY
                                )

                            }
                            // LinkMovementMethod makes clickable spans in the text respond to
                            // taps. Without it, links would be drawn but could not be tapped.
                            viewHolder.message.setMovementMethod(LinkMovementMethod.getInstance())
                            if (linkedText != null)
                                viewHolder.message.text = linkedText
                            else
                                viewHolder.message.text = singleMessage.message

                        }
                    }
                    // A long press reports the message with true, marking it as the user's own.
                    holder.itemView.setOnLongClickListener {
                        listener.onLongPress(singleMessage, true)
                        true
                    }
                }
                1 -> {
                    val viewHolder: ViewHolderReceived = holder as ViewHolderReceived
                    // Received rows also show the sender's name and avatar.
                    viewHolder.senderName.text = singleMessage.name
                    viewHolder.time.text = timestampToTime(singleMessage.time.toString())

                    if (showDate) {
                        viewHolder.dateTv.text = StringToDate(singleMessage.time.toString())
                        viewHolder.dateTv.visibility = View.VISIBLE
                    } else {
                        viewHolder.dateTv.visibility = View.GONE
                    }
                    viewHolder.layoutReplied.visibility = View.GONE
                    if (isRepliedMessage)
                        getRepliedText(singleMessage.reply_to.toString(), false, holder)
                    viewHolder.imageVideoPlay.visibility = View.GONE
                    viewHolder.imageVideoShadow.visibility = View.GONE
                    // The upload progress bar is off by default and can be turned on only in the
                    // video branch below.
                    viewHolder.progressBar.visibility = View.GONE
                    resetMessageView(viewHolder.message, viewHolder.defaultTextColors, viewHolder.defaultTypeface)


                    // Glide loads the sender's avatar, and if loading fails the view shows the
                    // fb_view_bg colour instead.
                    Glide.with(context).load(singleMessage.profile).centerCrop()
                        .error(R.color.fb_view_bg).into(viewHolder.profileIcon)

                    when (singleMessage.type) {

                        "marketItem" -> {

                        }
                        "video" -> {
                            showImage(
                                viewHolder.imageView,
                                viewHolder.message,
                                singleMessage.message
                            )
                            viewHolder.videoLayout.visibility = View.VISIBLE
                            viewHolder.imageVideoPlay.visibility = View.VISIBLE
                            viewHolder.imageVideoShadow.visibility = View.VISIBLE

                            if (singleMessage.name == "1122")
                                viewHolder.progressBar.visibility = View.VISIBLE

                            viewHolder.imageView.setOnClickListener { onVideoClick(singleMessage.message) }


                        }
                        "image" -> {
                            viewHolder.videoLayout.visibility = View.VISIBLE
                            showImage(
                                viewHolder.imageView,
                                viewHolder.message,
                                singleMessage.message
                            )
                            viewHolder.imageView.setOnClickListener { onImageClick(singleMessage.message) }

                        }
                        "deleted" -> {
                            // Uses the same deleted styling as the sent branch.
                            viewHolder.videoLayout.visibility = View.GONE
                            viewHolder.imageVideoPlay.visibility = View.GONE
                            viewHolder.imageVideoShadow.visibility = View.GONE

                            viewHolder.imageView.visibility = View.GONE
                            viewHolder.message.visibility = View.VISIBLE
                            showText(
                                viewHolder.message,
                                viewHolder.imageView,
                                "this message was deleted"
                            )
                            leftDrawable(
                                viewHolder.message,
                                R.drawable.ic_delete_forever, R.dimen.scale_24dp
                            )

                            viewHolder.message.setTextColor(
                                context.resources.getColor(
                                    R.color.dark_gray,
                                    null
                                )
                            )
                            RightDrawable(viewHolder.message, R.drawable.ic_delete)
                            viewHolder.message.setTypeface(
                                viewHolder.message.typeface,
                                Typeface.ITALIC
                            )


                        }
                        "deletedByAdmin" -> {
                            viewHolder.videoLayout.visibility = View.GONE
                            viewHolder.imageVideoPlay.visibility = View.GONE
                            viewHolder.imageVideoShadow.visibility = View.GONE

                            viewHolder.imageView.visibility = View.GONE
                            viewHolder.message.visibility = View.VISIBLE
                            showText(
                                viewHolder.message,
                                viewHolder.imageView,
                                "Admin deleted this message"
                            )
                            leftDrawable(
                                viewHolder.message,
                                R.drawable.ic_delete_forever, R.dimen.scale_24dp
                            )
                            viewHolder.message.setTextColor(
                                context.resources.getColor(
                                    R.color.dark_gray,
                                    null
                                )
                            )
                            RightDrawable(viewHolder.message, R.drawable.ic_delete)
                            viewHolder.message.setTypeface(
                                viewHolder.message.typeface,
                                Typeface.ITALIC
                            )
                        }
                        else -> {
                            // Link handling is the same as in the sent branch, except that links
                            // are coloured black instead of light grey.
                            showText(viewHolder.message, viewHolder.imageView, singleMessage.message)

                            val hyperLinks =
                                msg.getHyperLinks()
                            val spannableString = SpannableString(singleMessage.message.toString())
                            var linkedText: SpannableString? = null
                            for (pair in hyperLinks) {
                                linkedText = customiseLinkText(
                                    context,
                                    spannableString,
                                    pair.first,
                                    pair.second,Color.BLACK
                                )
                            }
                            viewHolder.message.setMovementMethod(LinkMovementMethod.getInstance())

                            if (linkedText!= null)
                                viewHolder.message.text = linkedText
                            else
                                viewHolder.message.text = singleMessage.message
                        }
                    }
                    // A long press passes false, telling the listener the message came from
                    // another member.
                    holder.itemView.setOnLongClickListener {
                        listener.onLongPress(singleMessage, false)
                        true
                    }
                    // An avatar tap hands the whole message to the listener, which can read the
                    // sender from it.
                    viewHolder.profileIcon.setOnClickListener {
                        listener.onProfileClick(singleMessage)
                    }


                }
                // Status rows show only the text. No date, quote or click handling is set on them.
                2 -> {
                    var viewHolder: ViewHolderStatus = holder as ViewHolderStatus
                    viewHolder.message.text = singleMessage.message


                }
            }

        } catch (e: Exception) {
            // Logs only the exception message, under the tag error.
            Log.e("error", e.message.toString())
        }

    }

    /**
     * Passes the video address to VideoPlayerActivity under the extra key video_uri, so the player
     * must read it with that same key.
     */
    private fun onVideoClick(video: String) {
        val i =
            Intent(context, VideoPlayerActivity::class.java)
        i.putExtra("video_uri", video)
        context.startActivity(i)

    }

    /**
     * Opens FeedImagesSlideshowDialogFragment with the image address under the key image. context
     * must be an AppCompatActivity, or the cast below throws.
     */
    private fun onImageClick(image: String) {
        val imgDialog = FeedImagesSlideshowDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putString("image", image)
        imgDialog.arguments = bundle
        // show with a transaction commits that transaction itself, adding the dialog under the tag
        // slideshow.
        imgDialog.show(
            (context as AppCompatActivity).supportFragmentManager.beginTransaction(),
            "slideshow"
        )
    }

    // return total item from List
    override fun getItemCount(): Int {
        // Status rows count as items too, so this is the size of the full list.
        return mList.size
    }

    // return long value
    override fun getItemId(position: Int): Long {
        // The id is the position, so an item's id changes whenever rows are inserted or removed
        // above it.
        return position.toLong()
    }

    /**
     * Status messages get type 2 whoever sent them. Other messages get 0 when from equals myJID
     * and 1 otherwise. For example, with myJID "a", a text from "a" is 0, a text from "b" is 1,
     * and a userStatus from "a" is still 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mList.get(position).type == "userStatus")
            2
        else {
            if (myJID == mList[position].from) 0 else 1
        }
    }

    /**
     * Loads the fade_in_out animation and starts it on the given view at once.
     */
    fun setAnimation(viewToAnimate: View) {

        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_out)
        viewToAnimate.startAnimation(animation)
    }

    /**
     * Shows the image view and hides the paired view, then uses Glide to load src into the image,
     * centre-cropped, with the fb_view_bg colour if loading fails. For quotes the paired view is
     * the sender's name, so an image quote shows no name.
     */
    private fun showImage(imageview: ImageView, textView: View, src: String?) {

        imageview.visibility = View.VISIBLE
        textView.visibility = View.GONE

        Glide.with(context).load(src).centerCrop().error(R.color.fb_view_bg).into(imageview)
    }

    /**
     * Shows the message view with the layout's colour and typeface and without side icons.
     */
    private fun resetMessageView(textView: TextView, colors: ColorStateList, typeface: Typeface?) {
        textView.visibility = View.VISIBLE
        textView.setTextColor(colors)
        textView.typeface = typeface
        textView.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Only hides the image and sets the text. The text view's own visibility is left to the
     * caller.
     */
    private fun showText(textView: TextView, imageview: View, src: String?) {
        imageview.visibility = View.GONE
        textView.text = src
    }

    /**
     * sentByMe must match the holder type, true only with a ViewHolderSent and false only with a
     * ViewHolderReceived, because the callback casts the holder on that flag. The two calls in
     * onBindViewHolder follow this rule.
     */
    private fun getRepliedText(
        msgId: String,
        sentByMe: Boolean,
        holder: RecyclerView.ViewHolder,
    ) {

        // This reads the replied-to message once from root/groupChat/<chatId>/messages/<msgId>.
        // Later edits to that message do not reach this row until it is bound again. The callback
        // arrives after onBindViewHolder has returned, and it writes into the holder given here
        // only while that holder still shows a message replying to msgId.
        FirebaseDatabase.getInstance().reference.child("root/groupChat/$chatId/messages/$msgId")
            .addListenerForSingleValueEvent(object :
                ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    try {
                        // The holder may have been reused for another message while the read was
                        // pending. The position check drops the result if the holder is unbound,
                        // and the reply_to check drops it if the row now replies to a different
                        // message. For example, a quote read for m1 that returns after the holder
                        // was rebound to a reply to m2 is not written over that row.
                        val boundPosition = holder.absoluteAdapterPosition
                        if (boundPosition == RecyclerView.NO_POSITION || mList[boundPosition].reply_to.toString() != msgId) return
                        // getValue maps the snapshot onto GroupMessage and gives null when nothing
                        // is stored at the path.
                        val repliedToMessage = snapshot.getValue(GroupMessage::class.java)

                        // The quote names the sender as You when the quoted message is the user's
                        // own, and by its stored name otherwise.
                        val name = if (repliedToMessage?.from == myJID) {
                            "You"
                        } else {
                            repliedToMessage?.name
                        }


                        if (sentByMe) {
                            var viewHolder: ViewHolderSent = holder as ViewHolderSent
                            // The quote area becomes visible here, after onBindViewHolder hid it,
                            // and tapping it passes the quoted message id to the listener.
                            viewHolder.layoutReplied.visibility = View.VISIBLE
                            viewHolder.layoutReplied.setOnClickListener {
                                listener.onRepliedMessageClick(msgId)
                            }

                            when (repliedToMessage?.type) {
                                "text" -> {
                                    // an image quote shown before in this holder hid the name
                                    viewHolder.nameRepliedTo.visibility = View.VISIBLE
                                    // name!! throws when the quoted message has no stored name and
                                    // is not the user's own. The catch below then logs it, and the
                                    // quote text stays unset.
                                    showText(viewHolder.nameRepliedTo, viewHolder.imageRepliedTo, name!!)
                                    showText(
                                        viewHolder.textRepliedTo,
                                        viewHolder.imageRepliedTo,
                                        repliedToMessage?.message)
                                }
                                "image" -> {
                                    showImage(
                                        viewHolder.imageRepliedTo,
                                        viewHolder.nameRepliedTo,
                                        repliedToMessage?.message
                                    )
                                }
                                "video" -> {
                                    // A video quote shows its thumbnail rather than the video
                                    // address. A null thumbnail becomes the text null, which Glide
                                    // cannot load, so the error colour appears.
                                    showImage(
                                        viewHolder.imageRepliedTo,
                                        viewHolder.nameRepliedTo,
                                        repliedToMessage?.thumbnail.toString()
                                    )
                                }
                            }
                        } else {
                            // Fills the quote the same way as the sent branch, with the holder
                            // cast to the received type.
                            var viewHolder: ViewHolderReceived = holder as ViewHolderReceived
                            viewHolder.layoutReplied.visibility = View.VISIBLE
                            viewHolder.layoutReplied.setOnClickListener {
                                listener.onRepliedMessageClick(msgId)
                            }
                            when (repliedToMessage?.type) {
                                "text" -> {
                                    // an image quote shown before in this holder hid the name
                                    viewHolder.nameRepliedTo.visibility = View.VISIBLE
                                    showText(viewHolder.nameRepliedTo, viewHolder.imageRepliedTo, name!!)

                                    showText(
                                        viewHolder.textRepliedTo,
                                        viewHolder.imageRepliedTo,
                                        repliedToMessage?.message
                                    )
                                }
                                "image" -> {
                                    showImage(
                                        viewHolder.imageRepliedTo,
                                        viewHolder.nameRepliedTo,
                                        repliedToMessage?.message
                                    )
                                }
                                "video" -> {
                                    showImage(
                                        viewHolder.imageRepliedTo,
                                        viewHolder.nameRepliedTo,
                                        repliedToMessage?.thumbnail.toString()
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())

                    }
                }

                // A cancelled read leaves the quote area hidden, as onBindViewHolder left it.
                override fun onCancelled(error: DatabaseError) {
                    //show nothing
                }
            })

    }

    /**
     * Callbacks from the rows to the listener passed in. onLongPress gets the whole message and
     * whether it is the user's own, onProfileClick gets the message whose avatar was tapped, and
     * onRepliedMessageClick gets the id of the quoted message.
     */
    interface onItemClickListener {
        fun onLongPress(messageId: GroupMessage, sent: Boolean)
        fun onProfileClick(message: GroupMessage)
        fun onRepliedMessageClick(messageId: String)

    }

}
