/*
 * Lets a user choose a chat group's wallpaper, either from a grid read once from Firebase Realtime
 * Database under root/wallpapers or from the device gallery, then shows a preview panel and saves
 * the choice. onCreate reads the group and the edit flag from the arguments, and onViewCreated
 * fills the grid and wires the buttons. A grid tap or gallery pick stores the choice in
 * group.wallpaper, sets wallpaperIsLink and switches to the preview. The confirm button uploads
 * any local files as multipart, copies the returned thumbnails into group, then writes either just
 * the wallpaper field (edit) or the whole new group with its member record, topic subscription and
 * first message. The successful paths end in updateGroup, which hands the group back to the host
 * activity and finishes it.
 */
package com.solroren.Chat.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CacheResourcesEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.instagram.InsGallery
import com.luck.picture.lib.instagram.InstagramSelectionConfig
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.solroren.Chat.adapter.AdapterWallpaper
import com.solroren.Chat.hasInternet
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.GroupMessage
import com.solroren.Chat.model.UploadResponse
import com.solroren.Chat.model.Wallpaper
import com.solroren.Chat.noInternet
import com.solroren.Chat.snake
import com.solroren.Chat.timeNowUTC
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.utils.InsGallery.GlideCacheEngine
import com.solroren.utils.InsGallery.GlideEngine
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the adapter's click listener so that taps on grid cells arrive in onItemClick.
 */
class GroupWallpaperFragment : Fragment(), AdapterWallpaper.onItemClickListener {
    /**
     * Set in onCreate. Its picture and wallpaper fields hold either a local file path or a link,
     * and after an upload they are overwritten with the server's thumbnails.
     */
    lateinit var group: ChatGroup
    /**
     * When true, only the wallpaper is uploaded and written back, and the existing group picture
     * is loaded as a link rather than decoded from a file.
     */
    var isEdit = false
    /**
     * True after a grid wallpaper is chosen, false after a gallery pick; it tells the confirm
     * handler whether group.wallpaper is a file that still has to be uploaded.
     */
    var wallpaperIsLink = false
    /**
     * Backs the adapter; getWallpapers appends to it and notifies the adapter one item at a time.
     */
    var list: MutableList<Wallpaper> = ArrayList()
    var myID = ""
    /**
     * Stays empty for a new group; in edit mode it holds the current wallpaper and is handed to
     * the adapter.
     */
    var selected = ""
    lateinit var adapter: AdapterWallpaper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // The arguments must carry a ChatGroup under "group"; if the value is absent, the cast to
        // a non-null type throws.
        group = bundle?.getSerializable("group") as ChatGroup
        isEdit = bundle.getBoolean("isEdit", false)
        if (isEdit) {
            Log.d("testtt", "editing " + group.picture)
            selected = group.wallpaper
        } else Log.d("testtt", "new")
        // Used as the creator id, as the subscriber key and in the members path when a new group
        // is written.
        myID = UserUtils.getLoggedUserId(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       return inflater.inflate(R.layout.fragment_group_wallpaper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title).text = "Wallpapers"

        // Only the button label differs in edit mode; the same layout serves both flows.
        if (isEdit) {
            requireView().findViewById<TextView>(R.id.tv_create_group)
                .setText("Update Wallpaper")
        }


        // Loading starts before the click handlers are wired, so the loader covers the grid while
        // Firebase answers.
        showWallpapers()
        handleClick()
    }

    private fun handleClick() {
        // Switches to the preview panel before leaving. In edit mode it leaves through
        // updateGroup, which reports RESULT_OK with the group as it currently stands.
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(View.OnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_wallpaper).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_createGroup).visibility = View.VISIBLE
            if (isEdit){
                updateGroup()
            }else requireActivity().onBackPressed()
        })
        // Confirm button: the branches below pick which files to upload, or skip the upload when
        // nothing local has to be sent.
        requireView().findViewById<RelativeLayout>(R.id.create_group_rl).setOnClickListener(View.OnClickListener {
            // Runs on an IO coroutine, so building file bodies does not block the main thread, and
            // uploadMultipleFilesToServer posts its loader with runOnUiThread.
            CoroutineScope(Dispatchers.IO).launch {
                if (hasInternet(requireActivity())) {
                    if (isEdit) {
                        // In edit mode, a gallery pick leaves a local path in group.wallpaper,
                        // which is uploaded alone. A grid pick is already a link, so only the
                        // Firebase field is written.
                        if (!wallpaperIsLink) {
                            val list: MutableList<File> = ArrayList()
                            list.add(File(group.wallpaper))

                            convertFilesToMultiPart(list)
                            // Ends the coroutine here; the rest of the flow continues from the
                            // upload callback.
                            return@launch
                        } else updateGroupInfoFirebase()
                    } else {
                        Log.d("testtt", "new")
                        val list: MutableList<File> = ArrayList()
                        val fileImage = File(group.picture)
                        if (!wallpaperIsLink) {
                            // The picture goes first: the answer's data[0] is read as the picture
                            // and data[1] as the wallpaper.
                            list.add(fileImage)
                            Log.d("testtt", "is link")
                            list.add(File(group.wallpaper))
                            convertFilesToMultiPart(list)
                        } else {
                            Log.d("testtt", "is not link")
                            list.add(fileImage)
                            convertFilesToMultiPart(list)
                        }
                    }
                } else noInternet(requireView().findViewById<RecyclerView>(R.id.wallpaperRecyclerview))
            }
        })
        // Returns from the preview panel to the grid without changing any stored choice.
        requireView().findViewById<ImageView>(R.id.back2).setOnClickListener(View.OnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_wallpaper).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_createGroup).visibility = View.GONE
        })
    }

    /**
     * getWallpapers is started before adapter is assigned below; its listener calls adapter, so
     * the listener has to run after this method returns.
     */
    private fun showWallpapers() {
        ProgressBarDialog.showLoader(requireActivity(), false)
        list.clear()
        getWallpapers()
        adapter = AdapterWallpaper(requireActivity(), list, this, selected)
        requireView().findViewById<RecyclerView>(R.id.wallpaperRecyclerview).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.wallpaperRecyclerview).adapter = adapter
    }

    fun getWallpapers() {
        val db = FirebaseDatabase.getInstance().reference
        // A single read rather than a live listener, so later changes under root/wallpapers do not
        // refresh the grid while it is open.
        db.child("root/wallpapers").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snap: DataSnapshot) {
                try {
                    // The list is cleared in showWallpapers. For example, 5 children make the
                    // gallery entry the 6th item. With zero children only the gallery entry shows.
                    for (snapshot in snap.children) {

                        // The child key becomes the item's first field and the value's text its
                        // second, which onItemClick reads as src and stores in group.wallpaper.
                        list.add(Wallpaper(snapshot.key!!, snapshot.value.toString()))
                        adapter.notifyItemInserted(list.size - 1)
                    }
                    // After the last wallpaper, append the entry that opens the gallery
                    ProgressBarDialog.dismissLoader()
                    // This name is the marker that onItemClick checks; its empty second field is
                    // never loaded.
                    list.add(Wallpaper("select from gallery", ""))
                    adapter.notifyItemInserted(list.size - 1)
                } catch (e: Exception) {
                    Log.e("error", e.message.toString())
                }
            }

            // On a cancelled read only the loader is closed, so the grid stays empty and has no
            // gallery entry.
            override fun onCancelled(error: DatabaseError) {
                Log.d("testtt", error.message)
                ProgressBarDialog.dismissLoader()
            }
        })
    }

    /**
     * The gallery marker opens the picker. Any other item stores its link and goes to the preview,
     * where Glide loads it.
     */
    override fun onItemClick(item: Wallpaper) {
        if (item.name == "select from gallery") startGalleryIntent() else {
            // In edit mode, choosing the wallpaper the group already has does nothing.
            if (group.wallpaper == item.src && isEdit) {
              return
            }
            group.wallpaper = item.src
            wallpaperIsLink = true
            gotoSetupFragment(false)
        }
    }

    /**
     * Without read-storage permission this only requests it, with request code 10, and returns;
     * the gallery is not opened on that tap.
     */
    private fun startGalleryIntent() {
        if (!hasGalleryPermission()) {
            askForGalleryPermission()
            return
        }
        // Starts with an empty preselection, so nothing is ticked when the picker opens.
        openGallery(requireActivity(), GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), ArrayList())
    }

    private fun hasGalleryPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun askForGalleryPermission() {
        ActivityCompat.requestPermissions(
            requireActivity(), arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
            10
        )
    }

    /**
     * Configures the picker through applyInstagramOptions and handles its single result. The
     * non-null assertion relies on that method returning the model it was given.
     */
    private fun openGallery(
        activity: Activity,
        engine: ImageEngine,
        cacheResourcesEngine: CacheResourcesEngine,
        selectionMedia: List<LocalMedia>
    ) {
        val context = activity.applicationContext
        val model = PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
        applyInstagramOptions(context, model)!!
            .imageEngine(engine)
            .loadCacheResourcesCallback(cacheResourcesEngine) // Cache resource File callback
            .selectionData(selectionMedia)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(selectList: List<LocalMedia>?) {
                    // Only the first selected item is used, and only when its MIME type contains
                    // "image".
                    selectList?.let {
                        if (it[0] != null) {
                            val mediaTYPE = selectList[0].mimeType
                            if (mediaTYPE.contains("image")) {
                                // Cropping is enabled, so the cropped file is preferred; the
                                // original path is used when no cropped path was set.
                                val filePath = if (selectList[0].cutPath != null) {
                                    File(selectList[0].cutPath).absolutePath
                                } else {
                                    File(selectList[0].path).absolutePath
                                }

                                // The decoded bitmap is shown right away, and
                                // gotoSetupFragment(true) then skips the Glide load so this
                                // preview is not replaced.
                                val newbitmap = BitmapFactory.decodeFile(filePath)
                                wallpaperIsLink = false
                                group.wallpaper = filePath
                                requireView().findViewById<ImageView>(R.id.wallpaper_background)
                                    .setImageBitmap(newbitmap)
                                gotoSetupFragment(true)
                            }
                        }
                    }
                }

                // Closing the picker without a result shows the same generic error message as a
                // failure would.
                override fun onCancel() {
                    snake(
                        requireView().findViewById<FrameLayout>(R.id.rootLayout2),
                        "an error occurred"
                    )
                }
            })
    }

    var imageActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data!!
                data.getParcelableArrayListExtra<LocalMedia>("MEDIA_FILES")
            }
        }

    /**
     * Returns the same model with its settings applied. With the minimum and maximum both 1,
     * exactly one image has to be chosen, and it is cropped to a 1:1 square, with no camera item
     * and in portrait.
     */
    fun applyInstagramOptions(
        context: Context?,
        selectionModel: PictureSelectionModel
    ): PictureSelectionModel? {
        // Video limits stay at zero or near it, because the picker is opened for images only.
        val MAX_SELECT_NUM = 1
        val MIN_SELECT_NUM = 1
        val CHOOSE_MODE = 1
        val SPAN_COUNT = 4
        val MAX_VIDEO_SELECT_NUM = 0
        val THEME_STYLE = 0
        val MAX_SECOND = 0
        val MIN_SECOND = 3
        val RECORD_VIDEO_MAX_SECOND = 0
        val RECORD_VIDEO_MIN_SECOND = 3
        return selectionModel
            .setInstagramConfig(
                InstagramSelectionConfig.createConfig()
                    .setCurrentTheme(THEME_STYLE)
            )
            .setPictureStyle(
                InsGallery.createInstagramStyle(
                    context
                )
            )
            .setPictureCropStyle(
                InsGallery.createInstagramCropStyle(
                    context
                )
            )
            .setPictureWindowAnimationStyle(
                PictureWindowAnimationStyle()
            ) // Customize the animation of activity
            .isWithVideoImage(false) // Can pictures and videos be selected together
            .maxSelectNum(MAX_SELECT_NUM) // Maximum number of pictures that can be selected
            .minSelectNum(MIN_SELECT_NUM) // Minimum number of images that must be selected at least
            .maxVideoSelectNum(MAX_VIDEO_SELECT_NUM) // Maximum number of videos that can be selected
            .imageSpanCount(SPAN_COUNT) // The number of pictures in each row
            .isReturnEmpty(false) // What to do if the user does not choose a picture to press the confirm button
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // Screen direction
            .selectionMode(CHOOSE_MODE) // Single or multiple choice
            .isSingleDirectReturn(false) // Whether to return immediately when a single sheet is selected, the configuration is in a single selection,
            .isPreviewImage(true) // Whether to preview the picture
            .isPreviewVideo(false) // Can image videos be previewed simultaneously
            .enablePreviewAudio(false) // Whether audio files can be previewed
            .isCamera(false) // Whether to display the camera item
            .isZoomAnim(true) // Image list entry and exit animation
            .isEnableCrop(true) // Whether to crop
            .isCompress(false) // Whether to enable compression
            .synOrAsy(true) // Whether to open synchronous or asynchronous compression mode
            .withAspectRatio(1, 1) // Crop ratio
            .showCropFrame(true) // Whether to show hollow frame
            .showCropGrid(true) // Whether to show cropping grid
            .isOpenClickSound(true) // Whether to open click sound
            .videoMaxSecond(MAX_SECOND)
            .videoMinSecond(MIN_SECOND)
            .recordVideoSecond(RECORD_VIDEO_MAX_SECOND)
            .recordVideoMinSecond(RECORD_VIDEO_MIN_SECOND)
            .minimumCompressSize(100)
    }

    /**
     * Swaps the grid for the preview panel and fills in the title and group picture. For a link,
     * the wallpaper is loaded with Glide; for a gallery pick, the caller has already set the
     * bitmap.
     */
    private fun gotoSetupFragment(isFromGallary: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.rl_wallpaper).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_createGroup).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.title2).text = group.title

        setupProfilePicture()
        if (!isFromGallary) {
            Glide.with(requireActivity()).load(group.wallpaper).centerCrop()
                .error(R.color.fb_view_bg)
                .into(requireView().findViewById<ImageView>(R.id.wallpaper_background))
        }
    }

    /**
     * In edit mode the picture is treated as a link and loaded through Glide. For a new group it
     * is a local path and is decoded straight into the view.
     */
    private fun setupProfilePicture() {
        if (isEdit) {
            Glide.with(requireActivity()).load(group.picture).centerCrop()
                .error(R.color.fb_view_bg)
                .into(requireView().findViewById<CircleImageView>(R.id.icon_profile))
        } else {
            val bitmap = BitmapFactory.decodeFile(File(group.picture).absolutePath)
            requireView().findViewById<CircleImageView>(R.id.icon_profile).setImageBitmap(bitmap)
        }
    }

    /**
     * Builds one part per file, all under the same form field and in list order, so the server's
     * answer can be matched by index: picture first, then wallpaper. An empty list sends nothing
     * and shows no loader.
     */
    internal fun convertFilesToMultiPart(selectList: List<File>) {
        val filesMultipart = arrayOfNulls<MultipartBody.Part>(selectList.size)
        var i = 0
        if (selectList.size > 0) {
            for (file in selectList) {
                val f = File(file.path)
                val requestBody =
                    RequestBody.create("image/jpeg".toMediaTypeOrNull(), f)

                filesMultipart[i] =
                    MultipartBody.Part.createFormData(
                        "feedVideoContent[]",
                        f.name,
                        requestBody
                    )
                i++
            }
            uploadMultipleFilesToServer(filesMultipart)
        }
    }

    var fileUploaded = 0

    /**
     * Sends the user id, API key, current time and group id as text parts next to the files. The
     * answer's thumbnails are written into group and decide which Firebase write follows.
     */
    private fun uploadMultipleFilesToServer(filesMultipart: Array<MultipartBody.Part?>) {
        Log.d("testtt", "upload to server")
        val time = System.currentTimeMillis()
        // Without a stored user it returns silently, before the loader is shown.
        if (AppController.getInstance().prefManager.getUser() == null) {
            return
        }
        val apiService =
            ApiClient.getClient("https://chat-backend.example/").create(
                ApiInterface::class.java
            )

        val apiKey = UserUtils.getApiKey(requireActivity())
        val userId = AppController.getInstance().prefManager.user.id
        val call =
            apiService.uploadAttachGroupMessage(
                RequestBody.create("text/plain".toMediaTypeOrNull(), userId),
                RequestBody.create("text/plain".toMediaTypeOrNull(), apiKey),
                RequestBody.create("text/plain".toMediaTypeOrNull(), time.toString()),
                RequestBody.create("text/plain".toMediaTypeOrNull(), group.id),
                filesMultipart
            )

        val activity = requireActivity()
        // Posted to the UI thread because this method is reached from the IO coroutine in the
        // confirm handler.
        activity.runOnUiThread { ProgressBarDialog.showLoader(activity, false) }
        call.enqueue(object : Callback<UploadResponse?> {
            override fun onResponse(
                call: Call<UploadResponse?>,
                response: Response<UploadResponse?>
            ) {
                try {
                    Log.d("testttting datea", "data.toString()")
                    ProgressBarDialog.dismissLoader()
                    if (response.isSuccessful) {
                        // Example: for a new group with a gallery wallpaper, two files go up,
                        // data[0] becomes the picture and data[1] the wallpaper. For an edit, one
                        // file goes up and data[0] becomes the wallpaper.
                        val data = response.body()!!.data
                        // wallpaperIsLink is only true here for a new group, because in edit mode
                        // a link skips the upload; the single file sent is then the picture.
                        if (wallpaperIsLink) {
                            group.picture = data[0].thumbnail
                        } else {
                            // More than one result keeps the existing picture in edit mode and
                            // takes only the second thumbnail as the wallpaper.
                            if (data.size > 1) {
                                if (!isEdit)
                                    group.picture = data[0].thumbnail
                                group.wallpaper = data[1].thumbnail
                            } else group.wallpaper = data[0].thumbnail
                        }
                        Log.d("testttting datea", data.toString())
                        // An edit changes only the wallpaper; a new group is written whole.
                        if (isEdit) updateGroupInfoFirebase() else uploadGroupInfoToFirebase()
                    }
                } catch (e: Exception) {
                    Log.e("error", e.message.toString())
                }
            }

            override fun onFailure(call: Call<UploadResponse?>, t: Throwable) {
                Log.d("error", t.message.toString())
                ProgressBarDialog.dismissLoader()
            }
        })
    }

    /**
     * Reached only from a successful upload when isEdit is false, after group.picture, and for a
     * gallery pick group.wallpaper, hold server thumbnails.
     */
    private fun uploadGroupInfoToFirebase() {
        // Writes a new group whole: its info, and its creator as the admin subscriber.
        val group_path = "root/groups/" + group.id
        val ref = FirebaseDatabase.getInstance().reference.child(group_path)
        val info: MutableMap<String, Any?> = HashMap()
        info["id"] = group.id
        info["created"] = group.created
        info["picture"] = group.picture
        info["wallpaper"] = group.wallpaper
        info["title"] = group.title
        info["topic"] = group.topic
        info["createdBy"] = myID
        // The full write below replaces the whole node, including info again, so the group ends up
        // with both info and subscribers.
        ref.child("info").setValue(info)
        val userName: String =
            AppController.getInstance().prefManager.user.name
        val userImage: String = UserUtils.getUserProfilePicture(context)
        // add users
        val userData: MutableMap<String, Any?> = HashMap()
        userData["profile"] = userImage
        userData["name"] = userName
        userData["status"] = "admin"
        val users: MutableMap<String, Any?> = HashMap()
        users[myID] = userData
        val groupData: MutableMap<String, Any?> = HashMap()
        groupData["info"] = info
        groupData["subscribers"] = users
        // The member index is written only after the group node succeeds, so the order group then
        // member holds.
        ref.setValue(groupData).addOnCompleteListener { task: Task<Void?> ->
            if (task.isSuccessful) { //also add it to the members/user id path

                // Per-user record under root/members/<myID>/groupIds, marking the creator as admin
                // with notifications on.
                val subData: MutableMap<String, Any?> = HashMap()
                subData["joined"] = group.created
                subData["lastMessage"] = "0"
                subData["status"] = "admin"
                subData["notification"] = true
                FirebaseDatabase.getInstance().reference
                    .child("root/members/" + myID + "/groupIds/" + group.id).setValue(subData).addOnSuccessListener {
                        // Once the member record exists, the device subscribes to the group's
                        // messaging topic, which leads on to the first message.
                        if (!isEdit) subscribe(group.topic) else {
                            snake(requireView().findViewById(R.id.rootLayout2), "Wallpaper updated successfully")
                            updateGroup()
                        }
                }
                    .addOnFailureListener {
                        // If the member record fails, the group node just written is removed again
                        // and an error is shown.
                        ref.removeValue()
                        snake(
                            requireView().findViewById<FrameLayout>(R.id.rootLayout2),
                            "An error occurred creating group"
                        )
                    }
            } else snake(
                requireView().findViewById<FrameLayout>(R.id.rootLayout2),
                "An error occurred creating group"
            )
        }
    }

    /**
     * On success, posts a message from the logged-in user announcing the new group; on failure,
     * shows an error on rl_clear_group and stays on the screen.
     */
    private fun subscribe(topic: String) {
        FirebaseMessaging.getInstance().subscribeToTopic(
            topic
        )
            .addOnSuccessListener {
                snake(
                    requireView().findViewById<FrameLayout>(R.id.rootLayout2),
                    "Group created successfully"
                )
                // The sender and display name come from the stored user, combining first and last
                // name.
                val from = UserUtils.getLoggedUserId(context)
                val msg: String =
                    "${UserUtils.getFirstName(context) + " " + UserUtils.getLastName(context)} created Group"
                sendMessage(from, msg)
            }
            .addOnFailureListener {
                snake(
                    requireView().findViewById<RelativeLayout>(R.id.rl_clear_group),
                    "an error occurred"
                )
            }
    }

    /**
     * Sends the possibly updated group back to the host activity as a serialized extra inside a
     * bundle named "bundle", with RESULT_OK, and then closes the activity.
     */
    private fun updateGroup() {
        val bundle = Bundle()
        bundle.putSerializable("group", group)
        // The caller has to read the group from the "group" key inside that bundle, not from the
        // intent's own extras.
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("bundle", bundle))
        requireActivity().finish()
    }

    /**
     * Overwrites only the info/wallpaper leaf, so the title, picture and other info fields stay as
     * stored. On success the group is handed back through updateGroup.
     */
    internal fun updateGroupInfoFirebase() {

        FirebaseDatabase.getInstance().reference
            .child("root/groups/" + group.id + "/info/" + "wallpaper").setValue(group.wallpaper)
            .addOnSuccessListener {
                snake(
                    requireView().findViewById<FrameLayout>(R.id.rootLayout2),
                    "Updated!"
                )
                updateGroup()
            }
            .addOnFailureListener {
                snake(
                    requireView().findViewById<FrameLayout>(R.id.rootLayout2),
                    "An error occurred!"
                )
            }
    }

    /**
     * Writes the first chat message under groupChat/<group id>/messages and then finishes through
     * updateGroup once the write succeeds.
     */
    private fun sendMessage(from: String, msg: String) {

        // The UTC timestamp is used both as the message key and, read back as a Long, inside the
        // message, so keys sort by time and timeNowUTC must give a whole number.
        val msgID = timeNowUTC().toString() + ""
        val ref = FirebaseDatabase.getInstance().reference.child("root")
        val message = GroupMessage(
            from,
            msg, "null", "null", null, msgID.toLong(), "userStatus", null
        )

        ref.child("groupChat/" + group.id + "/messages/" + msgID).setValue(message)
            .addOnSuccessListener {
                updateGroup()
            }
    }

}
