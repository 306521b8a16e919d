/*
 * Turns an incoming chat push, passed in the broadcast's "data" extra, into a grouped message
 * notification. onReceive stores the context and, when a user is logged in, hands the message to
 * sendNotification. That method parses the payload, works out the chat id, appends preview lines
 * to the chat's stored history, moves the chat to the end of the unread list and builds a back
 * stack into the chat room. showNotification then loads the avatar with Glide and, once a bitmap
 * or fallback arrives, builds the custom view and posts it unless that chat is open. The context
 * and isGroupMessage fields carry state from onReceive into these later steps, including the
 * asynchronous Glide callback.
 */
package com.solroren.Chat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solroren.Chat.activity.ChatRoomActivity
import com.solroren.Chat.activity.GroupChatRoomActivity
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.ChatUser
import com.solroren.Chat.model.GroupStatus
import com.solroren.Home.HomeActivity
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.utils.UserUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * onReceive must run first: the context field it sets is read by reportNotification,
 * showNotification and createDefaultBuilder.
 */
@Suppress("DEPRECATED_IDENTITY_EQUALS")
class MyFirebaseMessageReceiver : BroadcastReceiver() {
    /**
     * Becomes true once a group payload is handled. It decides whether preview lines get a sender
     * prefix, and the Glide callback reads it to skip delivery-status writes.
     */
    var isGroupMessage=false
    lateinit var context: Context;
    override fun onReceive(context: Context, intent: Intent) {
        this.context=context
        // The extra is expected to hold a RemoteMessage and is cast to one below.
        var message= intent.extras?.get("data")
        Log.d("testtting notify",message.toString())
        // Nothing is shown while no user is stored in the preferences.
        if (AppController.getInstance().prefManager.getUser() != null) {
            sendNotification(context,message as RemoteMessage)
        }
    }


    /**
     * Parses one push, updates the stored history and unread list, then hands everything to
     * showNotification.
     */
    private fun sendNotification( context:Context,remoteMessage:RemoteMessage) {

        var key = remoteMessage.data["type"]
        // "report" payloads take their own path and skip all of the parsing below.
        if (key == "report") {
            reportNotification(remoteMessage)
        } else {
            try {
                val gson = Gson()
                // data["messages"] is itself JSON. Its inner "messages" field is read as text and
                // Gson maps it to a Message list, so one push can carry several messages. Any
                // parse error ends in the catch below, which only logs.
                val jsnobject = JSONObject(remoteMessage.data["messages"].toString())
                val type = object : TypeToken<ArrayList<Message>>() {

                }.type
                val messages: ArrayList<Message> = gson.fromJson<Any>(
                    jsnobject.getString("messages"),
                    type
                ) as ArrayList<Message>

                val senderId: String? = remoteMessage.data["senderId"]
                var name: String
                var profileImage: String
                var companyName=""
                val fromUser = remoteMessage.data["fromUser"]
                var chatId: String
                var groupId=""

                if (key == "group"){
                    isGroupMessage=true
                    var groupName= remoteMessage.data["groupName"].toString();
                    groupId=remoteMessage.data["groupId"].toString()
                    profileImage= remoteMessage.data["groupIcon"].toString()
                    // The group title gets a "(Group) " prefix and a trailing space, for example
                    // "(Group) Team ".
                    name  ="(Group) $groupName "
                }
                else{
                    profileImage = remoteMessage.data["profilePicture"].toString()
                    companyName= remoteMessage.data["companyName"].toString()
                    // A direct payload without fromUser throws here and ends in the catch, so no
                    // notification is shown.
                    name = fromUser!!

                }



                    val currentUserId= UserUtils.getLoggedUserId(context)

                // Pushes about the logged-in user's own messages produce no notification.
                if (senderId != currentUserId) {
                    var senderId_UserId = "" + senderId + "_" + currentUserId
                    if (isGroupMessage) {
                        // Group chats are keyed by the group id alone.
                        chatId=groupId
                    }
                    else{
                        // the lower user id always comes first in a direct chat id
                        if (senderId!!.toInt()> currentUserId.toInt()){
                            // For example, with sender "12" and user "5", 12 > 5, so the id
                            // becomes "5_12". Ids that are not numeric throw
                            // NumberFormatException, and the whole push is dropped through the
                            // catch.
                            senderId_UserId = "" + currentUserId + "_" + senderId
                        }
                        chatId=senderId_UserId
                    }


                    // notification id derived from the characters of the chat id and their order
                    // (the chat id's String.hashCode()), so "1_12" and "1_21" get their own
                    // notifications. The chat rooms cancel it by the same id.
                    var charSum=0
                    for (i in chatId.indices) {
                        // Int arithmetic wraps silently on overflow. Worked case "1_2":
                        // (49*31+95)*31+50 = 50084.
                        charSum = 31 * charSum + chatId[i].code
                    }
                    val notiId = charSum


                     // This is the history of preview lines already saved for this chat, so the
                     // notification shows every stored line and not just this push.
                     val messagesArray: MutableList<String> = getArrayList(context, chatId)
                        ?: ArrayList()


                    // Each message adds one line. Types other than image, video and text add
                    // nothing.
                    for (message in messages) {

                        if (message.type == "image") {
                            var messageString="IMAGE FILE."
                            if (isGroupMessage){
                                // In groups a line reads like "<fromUser>: IMAGE FILE.".
                                messageString="$fromUser: $messageString";
                            }
                            messagesArray.add(messageString)

                        } else if (message.type == "video") {
                            var messageString="VIDEO FILE."
                            if (isGroupMessage){
                                messageString="$fromUser: $messageString";
                            }
                            messagesArray.add(messageString)

                        }
                        else if (message.type == "text") {
                            var messageString=message.message.toString()
                            if (isGroupMessage){
                                messageString="$fromUser: $messageString";
                            }
                            messagesArray.add(messageString)
                        }

                    }

                    // The list is saved before posting so that the next push for this chat extends
                    // it.
                    saveArrayList(context,messagesArray, chatId)



                    var userInfo = UserInfo("$name", profileImage,companyName)

                    var unreadChats = getArrayList(context, "unreadChatIds")

                    // Only an already saved unread list is updated; when none exists, the chat is
                    // not recorded as unread here. Removing and then re-adding moves the chat id
                    // to the end, so the most recently messaged chat stays last.
                    if (unreadChats!==null) {

                        if (!unreadChats.contains(chatId)) {
                            unreadChats.add(chatId)
                        } else {
                            unreadChats.remove(chatId)
                            unreadChats.add(chatId)
                        }
                        saveArrayList(context,unreadChats, "unreadChatIds")

                        // If a HomeActivity is registered in context_table, it refreshes its chat
                        // list at once.
                        var homeActivity= UserUtils.context_table.get("homeactivity") as (HomeActivity)?
                        homeActivity?.doInstantUpdateChatMessage()
                    }

                    val stackBuilder = TaskStackBuilder.create(context)
                    // HomeActivity sits under the chat room, so Back from a chat opened by the
                    // notification returns home.
                    stackBuilder.addNextIntent(Intent(context, HomeActivity::class.java))

                    val intent = Intent(AppController.applicationContext, ChatRoomActivity::class.java)
                    val groupIntent = Intent(AppController.applicationContext, GroupChatRoomActivity::class.java)
                    // Only the first field comes from the payload (fromUser); the other fields are
                    // fixed strings.
                    val info = ChatUser(fromUser.toString(),"null","","","null")
                    var bundle = Bundle();

                    if (isGroupMessage){

                        val chatGroup = ChatGroup(groupId,name,0,"","",groupId,"")
                        // The group room opens with a "joined" status, while report pushes use
                        // "admin".
                        var groupStatus:GroupStatus = GroupStatus(groupId,"joined",true)
                        bundle.putParcelable("groupInfo",chatGroup)
                        bundle.putParcelable("groupStatus",groupStatus)
                        bundle.putString("navigatedFrom","notification");
                        groupIntent.putExtra("bundle",bundle);
                        groupIntent.setAction(Intent.ACTION_VIEW)
                        stackBuilder.addNextIntent(groupIntent)

                    }
                    else{
                        Log.d("testttting chatid Service", chatId)
                        bundle.putParcelable("userInfo",info);
                        bundle.putString("chatId",chatId)
                        bundle.putString("navigatedFrom","notification");
                        intent.putExtra("bundle",bundle);
                        // The chat id travels both inside the bundle and as a top-level extra.
                        intent.putExtra("chatId", chatId)
                        intent.setAction(Intent.ACTION_VIEW)
                        stackBuilder.addNextIntent(intent)
                    }


                    // All chat pushes share the "channel" channel id and follow the "nonReport"
                    // posting rule.
                    showNotification(stackBuilder, messagesArray, userInfo, chatId, messages,notiId, "channel", "nonReport")
                }
            } catch (e: Exception) {
                Log.e("error", e.message.toString())
            }
        }
    }

    /**
     * Writes the given status into each message's status node under root/chat/<chatId>/messages.
     * It runs on the IO dispatcher in a fresh scope, so the writes outlive this call and nothing
     * waits for them.
     */
    private fun updateMessageStatus(chatId: String, messages: List<Message>, status: String) {
        CoroutineScope(Dispatchers.IO).launch {
            for (message in messages) {
                val messageRef = FirebaseDatabase.getInstance().reference.child("root/chat/$chatId/messages/${message.messageId}/status")
                messageRef.setValue(status)
            }
        }
    }

    /**
     * Builds a back stack into the reported group's chat room, opened with "admin" status and
     * navigatedFrom "reportNotification". A missing groupId or groupName throws on !! and is only
     * logged.
     */
    private fun reportNotification(remoteMessage: RemoteMessage){

        try{
            val groupId = remoteMessage.data["groupId"]
            val groupName = remoteMessage.data["groupName"];
            Log.d("testttt report",groupName.toString())


            // Relies on the context stored by onReceive.
            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addNextIntent(Intent(context, HomeActivity::class.java))

            val intent = Intent(AppController.applicationContext, GroupChatRoomActivity::class.java)

            var bundle = Bundle();
            var chatGroup = ChatGroup(groupId!!,groupName!!,0,"","",groupId,"");
            var groupStatus = GroupStatus(groupId,"admin",true)

            bundle.putParcelable("groupInfo",chatGroup);
            bundle.putParcelable("groupStatus",groupStatus);
            bundle.putString("navigatedFrom","reportNotification");
            intent.putExtra("bundle",bundle);
            intent.setAction(Intent.ACTION_VIEW)
            stackBuilder.addNextIntent(intent)
        } catch (e:Exception) {
            Log.e("error", e.message.toString())
        }

    }


    /**
     * Reusing the same notificationId replaces the earlier notification of that chat. The "report"
     * type always posts. "nonReport" posts only when the chat is not open, and then marks direct
     * messages delivered. Any other type posts nothing.
     */
    fun showNotification(stackBuilder:TaskStackBuilder ,messages:List<String> ,user:UserInfo,chatId:String?,message:ArrayList<Message>?,notificationId:Int, channelId: String, type: String) {
        // Extras play no part in PendingIntent matching, so the request code is the notification
        // id: with FLAG_UPDATE_CURRENT only a newer notification of the same chat replaces the extras.
        val intent= stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        Log.d("testtting company", user.companyName.toString())
        val notificationManager = NotificationManagerCompat.from(context)
        // Channels exist only from Android O onward; older versions rely on the builder's priority
        // and lights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The channel's visible name is the chat id passed in.
            val notificationChannel = NotificationChannel(channelId, chatId, importance)
            notificationChannel.description = ""
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = ContextCompat.getColor(AppController.getInstance(), R.color.colorPrimary)
            notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Posting waits for the avatar bitmap. A failed load posts with a blank bitmap instead.
        Glide.with(context).asBitmap().load(user.profilePicture).into(object :
            CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val notification = createCustomNotification(user,messages, channelId, intent, resource)
                if(type=="report"){
                    notificationManager.notify(notificationId,notification)
                }
                   else if (type=="nonReport"){
                val currentChatID = UserUtils.getCurrentChatID(context)
                // An empty result means no chat is open. A match means the user is already viewing
                // these messages, so nothing is posted or marked delivered.
                if (currentChatID=="" || !currentChatID.equals(chatId)) {
                    notificationManager.notify(notificationId, notification)
                    // Group messages are never marked delivered here.
                    if (!isGroupMessage){
                        updateMessageStatus(chatId!!, message!!, "delivered")
                    }
                }
                }
            }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // Goes through onResourceReady, so a failed load follows the same report and
                    // nonReport rules.
                    onResourceReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null)
                }
        })
    }

        /**
         * Adds a custom expanded layout to the default builder, showing the company, title,
         * avatar, current time and all preview lines. Only the big view is custom; the collapsed
         * view keeps the app-name title and the sender text.
         */
        private fun createCustomNotification(info:UserInfo,data:List<String>, channelID: String, intent: PendingIntent?, resource: Bitmap): Notification {
        val  builder = createDefaultBuilder(info.name.toString(), channelID, intent)
        val notificationView = RemoteViews(AppController.applicationContext.packageName, R.layout.message_notification_layout).apply {
            setTextViewText(R.id.company, info.companyName)
            setTextViewText(R.id.title, info.name)
            setImageViewBitmap(R.id.icon, resource)
            setTextViewText(R.id.tv_time, timestampToTime(System.currentTimeMillis().toString()))
            var concat=""
            // A newline precedes every line, so ["hi", "IMAGE FILE."] becomes "\nhi\nIMAGE FILE.",
            // which starts with a blank line.
            for (i in data){
                concat +="\n"+i
            }

            setTextViewText(R.id.text,concat)

        }

         builder.setCustomBigContentView(notificationView)
        return builder.build()
    }
        /**
         * The title is the sender or group name and serves as both ticker and content text.
         * Auto-cancel dismisses the notification when tapped. Priority and lights matter only
         * below Android O, where channels don't exist.
         */
        private fun createDefaultBuilder(title: String, channelID: String, intent: PendingIntent?) =
        NotificationCompat.Builder(AppController.applicationContext, channelID)
            .setTicker(title)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.noti)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setContentIntent(intent)
            .setShowWhen(true)
            .setLights(Color.WHITE, 5000, 5000)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(title)


}
