/*
 * Runs a form that creates a product listing or, when the intent carries a product bundle, edits
 * one, with up to ten media slots of photos and videos. Picked media flow from the file picker
 * through onMediaSelected into shared lists. bitmaps and onSelectedPhotos hold thumbnails and
 * paths in slot order, localProductVideosList holds accepted videos, and mSelectPath holds the
 * paths the upload reads. Tapping a slot's cross removes its entry and redraws the slots; in edit
 * mode, removed server media are queued in deleteables. The post button checks the required
 * fields, sends the queued deletions, then requestUploadProduct posts the form as one multipart
 * request and finishes with RESULT_OK on success.
 */
package com.solroren.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.solroren.ChoiceDialogue.LovelyChoiceDialog;
import com.solroren.ChoiceDialogue.SingleChoiceDialogueAdapter;
import com.solroren.Market.Models.ProductDetailResponse;
import com.solroren.MarketQasim.CountryAddListingResponse;
import com.solroren.MarketQasim.CountryPortModel;
import com.solroren.MarketQasim.SampleSearchModel;
import com.solroren.R;
import com.solroren.SearchDialogue.CustomDialogue.CountrySearchDialogue;
import com.solroren.SearchDialogue.SimpleSearchDialogCompat;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.model.InviteFollowing;
import com.solroren.model.IsriApiResponse;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all form and media state as instance fields. The slot view lists are built in onCreate,
 * and every slot method reaches them only through click handlers and the picker result, which come
 * after it.
 */
public class AddProductActivity extends AppCompatActivity {

    private static final String TAG = "AddProductActivity";
    /**
     * Also serves as the anchor view for the offline and permission-denied Snackbars.
     */
    Toolbar toolbar;
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST = 100;
    private EditText tv_commodity, et_origin, et_packaging, et_quantity, et_description;
    /**
     * Post button; in edit mode its text becomes Edit.
     */
    private TextView post_adv;
    /**
     * Commodity choices shown by the search dialog, filled from the server by getIsriProducts.
     * When no commodity was picked in the dialog, the upload also searches this list to turn the
     * typed ISRI code into an id.
     */
    private final ArrayList<SampleSearchModel> commodityList = new ArrayList<>();
    /**
     * Countries for the origin dialog, loaded once in onCreate from the country_port.json asset.
     */
    private final ArrayList<CountryPortModel> mCountryList = new ArrayList<>();
    /**
     * Adapter of the packaging dialog, recreated on each tap of the field so each dialog starts
     * from the fixed list.
     */
    private SingleChoiceDialogueAdapter packingTermsAdapter;
    /**
     * Paths the upload reads. Adding starts it empty, and editing fills it with the product's
     * media URLs. The post button and the edit-mode cross handlers point it at onSelectedPhotos
     * whenever that list is non-empty. After that, both names refer to one list, and removing
     * through either changes both.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Path of each filled slot in slot order, kept parallel to bitmaps so that index i names the
     * media shown in slot i.
     */
    private final ArrayList<String> onSelectedPhotos = new ArrayList<>();

    private ImageView imageview_one, imageview_two, imageview_three, imageview_four, imageview_five, imageview_six, imageview_seven, imageview_eight, imageview_nine, imageview_ten;
    private ImageView imagview_cross_one, imagview_cross_two, imagview_cross_three, imagview_cross_four, imagview_cross_five, imagview_cross_six, imagview_cross_seven, imagview_cross_eight, imagview_cross_nine, imagview_cross_ten;
    private ImageView imagview_play_one, imagview_play_two, imagview_play_three, imagview_play_four, imagview_play_five, imagview_play_six, imagview_play_seven, imagview_play_eight, imagview_play_nine, imagview_play_ten;

    /**
     * Slot, cross and play views indexed by slot number 0 to 9, built in onCreate and used by
     * every slot method.
     */
    private ArrayList<ImageView> imageViews, imageViewsCross, imageViewsPlay;

    /**
     * Company sent with the upload. It is taken from the companyId extra and replaced by the
     * product's own company in edit mode, and the upload sends nothing while it is null.
     */
    private String companyId;
    /**
     * Slot cap: the slot click loop runs this many times, and the picker's selection limit is this
     * minus the slots already filled.
     */
    int totalImageShouldUpload = 10;
    /**
     * Media URLs removed in edit mode. Each gets its own deletion call once the post button passes
     * validation.
     */
    private ArrayList<String> deleteables=new ArrayList<>();
    /**
     * Paths of local videos that passed the duration check. These become the feedVideoContent
     * parts of the upload, and showSlots reads the list to decide which slots get a play icon.
     */
    private ArrayList<String> localProductVideosList = new ArrayList<>();
    /**
     * Product being edited; set only when the intent has a bundle, otherwise null.
     */
    ProductDetailResponse.ProductDetail product;
    /**
     * Commodity picked in the search dialog. While it is null, the upload derives the commodity id
     * from the field's text.
     */
    private SampleSearchModel selectedISRI;
    /**
     * Receives the picker result. Only RESULT_OK is handled, and its MEDIA_FILES list goes to
     * onMediaSelected, so a cancelled pick changes nothing.
     */
    ActivityResultLauncher<Intent> ImageActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {

                if (result.getResultCode() == RESULT_OK) {
                onMediaSelected(result.getData().getParcelableArrayListExtra("MEDIA_FILES"));
            }
        });

    /**
     * Opens the picker for images and videos, with camera capture, limited to the free slots: with
     * three slots filled, at most 10 - 3 = 7 items. Without storage permission it asks for it
     * instead, and onRequestPermissionsResult calls back here once the permission is granted.
     */
    private void pickMixedGallery() {
        if (!checkMediaPermission()) {
            requestMediaPermission();
            return;
        }
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("CONFIGS", new Configurations.Builder()
                .setCheckPermission(true)
                .setShowImages(true)
                .setShowVideos(true)
                .enableImageCapture(true)
                .setMaxSelection(totalImageShouldUpload - (bitmaps.isEmpty() ? 0 : bitmaps.size()))
                .build());
        ImageActivityLauncher.launch(intent);
        Log.d(TAG, "onActivityResult:bbb " + bitmaps.size());
    }

    /**
     * Only read access is checked, and that alone decides whether the picker may open.
     */
    private boolean checkMediaPermission() {
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for read and write storage together. The answer arrives in onRequestPermissionsResult
     * under PERMISSIONS_REQUEST.
     */
    private void requestMediaPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
    }

    /**
     * Places a new pick in the slots after the ones already filled. A first pass records each
     * path, shows its cross and play icon, and wires the cross. A second pass loads or decodes
     * each thumbnail, rejects overlong videos and undecodable images, and appends accepted items
     * to bitmaps. showSlots then redraws from the first new slot so the icons match what was
     * actually kept.
     */
    private void onMediaSelected(ArrayList<MediaFile> items) {
        if (items != null) {
            List<String> paths = new ArrayList<>();
            // Count of slots filled before this pick; the new items start at this slot.
            int existingCount = bitmaps.size();

            int j = 0;
            for (MediaFile item : items) {
                // Resolved to a file-system path, so later steps can test it for https or mp4 and
                // decode it from disk.
                String path = getPath(item.getUri());
                paths.add(path);
                onSelectedPhotos.add(path);
                // bitmaps does not grow inside this loop, so bitmaps.size() + j equals
                // existingCount + j, which is the slot for the j-th picked item.
                imageViewsCross.get(bitmaps.size() + j).setVisibility(View.VISIBLE);
                imageViewsCross.get(bitmaps.size() + j).setOnClickListener(view -> {
                    // Removes the item now shown in this cross's slot: earlier removals shift the
                    // later thumbnails left, so it need not be the item picked into it.
                    int index = imageViewsCross.indexOf(view);
                    // A tap on a cross whose slot index lies past the end of either list is
                    // ignored, so a slot not backed by both a thumbnail and a path is left alone.
                    if (index >= bitmaps.size() || index >= onSelectedPhotos.size()) {
                        return;
                    }
                    // The path is then removed by value from the other lists, so it leaves
                    // mSelectPath, this pick's paths and the video list whether or not it is a
                    // video.
                    String shown = onSelectedPhotos.remove(index);
                    mSelectPath.remove(shown);
                    paths.remove(shown);
                    localProductVideosList.remove(shown);
                    bitmaps.remove(index);
                    // Then all ten slots are redrawn from bitmaps, so later thumbnails shift left
                    // and the trailing slots go back to the add_image placeholder with cross and
                    // play icons hidden.
                    showSlots(0);
                });
                Log.d(TAG, "onActivityResult:last " + j+existingCount);
                // media type 3 is a video
                if (item.getMediaType() == 3) {
                    imageViewsPlay.get(bitmaps.size() + j).setVisibility(View.VISIBLE);
                }
                j++;

            }
            // A pick that produced no paths skips the thumbnail pass and the redraw.
            if (paths.size() > 0) {
                // The video list keeps videos accepted from earlier picks as well.
                Log.d(TAG, "onActivityResult:bbb " + bitmaps.size());
                Log.d(TAG, "onActivityResult:sss " + onSelectedPhotos.size());

                // Second pass. Slots are filled by appending to bitmaps, so an item's final slot
                // depends on how many earlier items of this pick were kept.
                for (int i = 0; i < paths.size(); i++) {
                    final int index = i;
                    // Reads the i-th path of this pick.
                    String item = paths.get(i);
                    Log.d(TAG, "items: " + item);
                    // A path containing https is not decoded here. Picasso loads it into slot i +
                    // existingCount, and a bitmap is appended to bitmaps 100 ms after the load
                    // succeeds; a failed load adds nothing.
                    if (item.contains("https")) {
                        Uri uri = Uri.parse(item);
                        Picasso.with(this).load(uri).fit().centerCrop().into(imageViews.get(i + existingCount), new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        BitmapDrawable drawable = (BitmapDrawable) (imageViews.get(index)).getDrawable();
                                        Bitmap bitmap = drawable.getBitmap();
                                        bitmaps.add(bitmap);

                                    }
                                }, 100);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                        continue;
                    }
                    Bitmap bitmap = null;
                    // A path containing "mp4" is treated as a video. The duration metadata is in
                    // milliseconds and anything above 66000 is rejected, so 65.9 s passes and 66.1
                    // s does not. A missing or unreadable duration lets the video pass.
                    if (item.contains("mp4")) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        long timeInmillisec = 0;
                        try {
                            retriever.setDataSource(this, Uri.parse(item));
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            timeInmillisec = Long.parseLong(time);
                        } catch (RuntimeException e) {
                            Log.d(TAG, "Video duration unavailable " + e.getMessage());
                        } finally {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (timeInmillisec > 66000) {
                            Toast.makeText(this, "Select video with maximum 65 seconds.", Toast.LENGTH_LONG).show();
                            // A rejected video is dropped from onSelectedPhotos and gets no
                            // slot; the slots are closed up after the loop.
                            onSelectedPhotos.remove(item);
                            continue;
                        }
                        localProductVideosList.add(item);
                        // The thumbnail is the small MICRO_KIND frame. It can be null, and the
                        // check below still keeps a video in that case.
                        bitmap = ThumbnailUtils.createVideoThumbnail(item, MediaStore.Video.Thumbnails.MICRO_KIND);
                    } else {
                        try {
                            Log.d(TAG, "updatePhotos: " + item);
                            // The path is turned back into a file URI and decoded at full size
                            // through the content resolver. An IOException leaves bitmap null, so
                            // the image is dropped below.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse("file:" + item));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each accepted item takes the next slot, so bitmaps stays in step with
                    // onSelectedPhotos; a video without a thumbnail keeps its slot with no image.
                    // An image that fails to decode is dropped.
                    if (bitmap != null || item.contains("mp4")) {
                        Log.d(TAG, "onActivityResult: found " + i + existingCount);
                        bitmaps.add(bitmap);
                        // bitmaps.size() - 1 is the slot just filled. With two slots filled before
                        // and the first new item kept, the size becomes 3, so slot 2 gets the
                        // center-cropped thumbnail.
                        imageViews.get(bitmaps.size() - 1).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageViews.get(bitmaps.size() - 1).setImageBitmap(bitmap);
                    } else {
                        onSelectedPhotos.remove(item);
                    }
                }
                // Redraws from the first new slot. With 2 slots filled before, 3 items picked and
                // one video rejected, bitmaps ends at 4. Slots 2 and 3 show the kept items, and
                // slot 4, whose cross the first pass had shown, returns to the placeholder.
                showSlots(existingCount);
            }


        } else {
            // A null list from the picker shows an error and leaves every slot as it was.
            Toast.makeText(this, "Unexpected Error", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Redraws the slots from slot from on: a thumbnail with its cross (and the play icon on a
     * video) in each filled slot, the add_image placeholder with both icons hidden after them.
     */
    private void showSlots(int from) {
        for (int i = from; i < 10; i++) {
            if (i < bitmaps.size()) {
                imageViews.get(i).setImageBitmap(bitmaps.get(i));
                imageViewsCross.get(i).setVisibility(View.VISIBLE);
                // The play icon follows the path at the same index of onSelectedPhotos and is
                // shown only when that path is in the accepted video list. A slot past the end of
                // onSelectedPhotos gets none.
                imageViewsPlay.get(i).setVisibility(i < onSelectedPhotos.size() && localProductVideosList.contains(onSelectedPhotos.get(i)) ? View.VISIBLE : View.GONE);
            } else {
                imageViewsCross.get(i).setVisibility(View.GONE);
                imageViewsPlay.get(i).setVisibility(View.GONE);
                imageViews.get(i).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_image));
            }
        }
    }

    /**
     * Thumbnail of each filled slot in slot order. Its size is the count of filled slots, which
     * drives placement, the picker limit and the redraws. An entry may be null for a video without
     * a thumbnail, or for a remote image in edit mode that has not loaded yet.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Returns the file-system path stored in the MediaStore DATA column for the first row the uri
     * resolves to. The cursor is closed in finally, so it is released even when the column lookup
     * throws.
     */
    public String getPath(Uri uri) {
        System.out.println("IM IN getPath");
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds the form: the toolbar, the ten slots, the commodity, origin and packaging pickers,
     * and the post button. When a product bundle is present, it then prefills every field and slot
     * for editing. The edit block runs last, so it overrides the companyId and the titles set up
     * earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_product);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Company of a new listing. It stays null when the extra is absent, and the upload then
        // sends nothing.
        if (getIntent().hasExtra("companyId"))

        {

     companyId = getIntent().getStringExtra("companyId");

            Log.d("testttttting", "company id intent " +  companyId);

        }


        Log.d(TAG, "onCreate: ");

        imageview_one=findViewById(R.id.imageview_one);
        imagview_cross_one=findViewById(R.id.imagview_cross_one);
        imagview_play_one=findViewById(R.id.igv_play_video_one);

        imageview_two=findViewById(R.id.imageview_two);
        imagview_cross_two=findViewById(R.id.imagview_cross_two);
        imagview_play_two=findViewById(R.id.igv_play_video_two);

        imageview_three=findViewById(R.id.imageview_three);
        imagview_cross_three=findViewById(R.id.imagview_cross_three);
        imagview_play_three=findViewById(R.id.igv_play_video_three);

        imageview_four=findViewById(R.id.imageview_four);
        imagview_cross_four=findViewById(R.id.imagview_cross_four);
        imagview_play_four=findViewById(R.id.igv_play_video_four);

        imageview_five=findViewById(R.id.imageview_five);
        imagview_cross_five=findViewById(R.id.imagview_cross_five);
        imagview_play_five=findViewById(R.id.igv_play_video_five);

        imageview_six=findViewById(R.id.imageview_six);
        imagview_cross_six=findViewById(R.id.imagview_cross_six);
        imagview_play_six=findViewById(R.id.igv_play_video_six);

        imageview_seven=findViewById(R.id.imageview_seven);
        imagview_cross_seven=findViewById(R.id.imagview_cross_seven);
        imagview_play_seven=findViewById(R.id.igv_play_video_seven);

        imageview_eight=findViewById(R.id.imageview_eight);
        imagview_cross_eight=findViewById(R.id.imagview_cross_eight);
        imagview_play_eight=findViewById(R.id.igv_play_video_eight);

        imageview_nine=findViewById(R.id.imageview_nine);
        imagview_cross_nine=findViewById(R.id.imagview_cross_nine);
        imagview_play_nine=findViewById(R.id.igv_play_video_nine);

        imageview_ten=findViewById(R.id.imageview_ten);
        imagview_cross_ten=findViewById(R.id.imagview_cross_ten);
        imagview_play_ten=findViewById(R.id.igv_play_video_ten);

        // Each list holds its views in slot order, so one index addresses a slot's image, cross
        // and play icon together.
        imageViews=new ArrayList<>(Arrays.asList(imageview_one, imageview_two, imageview_three, imageview_four, imageview_five, imageview_six, imageview_seven, imageview_eight, imageview_nine, imageview_ten));
        imageViewsCross=new ArrayList<>(Arrays.asList(imagview_cross_one, imagview_cross_two, imagview_cross_three, imagview_cross_four, imagview_cross_five, imagview_cross_six, imagview_cross_seven, imagview_cross_eight, imagview_cross_nine, imagview_cross_ten));
        imageViewsPlay=new ArrayList<>(Arrays.asList(imagview_play_one, imagview_play_two, imagview_play_three, imagview_play_four, imagview_play_five, imagview_play_six, imagview_play_seven, imagview_play_eight, imagview_play_nine, imagview_play_ten));

        for(int i = 0; i< totalImageShouldUpload; i++){
            final int finalI = i;
            // An empty slot, recognised by its hidden cross, opens the picker; tapping a filled
            // slot does nothing.
            imageViews.get(i).setOnClickListener(view -> {
                if(imageViewsCross.get(finalI).getVisibility()==View.GONE){
                pickMixedGallery();
            }
        });
        }
        // Starts the asynchronous commodity fetch. The dialog below is given commodityList itself,
        // so it shows whatever the fetch has put there by the time the dialog opens.
        getIsriProducts();

        tv_commodity = findViewById(R.id.et_commodity);

        tv_commodity.setOnClickListener(view -> {
            Log.d(TAG, "onCreate: " + commodityList.size());
            new SimpleSearchDialogCompat<>(this, "ISRI",
                    "Search ", null, commodityList,
                    (dialog, item, position) -> {

                        tv_commodity.setText(item.getTitle());
                        // Keeping the chosen model lets the upload send its id directly instead of
                        // parsing the field text.
                        selectedISRI=item;
                        dialog.dismiss();

                    }).show();
        });


        et_origin = findViewById(R.id.et_Origin);


        mCountryList.clear();

        // The country list comes from a bundled asset parsed with Gson, not from the server.
        mCountryList.addAll(loadPortJsonFromAssets().getCountryList());

        et_origin.setOnClickListener(view -> {

            Log.d(TAG, "onCreate: " + mCountryList.size());

            new CountrySearchDialogue<>(this, "Country",
                    "Search", null, mCountryList,
                    (dialog, item, position) -> {

                        et_origin.setText(item.getTitle() + "");

                        dialog.dismiss();

                    }).show();
        });
        et_packaging = findViewById(R.id.et_package);
        et_packaging.setOnClickListener(view -> 		{


                     // Built over the fixed packing list on every tap; the picked position is
                     // marked on it as the item is chosen.
                     packingTermsAdapter = new SingleChoiceDialogueAdapter(this, createPackingList());

                new LovelyChoiceDialog(this)
                        .setTopTitle("Packing Terms")
                        .setTopTitleColor(R.color.white)
                        .setItems(packingTermsAdapter, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                            @Override
                            public void onItemSelected(int position, String item) {
                                et_packaging.setText(item);
                               packingTermsAdapter.updatePosition(position);
                            }
                        })
                        .show();

        });
        et_quantity = findViewById(R.id.et_quantity);
        // Turns on focus and the cursor at the first touch. Returning false leaves the touch to
        // the field's own handling, so typing still starts normally.
        et_quantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                et_quantity.setFocusableInTouchMode(true);
                et_quantity.setCursorVisible(true);
                return false;
            }
        });
        et_description = findViewById(R.id.et_description);
        // Same touch handling as the quantity field.
        et_description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                et_description.setFocusableInTouchMode(true);
                et_description.setCursorVisible(true);
                return false;
            }
        });
        post_adv = findViewById(R.id.tv_post_adv);
        // Checks commodity, media, country, packaging and quantity in that order, and stops at the
        // first empty one with a Snackbar. The description is optional.
        post_adv.setOnClickListener(v -> {

            Log.d("testttting " , "kola badmashi");

            if (tv_commodity.getText().toString().isEmpty()) {

                Snackbar.make(v, "Commodity Name is required!",  Snackbar.LENGTH_LONG).show();

                return;
            }


            // Newly picked or edited media live in onSelectedPhotos, so mSelectPath is pointed at
            // that list here; from then on both names share one list.
            if (onSelectedPhotos.size()>0){
                mSelectPath=onSelectedPhotos;
            }
            if (mSelectPath.size() == 0) {

                Snackbar.make(v, "Commodity Photos or Videos are required!",  Snackbar.LENGTH_LONG).show();

                return;
            }

            if (et_origin.getText().toString().isEmpty()) {

                Snackbar.make(v, "Country is required!", Snackbar.LENGTH_LONG).show();
                return;
            }

            if (et_packaging.getText().toString().isEmpty()) {

                Snackbar.make(v, "Packaging is required!",  Snackbar.LENGTH_LONG).show();

                return;
            }

            if (et_quantity.getText().toString().isEmpty()) {

                Snackbar.make(v, "Quantity is required!",  Snackbar.LENGTH_LONG).show();

                return;
            }

            // Deletions of removed remote media are sent once the field checks pass, and the
            // queue is then emptied.
            if (deleteables.size()>0){
                    for (int i=0;i<deleteables.size();i++){
                        String item = deleteables.get(i);
                        // Each queued URL becomes its own deletion call. They run without waiting
                        // for one another, and the upload below starts at once. Only the edit-mode
                        // crosses fill deleteables, so product is set whenever this loop runs.
                        deleteProduct(product.getProductId(), item);
                    }
                    deleteables.clear();
            }

            requestUploadProduct();
        });

        // Edit mode: the bundle's product sets the company, the commodity text, the media slots
        // and the other fields, and its id is later sent as editPostId.
        if (getIntent().hasExtra("bundle")){
            Bundle bundle = getIntent().getBundleExtra("bundle");

            product= (ProductDetailResponse.ProductDetail) bundle.getSerializable("product");
            companyId = product.getCompanyId();

            Log.d("testttttting", "company id override " +  companyId);


            post_adv.setText("Edit");
            getSupportActionBar().setTitle("Edit Product");
            // IsriCode - Strawberries

         String  commudity = product.getIsriName().toUpperCase()+ " - "+ product.getProduct();
            tv_commodity.setText(commudity);
            List<ProductDetailResponse.MediaUrl> mediaUrlList = product.getMediaUrl();

                // With no media, the slots keep their layout images and only the text fields are
                // filled.
                if (mediaUrlList!=null && !mediaUrlList.isEmpty()) {
            for (int i=0; i<mediaUrlList.size(); i++){
              final int position = i;
                String image = mediaUrlList.get(i).getPhoto();
                // Each URL goes into both path lists at the same index, so slot i holds media i.
                mSelectPath.add(image);
                onSelectedPhotos.add(image);
                // The item holds its slot in bitmaps from the start, so bitmaps keeps slot order
                // whatever order the loads finish in, and an item whose picture fails to load
                // keeps its slot with no image.
                bitmaps.add(null);
                Uri uri = Uri.parse(image);
                // Each remote item loads asynchronously, and its bitmap fills its slot, where it
                // is now, when its own load finishes.
                Picasso.with(this).load(uri).fit().centerCrop().into(imageViews.get(i), new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                BitmapDrawable drawable = (BitmapDrawable) (imageViews.get(position)).getDrawable();
                                Bitmap bitmap = drawable.getBitmap();
                                int at = onSelectedPhotos.indexOf(image);
                                if (at >= 0) {
                                    bitmaps.set(at, bitmap);
                                }

                            }
                        }, 100);
                    }

                    @Override
                    public void onError() {

                    }
                });
                // Crosses are shown only for the loaded slots. Each cross removes the entry at its
                // own fixed slot index.
                imageViewsCross.get(i).setVisibility(View.VISIBLE);
                imageViewsCross.get(i).setOnClickListener(view -> {
                    // Pointing mSelectPath at onSelectedPhotos makes the removal below change both
                    // path lists at once.
                    if (onSelectedPhotos.size()>0){
                    mSelectPath=onSelectedPhotos;
                }
                    // Refuses to remove the last remaining item.
                    if (mSelectPath.size()==1){
                        Toast.makeText(this, "should at least one photo or one video!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Drops the thumbnail at this index and redraws the slots from here on. Later
                    // thumbnails move left one slot, and trailing slots return to the placeholder
                    // with their icons hidden.
                    bitmaps.remove(position);
                    for(int j=position; j<10; j++){
                        if (j<bitmaps.size()){
                            imageViews.get(j).setImageBitmap(bitmaps.get(j));
                        }else {
                            imageViewsPlay.get(j).setVisibility(View.GONE);
                            imageViewsCross.get(j).setVisibility(View.GONE);
                            imageViews.get(j).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_image));
                        }
                    }
                    // Removed videos are queued for server deletion by their video URL and images
                    // by their path. The queue is only sent when the post button is pressed. The
                    // slot shows the item now at its index, which after earlier removals need not
                    // be the media first loaded into it, so that media is found by its path.
                    String shown = mSelectPath.get(position);
                    String deleteable = shown;
                    for (ProductDetailResponse.MediaUrl media : mediaUrlList) {
                        if (shown.equals(media.getPhoto()) && media.getType().equalsIgnoreCase("video")) {
                            deleteable = media.getVideo();
                        }
                    }
                    deleteables.add(deleteable);
                    // A video picked since then may have moved into this slot.
                    localProductVideosList.remove(shown);
                    mSelectPath.remove(position);
                });
            }
            // Slots beyond the loaded media show the add_image placeholder, center-cropped.
            for (int i=mSelectPath.size();i<10;i++){
                imageViews.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.get(i).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_image));
            }
                }


                et_origin.setText(product.getCountry());

                et_packaging.setText(product.getPackaging());

                // Keeps only digits and dots, so a stored "1,500.5 tons" shows as 1500.5.
                et_quantity.setText(product.getQuantityMonth().replaceAll("[^\\d.]", ""));

                et_description.setText(product.getDescription());


        }
    }

    /**
     * Fixed packaging choices for the packaging dialog; each call returns a new list.
     */
    private List<String> createPackingList() {

        ArrayList<String> arrayList = new ArrayList<>();

        arrayList.add("Bags");
        arrayList.add("Bale");
        arrayList.add("Jumbo bags");
        arrayList.add("Loose");
        arrayList.add("Pallets");
        arrayList.add("Other");

        return arrayList;
    }

    /**
     * Builds commodity entries from the data array of the isricode.json asset, using each entry's
     * id, product and isri_code, with the name capitalized per word and the code uppercased.
     * Entries are appended to commodityList without clearing it first. A malformed entry ends the
     * loop, and the entries added before it are kept.
     */
    private ArrayList<SampleSearchModel> createSampleData() {
        JSONObject obj;
            try {
                obj = new JSONObject(loadJSONFromAsset());
                JSONArray m_jArry = obj.getJSONArray("data");

                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(i);
                    Log.d("Details-->", jo_inside.getString("product"));
                    String id =jo_inside.getString("id");
                    String title =jo_inside.getString("product");
                    String code =jo_inside.getString("isri_code");
                    commodityList.add(new SampleSearchModel(UserUtils.capitalizeEveryFirstLetter(title), code.toUpperCase(), id));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        return commodityList;
    }



    /**
     * Returns the text of the isricode.json asset decoded as UTF-8, or null when the asset cannot
     * be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("isricode.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Parses the country_port.json asset into a CountryAddListingResponse with Gson, and returns
     * null when the asset cannot be read.
     */
    public CountryAddListingResponse loadPortJsonFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("country_port.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, CountryAddListingResponse.class);
    }


    /**
     * Progress dialog of the running upload, kept here so the upload callbacks can dismiss it.
     */
    ProgressDialog pDialog;

    /**
     * Opens a new non-cancelable spinner and stores it in pDialog.
     */
    private void showProgress() {

        pDialog = new ProgressDialog(this, R.style.progressBarTheme);
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.show();
    }

    /**
     * Sends the form as one multipart call. It carries text parts for the user, key, company and
     * fields, one JSON part with the local photos in base64, and a part for each local video.
     * Nothing is sent when offline or without a company. A success response sets RESULT_OK and
     * closes the screen; an error status only shows a toast and keeps the form open.
     */
    private void requestUploadProduct() {

        if (!CheckNetworkConnection.isConnectionAvailable(this)) {

            SnackBarDialog.showNoInternetError(toolbar);

            return;
        }
        Log.d("testttting ", "kola company id =" + companyId);


        try {
          // A null company ends the upload here, with no request sent.
          if (companyId == null) {
                return;
            }

            JSONArray jArray = new JSONArray();

            if (mSelectPath != null) {
                if (mSelectPath.size() > 0) {
                    Log.d("testttting ", "kola update product not null");
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        Log.d(TAG, "items 222222 " + mSelectPath.get(i));
                        Log.d("testttting ", "kola update product path " + mSelectPath.get(i));
                        // Remote URLs are already on the server and mp4 paths go out as video
                        // parts, so only local images are encoded into the JSON list.
                        if (mSelectPath.get(i).contains("https")||mSelectPath.get(i).contains("mp4")) {
                            continue;
                        }
                        JSONObject jobj = new JSONObject();
                        // Decoded from disk at full size, then re-encoded as base64 JPEG for the
                        // JSON list.
                        Bitmap bitmap = BitmapFactory.decodeFile(mSelectPath.get(i));
                        Log.d(TAG, "items 222222: " + i);
                        try {
                            jobj.put("image", getEncoded64ImageStringFromBitmap(bitmap));
                            jArray.put(jobj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The resulting part looks like {"multiImage":[{"image":"..."}, ...]}, and its array
            // is empty when no local image was picked.
            JSONObject multiImageJsonObj = new JSONObject();

            try {
                multiImageJsonObj.put("multiImage", jArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("webservice123", "@@@@ multiImage "+ multiImageJsonObj);

            RequestBody multiImage = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), multiImageJsonObj.toString());

            // Parts are built from the video paths in list order, as feedVideoContent[] fields
            // named by file name, and entries containing https are skipped. An exception while
            // building them is only logged, and the request still goes out.
            MultipartBody.Part[] feedVideoContent = new MultipartBody.Part[localProductVideosList.size()];

            try {
                Log.d(TAG, "localProductVideosList size " + localProductVideosList.size());

            if (localProductVideosList != null) {
                if (localProductVideosList.size() > 0) {
                    for (int i = 0; i < localProductVideosList.size(); i++) {
                        Log.d(TAG, "localProductVideosList index =  "+i+" item = " + localProductVideosList.get(i) );
                        if (localProductVideosList.get(i).contains("https")){
                            continue;
                        }
                        File file = new File(localProductVideosList.get(i));
                        feedVideoContent[i] = MultipartBody.Part.createFormData("feedVideoContent[]", file.getName(), RequestBody.create(MediaType.parse("video/*"), file));
                    }
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }



        String commodityId = "";
        // A commodity picked in the dialog supplies its id. Otherwise, as after the edit-mode
        // prefill, the id is looked up from the field text.
        if (selectedISRI != null) {
            commodityId=selectedISRI.getId();
            }else{ String commodity = "", commodityCode = "";

            // IsriCode - Strawberries
            commodityCode = tv_commodity.getText().toString().split("-")[0];

            // The code is the text before the first hyphen, lowercased and trimmed, so "A1 -
            // COPPER" gives "a1". It is compared case-insensitively with each entry's isri_code.
            // The whole list is scanned, so with duplicate codes the last match wins, and no match
            // sends an empty id.
            commodityCode = commodityCode != null ? commodityCode.toLowerCase().trim() : null;

            Log.d(TAG, "requestUploadProduct: " + commodityCode);

            for (SampleSearchModel ls : commodityList) {

                if (ls.getIsri_code() != null && commodityCode != null) {

                    if (ls.getIsri_code().toLowerCase().equalsIgnoreCase(commodityCode)) {

                        commodity = ls.getId();
                    }
                }
            }
            commodityId=commodity;
        }



        String origin = et_origin.getText().toString();


            String packaging = et_packaging.getText().toString();


            String quantity = et_quantity.getText().toString();

            String description = et_description.getText().toString();

            // Device clock in milliseconds at the time of sending.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String imageCount = String.valueOf(mSelectPath.size());

        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        // Empty when adding; the edited product's id when editing. It is sent as the editPostId
        // part.
        String editPostId = getIntent().getExtras() != null && getIntent().hasExtra("bundle") && product != null ? product.getProductId(): "";

            RequestBody u_id = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody company_id = RequestBody.create(MediaType.parse("text/plain"), companyId);
        RequestBody apiKeyString = RequestBody.create(MediaType.parse("text/plain"), apiKey);
        RequestBody description_ = RequestBody.create(MediaType.parse("text/plain"), description);
            RequestBody c_name = RequestBody.create(MediaType.parse("text/plain"), commodityId);
        RequestBody qtity = RequestBody.create(MediaType.parse("text/plain"), quantity);
        RequestBody pkging = RequestBody.create(MediaType.parse("text/plain"), packaging);
        RequestBody amount = RequestBody.create(MediaType.parse("text/plain"), description);
        RequestBody timestamp_ = RequestBody.create(MediaType.parse("text/plain"), timeStamp);
            RequestBody origin_ = RequestBody.create(MediaType.parse("text/plain"), origin);
        RequestBody device = RequestBody.create(MediaType.parse("text/plain"), "Android");
            RequestBody editPostId_= RequestBody.create(MediaType.parse("text/plain"), editPostId);

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/add_product @@@@@@@@@@@@@");
            Log.i("webservice123", "android/add_product userId $  "+ userId);
            Log.i("webservice123", "android/add_product companyId $  "+ companyId);
            Log.i("webservice123", "android/add_product description $  "+ description);
            Log.i("webservice123", "android/add_product commodityName $  "+ commodityId);
            Log.i("webservice123", "android/add_product quantity $  "+ quantity);
            Log.i("webservice123", "android/add_product packaging $  "+ packaging);
            Log.i("webservice123", "android/add_product timeStamp $  "+ timeStamp);
            Log.i("webservice123", "android/add_product origin $  "+ origin);
            Log.i("webservice123", "android/add_product imageCount $  "+ imageCount);
            Log.i("webservice123", "android/add_product device $  " + "Android");
            Log.i("webservice123", "android/add_product editPostId $  "+ editPostId);
            Log.i("webservice123", "android/add_product commodityPhotos $  "+ mSelectPath.size());
            Log.i("webservice123", "android/add_product feedVideoContent $  "+ localProductVideosList.size());
            Log.i("webservice123", "==========================================$  ");

            // The argument order has to match the addProduct declaration in ApiInterface, because
            // the parts are passed by position.
            Call<InviteFollowing> call = apiService.addProduct(u_id, apiKeyString, company_id, description_, c_name, qtity, pkging, amount,
                    origin_, timestamp_, device, editPostId_, multiImage,
                    feedVideoContent);

            // The dialog opens only after the call is built, so an exception above leaves no
            // dialog to dismiss.
            showProgress();

            call.enqueue(new Callback<InviteFollowing>() {
                @Override
                public void onResponse(Call<InviteFollowing> call, Response<InviteFollowing> response) {

                    Log.d("doLike", "onSuccess");
                    if (pDialog != null) {

                        pDialog.dismiss();
                    }
                    // A null body, which Retrofit gives for a non-2xx response, only closes the
                    // dialog and leaves the form open.
                    if (response.body() != null ) {

                        if (response.body().isErrorStatus()){
                            Toast.makeText(AddProductActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/add_product Feedspost Video Response $  " + response.body().getStatus());
                            return;
                        }
                        Log.i("webservice123", "android/add_product Response $  " + new Gson().toJson(response.body()));

                        Toast.makeText(AddProductActivity.this, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();

                        // RESULT_OK tells the caller that a listing was saved; the intent carries
                        // no data.
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                }

                @Override
                public void onFailure(Call<InviteFollowing> call, Throwable t) {

                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    Log.i("webservice123", "android/add_product Response ERROR $  " + t.getMessage());
                    // Also closes the shared loader that the deletion calls may have opened.
                    ProgressBarDialog.dismissLoader();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Log exception
            Toast.makeText(this, "Unexpected Error", Toast.LENGTH_SHORT).show();
            ProgressBarDialog.dismissLoader();
        }
    }

    /**
     * The toolbar's up arrow acts as back, and other menu items are reported as unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }



    /**
     * Compresses to JPEG at quality 70 and encodes it as Base64 without line breaks, so the string
     * sits in JSON unchanged.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] byteFormat = byteArrayOutputStream.toByteArray();
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    /**
     * Asks the server to remove one stored media URL from the product. Only URLs containing http
     * are sent, so queued local paths are dropped here. The shared loader shown before the call is
     * closed by either callback, and a success is only logged.
     */
    private void deleteProduct(String productId, String url) {


        if (!CheckNetworkConnection.isConnectionAvailable(this)) {

            SnackBarDialog.showNoInternetError(toolbar);

            return;
        } if (!url.contains("http")){
            return;
        }

        ProgressBarDialog.showLoader(this, false);

        if (AppController.getInstance().getPrefManager().getUser() == null) {

            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        String userId = AppController.getInstance().getPrefManager().getUser().getId();


        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/deleteProductPhotos @@@@@@@@@@@@@");
        Log.i("webservice123", "company/deleteProductPhotos userId $  "+ userId);
        Log.i("webservice123", "company/deleteProductPhotos productId $  "+ productId);
        Log.i("webservice123", "company/deleteProductPhotos url $  "+ url);
        Log.i("webservice123", "==========================================$ ");
        Call<DoLike> call = apiService.deleteProductPhotos (userId, productId, apiKey, url );

            call.enqueue(new Callback<DoLike>() {
                @Override
                public void onResponse(Call<DoLike> call, Response<DoLike> response) {

                    ProgressBarDialog.dismissLoader();
                    if (response.body() != null && response.isSuccessful() &&
                            !response.body().isErrorStatus()) {

                        try {

                            Log.d("doReport", "onSuccess");

                            String jsonResponse = new Gson().toJson(response.body());

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "company/deleteProductPhotos Response $  " + jsonResponse);

                            ProgressBarDialog.dismissLoader();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DoLike> call, Throwable t) {
                    Log.d("doReport", "onFailure " + t.getMessage());

                    ProgressBarDialog.dismissLoader();
                }
            });
    }

    /**
     * Fetches the commodity list. When the response carries no error flag, it replaces
     * commodityList with the result, each product name capitalized per word and each code
     * uppercased. Offline or without a signed-in user nothing is fetched, and a failure is only
     * logged, so the list keeps what it had.
     */
    private void getIsriProducts() {

        if (!CheckNetworkConnection.isConnectionAvailable(this)) {

            SnackBarDialog.showNoInternetError(toolbar);

            return;
        }

        if (AppController.getInstance().getPrefManager().getUser() == null) {

            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        String userId = AppController.getInstance().getPrefManager().getUser().getId();


        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "tools/getIsriCodes @@@@@@@@@@@@@");
        Log.i("webservice123", "tools/getIsriCodes userId $  "+ userId);
        Log.i("webservice123", "==========================================$");
        Call<IsriApiResponse> call = apiService.getIsriProducts(userId, apiKey);

        call.enqueue(new Callback<IsriApiResponse>() {
            @Override
            public void onResponse(Call<IsriApiResponse> call, Response<IsriApiResponse> response) {

                if (response.body() != null && response.isSuccessful()) {
                    Log.d("webservice123", "tools/getIsriCodes: response "+ new Gson().toJson(response.body()));

                    IsriApiResponse mResponse = response.body();

                    if (mResponse != null && !mResponse.isError()) {
                              // Cleared in place, so the open dialog and the upload lookup see the
                              // new entries through the same list object.
                              commodityList.clear();
                        for (SampleSearchModel isriProduct : mResponse.getIsri_codes())
                            commodityList.add(new SampleSearchModel(UserUtils.capitalizeEveryFirstLetter(isriProduct.getProduct()), isriProduct.getIsri_code().toUpperCase(), isriProduct.getId()));

                        Log.d("getIsriProducts", "onSuccess");
                    }
                }

            }

            @Override
            public void onFailure(Call<IsriApiResponse> call, Throwable t) {
                Log.d("webservice123", "getIsriProducts onFailure " + t.getMessage());

            }
        });
    }


    /**
     * Only the first result is checked, which is read access since it comes first in the request.
     * Granting it reopens the picker; a denial shows a Snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickMixedGallery();
            } else {
                Snackbar.make(toolbar, "Permission Denied, You cannot access media data.", Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
