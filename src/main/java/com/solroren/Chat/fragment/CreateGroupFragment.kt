/*
 * Lets the user name a chat group and pick a square-cropped icon from the gallery, either for a
 * new group or to edit one passed in through the arguments. onCreate reads the arguments into
 * isNewGroup and group, and onViewCreated then fills the views and wires the listeners. A text
 * watcher on the subject decides which confirm control is usable, and both controls lead to
 * callWallpaperFragment. That method stamps fields on the shared group and moves to the wallpaper
 * screen only once the gallery callback has set imagePath.
 */
package com.solroren.Chat.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.bumptech.glide.Glide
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
import com.solroren.Chat.model.ChatGroup
import com.solroren.R
import com.solroren.Chat.snake
import com.solroren.utils.InsGallery.GlideCacheEngine
import com.solroren.utils.InsGallery.GlideEngine

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions

import kotlinx.android.synthetic.main.fragment_create_group.*

import java.io.File

class CreateGroupFragment : Fragment() {
    /**
     * True means create mode; onCreate sets it to the inverse of the "isEdit" argument.
     */
    var isNewGroup:Boolean = true ;
    /**
     * Assigned only in onCreate when arguments exist; callWallpaperFragment then fills and mutates
     * this same object before passing it on.
     */
    lateinit var group:ChatGroup ;
    /**
     * Stays empty until the gallery returns an image, and callWallpaperFragment will not navigate
     * while it is empty.
     */
    var imagePath = ""
    /**
     * Keeps the decoded icon so onResume can put it back into groupIcon.
     */
    var bitmap: Bitmap?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null){
            // A missing "isEdit" key defaults to true, so that bundle is treated as an edit; for
            // example, isEdit=false gives isNewGroup=true.
            isNewGroup = !arguments?.getBoolean("isEdit",true)!!
            if(isNewGroup){
                // Blank placeholder whose id, topic, title, created and picture are filled in
                // later by callWallpaperFragment.
                group = ChatGroup("","",0,"","","","");
            }else{
                // Edit mode needs a serialized ChatGroup under "group"; the cast fails if the key
                // is absent.
                group = arguments?.getSerializable("group") as ChatGroup
            }

        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        handleClick()
    }

    /**
     * In edit mode, shows the existing picture (ic_group if loading fails) and the subject,
     * reveals the edit row and enables okTv; create mode only sets the heading.
     */
    private fun init(){
        if(!isNewGroup){
            Glide.with(requireActivity())
                .load(group.picture)
                .centerCrop()
                .error(R.drawable.ic_group)
                .into(groupIcon)
            subjectEd.setText(group.title)
            ll_edit_group.visibility = View.VISIBLE
            ll_create_group.visibility = View.VISIBLE
            doneBtn.visibility = View.GONE
            okTv.isEnabled = true
            title.setText("Enter new subject")
        }else{
           title.text = "New Group"
        }
    }
    /**
     * Back and cancel both go back; done and ok both go to validateGroupSubject.
     */
    private fun handleClick(){
        back.setOnClickListener{
            requireActivity().onBackPressed()
        }
        doneBtn.setOnClickListener{
            validateGroupSubject()
        }

        cancelTv.setOnClickListener{
            requireActivity().onBackPressed()
        }
        okTv.setOnClickListener{
            validateGroupSubject()
        }

        // Binds the emoji popup to ll_edit_group as its root, to subjectEd as the target field and
        // to emoji_btn as the toggle.
        val popup = EmojIconActions(
            requireActivity(),
            ll_edit_group,
            subjectEd,emoji_btn
        );
        // Icons swap between the keyboard and smiley states of the toggle.
        popup.setIconsIds(
            R.drawable.ic_action_keyboard,
            R.drawable.smiley
        );
        popup.setKeyboardListener(object : EmojIconActions.KeyboardListener{
            override fun onKeyboardOpen() {
            }

            override fun onKeyboardClose() {
            }

        })
        emoji_btn.setOnClickListener {
            popup.ShowEmojIcon();
        }
        groupIcon.setOnClickListener{
            startGalleryIntent()
        }

        subjectEd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Both the trimmed text and a raw length above 3 are needed: "ab  " passes (trimmed
            // "ab", length 4), while "abc" fails. Create mode only shows doneBtn, edit mode only
            // enables okTv, and a failing text resets both.
            override fun afterTextChanged(s: Editable) {
                if (s.trim().isNotEmpty() && s.length > 3 && isNewGroup) {
                    doneBtn.visibility = View.VISIBLE
                } else if (s.trim().isNotEmpty() && s.length > 3) {
                    okTv.isEnabled = true
                } else {
                    doneBtn.visibility = View.GONE;
                    okTv.isEnabled = false
                }
            }
        })

    }

    /**
     * Does no checking of its own; the text watcher has already gated the buttons that call it.
     */
    fun validateGroupSubject(){
        callWallpaperFragment(subjectEd.text.toString())
    }

    /**
     * Builds the id from the subject without spaces plus the current millis, so "My Team" at 1234
     * becomes "MyTeam1234".
     */
    private fun callWallpaperFragment(subject: String){
        val created = System.currentTimeMillis();
        val cleanSubject : String = subject.
        replace(" ","") +
                created.toString();
        // Only a new group gets an id and topic here; an edited group keeps its own.
        if(isNewGroup){
            group.id = cleanSubject;
            group.topic = cleanSubject;
        }
        // Title, created and picture are overwritten in both modes, so an edit also refreshes the
        // created time.
        group.title = subject;
        group.created = created;
        group.picture = imagePath;
        // In edit mode imagePath also starts empty, so the user must pick an icon again before
        // moving on.
        if(imagePath.isNotEmpty()){
            val action = CreateGroupFragmentDirections.
            actionCreateGroupFragmentToGroupWallpaperFragment(group,
                !isNewGroup)
            Navigation.findNavController(requireActivity(),
                R.id.nav_host_fragment_container)
                .navigate(action)
        }else{
            snake(rootLayoutCreateGroup,"please select group icon");
        }

    }

    /**
     * Without READ_EXTERNAL_STORAGE this only requests it and returns, so the gallery does not
     * open on that tap.
     */
    private fun startGalleryIntent(){
        if(!hasGalleryPermission()){
            askForGalleryPermission()
            return
        }
        openGallery(requireActivity(), GlideEngine.createGlideEngine(), GlideCacheEngine.
        createCacheEngine(),ArrayList())
    }
    private fun hasGalleryPermission() = ActivityCompat.checkSelfPermission(
        requireActivity(),
        Manifest.permission.READ_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
    private fun askForGalleryPermission(){
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            10
        )

    }

    /**
     * Opens an image-only picker, and its callback stores the chosen file in imagePath and bitmap
     * for callWallpaperFragment and onResume.
     */
    private fun openGallery(mContext: Activity, mImageEngine: ImageEngine?, imageResourcesEngine: CacheResourcesEngine?, selectionMedia: List<LocalMedia?>?) {
        var selectionModel= applyInstagramOptions(mContext.applicationContext, PictureSelector.create(mContext)
            .openGallery(PictureMimeType.ofImage()))
        selectionModel!!.imageEngine(mImageEngine)
            .loadCacheResourcesCallback(imageResourcesEngine)
            .selectionData(selectionMedia) // 是否传入已选图片 List<LocalMedia> list
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: List<LocalMedia?>?) {
                    // Only the first item is read, which matches the single-selection limit set in
                    // applyInstagramOptions.
                    result?.get(0)?.let {
                        val mimeType = result?.get(0)?.mimeType!!
                        if(mimeType.contains("image")){
                            //use the cropped file if there is one
                            val file = if(it.cutPath != null) File(result[0]?.cutPath) else File(
                                result[0]?.path)


                            val filePath = file.absolutePath
                            // decodeFile returns null for a file it cannot decode, and then the
                            // icon is left blank.
                            bitmap = BitmapFactory.decodeFile(filePath)

                            imagePath = filePath
                            groupIcon.setImageBitmap(bitmap)
                            Log.d("testtting",imagePath.toString())
                        }
                    }

                }

                // Runs when the picker closes without a result, and shows the same message in
                // every such case.
                override fun onCancel() {
                   snake(rootLayoutCreateGroup,"an error occurred")
                }
            })
    }



    /**
     * custom PictureSelector instagram theme config
     */
    fun applyInstagramOptions(mContext: Context?, selectionModel: PictureSelectionModel): PictureSelectionModel? {
        // Sets up a single-image picker with no camera, a 1:1 crop with frame and grid, and no
        // compression. Video options have no effect because the picker was opened with ofImage.
        // The model is returned for further chaining.
        return selectionModel.setInstagramConfig(
            InstagramSelectionConfig
                .createConfig()
                .setCurrentTheme(0)
        ) // Ins gallery UI style
            .setPictureStyle(InsGallery.createInstagramStyle(mContext)) // Ins gallery cutting style
            .setPictureCropStyle(InsGallery.createInstagramCropStyle(mContext)) // Animation effect of on-off
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle())
            .isWithVideoImage(false)
            .maxSelectNum(1)
            .minSelectNum(1)
            .maxVideoSelectNum(0)
            .imageSpanCount(4) // Number of columns
            .isReturnEmpty(false) //When there is no execution to trigger the listener, whether there is a return value
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .selectionMode(1)
            .isSingleDirectReturn(false)
            .isPreviewImage(true)
            .isPreviewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(false)
            .isZoomAnim(true)
            .isEnableCrop(true) // Cut
            .isCompress(false)
            .synOrAsy(true)
            .withAspectRatio(1, 1) // crop ratio
            .showCropFrame(true)
            .showCropGrid(true)
            .isOpenClickSound(true)
            .videoMaxSecond(0)
            .videoMinSecond(3)
            .recordVideoSecond(0)
            .recordVideoMinSecond(3) //  minSecond
            .minimumCompressSize(100)
    }

    override fun onResume() {
        // Reapplies the chosen bitmap on return, because a recreated view shows groupIcon from the
        // layout again.
        if (bitmap != null){
            groupIcon.setImageBitmap(bitmap);
        }
        super.onResume()
    }
}
