package com.solroren.Chat.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.database.FirebaseDatabase
import com.solroren.Chat.customiseLinkText
import com.solroren.Chat.getHyperLinks
import com.solroren.Chat.isSameDay
import com.solroren.Chat.RightDrawable
import com.solroren.Chat.StringToDate
import com.solroren.Chat.timestampToTime
import com.solroren.Chat.model.Message
import com.solroren.Chat.utils.glide.GlideImageLoader
import com.solroren.FeedImagesSlideshowDialogFragment
import com.solroren.Market.Activities.ProductDetailsActivity
import com.solroren.R
import com.solroren.activity.VideoPlayerActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Binds a chat message list, splitting rows into a sent layout and a received layout based on
 * myID. messagesIds must be index-aligned with mList, because a received row at position p marks
 * messagesIds[p] as seen.
 */
class AdapterChat(
    val context: Context,
    private val mList: List<Message>,
    val chatId: String,
    val myID: String,
    val messagesIds: List<String>,
    val listener: OnItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Types 1 and -1 both inflate the received layout. This keeps the cast to ViewHolderReceived
     * in onBindViewHolder valid for every row that is not from myID.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                // layout for messages sent by the current user
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_sent, parent, false)
                return ViewHolderSent(view)
            }
            1 -> {
                // layout for messages received by the current user
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_received, parent, false)
                return ViewHolderReceived(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_received, parent, false)
                return ViewHolderReceived(view)

            }
        }
    }

    /**
     * The from check runs before the to check, so a message with both from and to equal to myID is
     * type 0 (sent). A message that names neither gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (myID == mList[position].from) {
            //0 for myid
            0
        } else if (myID == mList[position].to) {
            //1 for receiver id
            1
        } else {
            //-1 for non available id
            -1
        }
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val currentMessage = mList[position]

            // posPrevious is used to store the position of previous message
            var posPrevious = position - 1
            // For position 0, posPrevious is -1 and is clamped back to 0, so aboveItemRecord
            // becomes null. For position 5, posPrevious is 4 and the row above is compared.
            if (-1 >= posPrevious) {
                posPrevious = position
            }

            // using this to get current date and compare it with the date of previous message
            // if isNewDay is true then the date will be shown
            val aboveItemRecord = (if (posPrevious != position) mList[posPrevious] else null)
            // Position 0 always counts as a new day, so the null aboveItemRecord is never
            // dereferenced. Any other row whose own or previous time is null throws and falls into
            // the catch below.
            val isNewDay = (if (position == 0) {
                true
            } else !isSameDay(currentMessage.time!!.toLong(), aboveItemRecord!!.time!!.toLong()))



            // checks if the from and to are not empty
            if (currentMessage.from != "" && currentMessage.to != "") {
                //if it is viewing sent item
                if (myID == currentMessage.from) {
                    // This cast holds because getItemViewType returned 0 under the same myID ==
                    // from condition.
                    val ViewHolder = holder as ViewHolderSent

                    //if same day don't update the date or else show the date
                    ViewHolder.time.text = timestampToTime(currentMessage.time!!)
                    // A null status becomes the string "null" here and matches no case in
                    // setStatus.
                    setStatus(ViewHolder.status, currentMessage.status.toString())
                    ViewHolder.statusTv.text = currentMessage.status

                    if (isNewDay) {
                        ViewHolder.dateTv.text = StringToDate(currentMessage.time!!)
                        ViewHolder.dateTv.visibility = View.VISIBLE
                    } else {
                        ViewHolder.dateTv.visibility = View.GONE
                    }

                    // A recycled row may come from another type: show the text with the layout's
                    // style, and hide the market and play views until a branch below shows them.
                    ViewHolder.message.visibility = View.VISIBLE
                    ViewHolder.marketLayout.visibility = View.GONE
                    ViewHolder.imageVideoPlay.visibility = View.GONE
                    ViewHolder.imageVideoShadow.visibility = View.GONE
                    ViewHolder.message.setTextColor(ViewHolder.defaultTextColors)
                    ViewHolder.message.typeface = ViewHolder.defaultTypeface
                    ViewHolder.message.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                    // check the type of message
                    when (currentMessage.type) {
                        "text" -> {
                            ViewHolder.mainLayout.visibility = View.VISIBLE
                            ViewHolder.imageView.visibility = View.GONE

                            //here we are getting the hyperlink from the message and store it to a list
                            val rangesToColor = getHyperLinks(currentMessage.message.toString())
                            //creating the spannable string to customize the hyperlink
                            val spannableString = SpannableString(currentMessage.message.toString())

                            //after getting the list of hyperlink now we are passing it one by one to the customize text function
                            // where the first two parameter are -> start,end -> while 3rd one is to specify color.
                            var coloredText: SpannableString? = null
                            // Each call receives the same spannableString, and coloredText keeps
                            // only the value returned by the last call. With no links found it
                            // stays null and the plain message text is shown.
                            for (rangeToColor in rangesToColor) {
                                coloredText = customiseLinkText(
                                    context,
                                    spannableString,
                                    rangeToColor.first,
                                    rangeToColor.second,
                                    Color.LTGRAY
                                )
                            }


                            // using this to click links in the text and it will automatically open in a browser
                            ViewHolder.message.movementMethod = LinkMovementMethod.getInstance()

                            //setting the text to display
                            if (coloredText != null) {
                                // if coloredText is not null then we will set its value to the Text
                                ViewHolder.message.text = coloredText
                            } else {
                                //a normal text
                                ViewHolder.message.text = currentMessage.message.toString()
                            }

                            //long click listener for text
                            holder.itemView.setOnLongClickListener {
                                // The position is read when the long click happens, not at bind
                                // time, so the current item at that index is passed to the
                                // listener.
                                val messageItem = mList.getOrNull(ViewHolder.absoluteAdapterPosition) ?: return@setOnLongClickListener false
                                listener.onLongClick(messageItem)
                                true
                            }
                        }

                        "image" -> {
                            // here we are showing the image and hiding the text message
                            ViewHolder.let {
                                it.mainLayout.visibility = View.VISIBLE
                                it.imageView.visibility = View.VISIBLE
                                it.message.visibility = View.GONE
                            }

                            // here we will load the image
                            val options = RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.picture_image_placeholder)
                                .error(R.drawable.ic_error)
                                .priority(Priority.HIGH)
                            // Only the sent layout has a progress bar, so only sent images go
                            // through GlideImageLoader. Received images use Glide directly.
                            val imageLoader = GlideImageLoader(ViewHolder.imageView, ViewHolder.progressBar)
                            imageLoader.load(currentMessage.message, options)

                            //long click listener for image
                            holder.itemView.setOnLongClickListener {
                                val messageItem = mList.getOrNull(ViewHolder.absoluteAdapterPosition) ?: return@setOnLongClickListener false
                                listener.onLongClick(messageItem)
                                true
                            }
                        }

                        "video" -> {

                            // here we are showing the video preview and hiding the text message
                            ViewHolder.let {
                                it.mainLayout.visibility = View.VISIBLE
                                it.imageView.visibility = View.VISIBLE
                                it.imageVideoPlay.visibility = View.VISIBLE
                                it.imageVideoShadow.visibility = View.VISIBLE
                                it.message.visibility = View.GONE
                            }
                            // here we are loading the first frame when u get the video messages
                            Glide.with(context)
                                .load(currentMessage.message)
                                .centerCrop()
                                .error(R.color.fb_view_bg)
                                .into(ViewHolder.imageView) // Load the thumbnail frame of the video into the ImageView

                            // The video URL is captured at bind time. A rebind replaces this
                            // listener with one holding the new row's URL.
                            ViewHolder.imageVideoPlay.setOnClickListener {
                                onVideoClick(currentMessage.message)
                            }

                            //long click listener for video
                            holder.itemView.setOnLongClickListener {
                                val messageItem = mList.getOrNull(ViewHolder.absoluteAdapterPosition) ?: return@setOnLongClickListener false
                                listener.onLongClick(messageItem)
                                true
                            }
                        }

                        "marketItem" -> {
                            // here we are setting the visibility of layout message to gone and the market layout to visible
                            ViewHolder.let { it1 ->
                                it1.mainLayout.visibility = View.GONE
                                it1.marketLayout.visibility = View.VISIBLE
                                it1.messageMarket.text = currentMessage.message
                            }


                            Glide.with(context)
                                .load(currentMessage.productImage)
                                .centerCrop()
                                .error(R.color.fb_view_bg)
                                .into(ViewHolder.imageViewMarket)

                            //long click listener for market item
                            holder.itemView.setOnLongClickListener {
                                val messageItem = mList.getOrNull(ViewHolder.absoluteAdapterPosition) ?: return@setOnLongClickListener false
                                listener.onLongClick(messageItem)
                                true
                            }
                        }
                        "deleted" -> {
                            // hide all the layout other than the message layout
                            // and show it as message layout has the text view
                            ViewHolder.let { it1 ->
                                it1.imageView.visibility = View.GONE
                                it1.imageVideoPlay.visibility = View.GONE
                                it1.imageVideoShadow.visibility = View.GONE
                                it1.marketLayout.visibility = View.GONE
                                it1.message.visibility = View.VISIBLE
                                it1.mainLayout.visibility = View.VISIBLE
                                // here we are setting the text to the message
                                it1.message.text = context.resources.getString(R.string.deleted_message)

                                //changing the color of the text
                                it1.message.setTextColor(context.resources.getColor(R.color.dark_gray  ,null))
                                // The delete icon is added next to the text, and the italic style
                                // keeps the current typeface.
                                RightDrawable(ViewHolder.message, R.drawable.ic_delete)
                                it1.message.setTypeface(it1.message.typeface,Typeface.ITALIC)
                            }
                        }
                    }

                } else {
                    //if it is the receiver view
                    val ViewHolder = holder as ViewHolderReceived
                    ViewHolder.time.text = timestampToTime(currentMessage.time!!)
                    // The else branch also receives rows where neither from nor to equals myID.
                    // For those, isReceiver is false and no seen update is sent.
                    val isReceiver = currentMessage.to == myID

                    if (isNewDay) {
                        ViewHolder.dateTv.text = StringToDate(currentMessage.time!!)
                        ViewHolder.dateTv.visibility = View.VISIBLE
                    } else {
                        ViewHolder.dateTv.visibility = View.GONE
                    }

                    // as for sent rows: a recycled row starts from the plain text view
                    ViewHolder.message.visibility = View.VISIBLE
                    ViewHolder.marketLayout.visibility = View.GONE
                    ViewHolder.imageVideoPlay.visibility = View.GONE
                    ViewHolder.imageVideoShadow.visibility = View.GONE
                    ViewHolder.message.setTextColor(ViewHolder.defaultTextColors)
                    ViewHolder.message.typeface = ViewHolder.defaultTypeface
                    ViewHolder.message.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                    // here we are updating the message status to seen after receiving it
                    if (isReceiver && !currentMessage.status.equals("seen")) {
                        // This runs on every bind while the local status is not "seen". Rebinding
                        // the same row before the list refreshes sends the write again.
                        updateMessageStatus(chatId, messagesIds[position])
                    }

                    // check the type of message
                    when (currentMessage.type) {
                        "text" -> {
                            ViewHolder.mainLayout.visibility = View.VISIBLE
                            ViewHolder.imageView.visibility = View.GONE

                            //here we are getting the hyperlink from the message and store it to a list
                            val rangesToColor = getHyperLinks(currentMessage.message.toString())
                            //creating the spannable string to customize the hyperlink
                            val spannableString = SpannableString(currentMessage.message.toString())

                            //after getting the list of hyperlinks now we are passing it one by one to the customize text function
                            // wherein the first two parameters are -> start,end-> while 3rd one is to specify color.
                            var coloredText: SpannableString? = null
                            for (rangeToColor in rangesToColor) {
                                coloredText = customiseLinkText(
                                    context,
                                    spannableString,
                                    rangeToColor.first,
                                    rangeToColor.second, Color.BLACK
                                )
                            }


                            // using this to click links in the text and it will automatically open in a browser
                            ViewHolder.message.movementMethod = LinkMovementMethod.getInstance()

                            //setting the text to display
                            if (coloredText != null) {
                                // if coloredText is not null then we will set its value to the Text
                                ViewHolder.message.text = coloredText
                            } else {
                                //a normal  text
                                ViewHolder.message.text = currentMessage.message.toString()
                            }
                        }

                        "image" -> {

                            // here we will make the textView gone and show the image
                            ViewHolder.mainLayout.visibility = View.VISIBLE
                            ViewHolder.imageView.visibility = View.VISIBLE
                            ViewHolder.message.visibility = View.GONE

                            Glide.with(context)
                                .load(currentMessage.message)
                                .centerCrop()
                                .error(R.color.fb_view_bg)
                                .into(ViewHolder.imageView)
                        }

                        "video" -> {
                            // here we are showing the video preview and hiding the text message
                            ViewHolder.let {
                                it.mainLayout.visibility = View.VISIBLE
                                it.imageView.visibility = View.VISIBLE
                                it.imageVideoPlay.visibility = View.VISIBLE
                                it.imageVideoShadow.visibility = View.VISIBLE
                                it.message.visibility = View.GONE
                            }
                            // here we are loading the first frame when u get the video messages
                            Glide.with(context)
                                .load(currentMessage.message)
                                .centerCrop()
                                .error(R.color.fb_view_bg)
                                .into(ViewHolder.imageView) // Load the thumbnail frame of the video into the ImageView

                            ViewHolder.imageVideoPlay.setOnClickListener {
                                onVideoClick(currentMessage.message)
                            }
                        }

                        "marketItem" -> {
                            // here we are setting the visibility of layout message to gone and the market layout to visible
                            ViewHolder.let { it1 ->
                                it1.mainLayout.visibility = View.GONE
                                it1.marketLayout.visibility = View.VISIBLE
                                it1.messageMarket.text = currentMessage.message
                            }


                            Glide.with(context)
                                .load(currentMessage.productImage)
                                .centerCrop()
                                .error(R.color.fb_view_bg)
                                .into(ViewHolder.imageViewMarket)
                        }
                        "deleted" -> {
                            // hide all the layout other than the message layout
                            // and show it as message layout has the text view
                            ViewHolder.let { it1 ->
                                it1.imageView.visibility = View.GONE
                                it1.imageVideoPlay.visibility = View.GONE
                                it1.imageVideoShadow.visibility = View.GONE
                                it1.marketLayout.visibility = View.GONE
                                it1.message.visibility = View.VISIBLE
                                it1.mainLayout.visibility = View.VISIBLE
                                // here we are setting the text to the message
                                it1.message.text = context.getString(R.string.deleted_message)

                                //changing the color of the text
                                RightDrawable(ViewHolder.message, R.drawable.ic_delete)
                                it1.message.setTextColor(context.resources.getColor(R.color.very_dark_gray,null))
                                it1.message.setTypeface(it1.message.typeface,Typeface.ITALIC)
                            }
                        }
                    }
                }
                // The click listener is set for every message type. Only image and marketItem rows
                // do anything when clicked.
                holder.itemView.setOnClickListener {
                    // if the message is an image it will be shown in the dialog fragment
                    if (currentMessage.type.equals("image")) {
                        //passing the image to the dialog fragment to view the image in full screen
                        val newFragment = FeedImagesSlideshowDialogFragment.newInstance()

                        //setting the bundle of the fragment with the images url
                        val bundle = Bundle()
                        // The slideshow fragment reads the single image URL under the key "image".
                        bundle.putString("image", currentMessage.message)
                        newFragment.arguments = bundle

                        // This requires the adapter's context to be an AppCompatActivity. Any
                        // other context throws inside the click handler, outside the try block.
                        val ft = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                        newFragment.show(ft, "slideshow")
                    } else if (currentMessage.type.equals("marketItem")) {
                        //if the message is the item from market then user will be directed to the product page
                        context.startActivity(
                            Intent(
                                context, ProductDetailsActivity::class.java
                            ).putExtra("productId", currentMessage.productId)
                                .putExtra("productName", currentMessage.message)
                                .putExtra("companyId", currentMessage.companyId)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception in binding, such as a null time or a failed cast, ends the bind of
            // that row early and is only logged. Views already set before the throw keep their
            // values.
            Log.e("error", e.message.toString())
        }
    }


    //for viewing the  video message
    private fun onVideoClick(video: String?) {
        // VideoPlayerActivity reads the URL under "video_uri". A null message is passed through as
        // a null extra.
        val intent = Intent(context, VideoPlayerActivity::class.java)
        intent.putExtra("video_uri", video)
        context.startActivity(intent)
    }


    /**
     * Writes status "seen" at root/chat/chatID/messages/messageID. deliveryStatus is set to true
     * only after that write succeeds.
     */
    private fun updateMessageStatus(chatID: String, messageID: String) {
        val databaseReference =
            FirebaseDatabase.getInstance().reference.child("root/chat/$chatID/messages/$messageID")
        databaseReference.child("status").setValue("seen").addOnCompleteListener {
            if (!it.isSuccessful) {
                // A failed write is retried after 4000 ms, and this repeats until a write succeeds
                // with no limit. The scope is created per retry and is not tied to the adapter or
                // activity.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(4000)
                    //this will update the status if the previous update is not successful
                    updateMessageStatus(chatID, messageID)
                }
            } else {
                // when the message is seen then we will update the delivery status to true
                databaseReference.child("deliveryStatus").setValue(true)
            }
        }


    }

    /**
     * Maps a status string to its tick icon; "sending" uses the error icon. Any other value leaves
     * the icon unchanged.
     */
    private fun setStatus(img: ImageView, status: String) {
        when (status) {
            "sending" -> img.setImageResource(R.drawable.ic_error)
            "sent" -> img.setImageResource(R.drawable.ic_sent)
            "delivered" -> img.setImageResource(R.drawable.ic_delivered)
            "seen" -> img.setImageResource(R.drawable.ic_seen)
        }
    }


    /**
     * Holds the views of the sent layout. Only this layout has the status icon, status text and
     * progress bar.
     */
    class ViewHolderSent(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val message: TextView = itemView.findViewById(R.id.messageTv)
        val time: TextView = itemView.findViewById(R.id.timeTv)
        val status: ImageView = itemView.findViewById(R.id.statusIV)
        val imageView: ImageView = itemView.findViewById(R.id.imageIV)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        val mainLayout: LinearLayout = itemView.findViewById(R.id.ll_main)
        val marketLayout: RelativeLayout = itemView.findViewById(R.id.rl_market)
        val imageViewMarket: ImageView = itemView.findViewById(R.id.iv_market)
        val messageMarket: TextView = itemView.findViewById(R.id.message_market_title)
        val statusTv: TextView = itemView.findViewById(R.id.statusTv)
        val dateTv: TextView = itemView.findViewById(R.id.date_tv)
        val defaultTextColors = message.textColors
        val defaultTypeface = message.typeface

        val imageVideoPlay: ImageView = itemView.findViewById(R.id.iv_video)
        val imageVideoShadow: ImageView = itemView.findViewById(R.id.video_shadow)
    }

    /**
     * Holds the views of the received layout. It has no status or progress views, so received rows
     * never show delivery state.
     */
    class ViewHolderReceived(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val message: TextView = itemView.findViewById(R.id.messageTv)
        val time: TextView = itemView.findViewById(R.id.timeTv)
        val imageView: ImageView = itemView.findViewById(R.id.imageIV)
        val mainLayout: LinearLayout = itemView.findViewById(R.id.ll_main)
        val marketLayout: RelativeLayout = itemView.findViewById(R.id.rl_market)
        val imageViewMarket: ImageView = itemView.findViewById(R.id.iv_market)
        val messageMarket: TextView = itemView.findViewById(R.id.message_market_title)
        val dateTv: TextView = itemView.findViewById(R.id.date_tv)
        val defaultTextColors = message.textColors
        val defaultTypeface = message.typeface

        val imageVideoPlay: ImageView = itemView.findViewById(R.id.iv_video)
        val imageVideoShadow: ImageView = itemView.findViewById(R.id.video_shadow)
    }

    /**
     * The id is simply the row position, so it changes when messages are inserted above a row.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Long clicks are only wired for sent rows. The current Message at the clicked position is
     * passed in.
     */
    interface OnItemClickListener {

        //for long click
        fun onLongClick(messageId: Message)

    }

}
