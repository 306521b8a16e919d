/*
 * Lets a user write or edit a star-rated review of a company or profile, optionally with up to ten
 * photos, and sends it through Retrofit. onCreate reads the intent extras and seeds commentPhotos,
 * the list shared with CommentPhotoAdapter: a blank add-photo placeholder at index 0, then any
 * existing photo URLs. The adapter calls back into onClickUploadPhoto, which opens the picker
 * whose results onActivityResult appends to commentPhotos, and into onClickDeletePhoto, which
 * records removals in deletedPhotos. After a rating check, the post button or the toolbar action
 * calls doPostReviewReportAPI or doEditReview. Both copy the list without its placeholder,
 * Base64-encode local files into a "multiImage" JSON array, pick the company or profile endpoint
 * by isCompany, and close the screen on a successful response.
 */
package com.solroren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.instagram.InsGallery;
import com.luck.picture.lib.instagram.InstagramSelectionConfig;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.solroren.Home.Company.model.ReviewCompany;
import com.solroren.R;
import com.solroren.adapters.CommentPhotoAdapter;
import com.solroren.application.AppController;
import com.solroren.model.LikeComment;
import com.solroren.utils.InsGallery.GlideCacheEngine;
import com.solroren.utils.InsGallery.GlideEngine;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for both buttons and the toolbar action, and as the photo
 * adapter's callback target.
 */
public class ShowReviewPostActivity extends AppCompatActivity implements View.OnClickListener, CommentPhotoAdapter.onCommentInterface {

    private static final String TAG = "ShowReviewPostActivity";
    private Button postReview, postCancel;
    private RatingBar ratingReview;
    private EditText WriteReview;
    /**
     * Comes from the "rateValue" extra, defaulting to 0. It presets the rating bar and is logged,
     * but requests send the bar's current rating instead.
     */
    private int ratingValue;
    private TextView reviewCompanyName, profileName, iconText, mSaveUpdateReview;
    private SimpleDraweeView mUserProfile;

    private ProgressBar mProgressDialog;
    /**
     * companyId is the target id sent to either the company or the profile endpoint, depending on
     * isCompany.
     */
    private String companyId, companyName, reviewId, reviewText;
    CommentPhotoAdapter commentPhotoAdapter;
    private RecyclerView recycler_photos;
    Context context;
    /**
     * Set only when the intent carries an "action" extra. It makes the toolbar action edit instead
     * of post, and makes onActivityResult rebuild the list from photos.
     */
    private boolean isEditReview = false;
    /**
     * Remaining photo slots. onClickUploadPhoto recomputes it, and applyInstagramOptions reads it
     * as the picker's maxSelectNum, so it must be set before the picker opens.
     */
    private int totalImageShouldUpload = 10;

    /**
     * Backing list of the photo grid, shared by reference with the adapter. Index 0 is expected to
     * be the blank placeholder; later entries are remote https URLs or local file paths.
     */
    private final List<String> commentPhotos = new ArrayList<>();
    /**
     * Collects URLs reported by onClickDeletePhoto plus, inside doEditReview, every local path in
     * commentPhotos. It is a field, so entries persist across repeated edit attempts.
     */
    private List<String> deletedPhotos = new ArrayList<>();
    /**
     * Assigned only in edit mode, so it stays null for a new review. It mirrors the
     * non-placeholder entries and is the source onActivityResult rebuilds from.
     */
    private List<ReviewCompany.Photo> photos;
    private TextView mReviewCompanyTitle;
    /**
     * From the "isCompany" extra. It selects the company or profile endpoint, and when false the
     * photo section is hidden.
     */
    private boolean isCompany = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_review_all);

        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mReviewCompanyTitle = toolbar.findViewById(R.id.title);
        mSaveUpdateReview = toolbar.findViewById(R.id.save_update_review);

        recycler_photos = findViewById(R.id.recycler_photos);

        postReview = findViewById(R.id.review_post);
        postCancel = findViewById(R.id.review_cancel);
        ratingReview = findViewById(R.id.ratingBar_review);
        WriteReview = findViewById(R.id.review_writing);
        reviewCompanyName = findViewById(R.id.review_company_name);
        profileName = findViewById(R.id.profileName);
        mProgressDialog = findViewById(R.id.postreview_progress);
        mUserProfile = findViewById(R.id.userProfile);
        iconText = findViewById(R.id.iconText);

        mProgressDialog.setVisibility(View.GONE);

        // Missing extras give a rating of 0 and null strings.
        ratingValue = getIntent().getIntExtra("rateValue", 0);
        companyId = getIntent().getStringExtra("companyId");
        companyName = getIntent().getStringExtra("companyName");

        // Only the presence of "action" is checked, not its value.
        if (getIntent().hasExtra("action")) {
            isEditReview = true;
            reviewId = getIntent().getStringExtra("reviewId");
            reviewText = getIntent().getStringExtra("reviewText");
            // The serializable extra is cast without a check. A missing extra becomes an empty
            // list so later loops and remove calls have a list to work on.
            photos = (List<ReviewCompany.Photo>) getIntent().getSerializableExtra("photos");
            if (photos == null) photos = new ArrayList<>();


            if (!reviewText.trim().equals("")) {
                WriteReview.setText(reviewText);
            }

            // Only the label changes. The click still arrives under the save_update_review id and
            // is routed by isEditReview.
            mSaveUpdateReview.setText("Edit");

            // Existing URLs are appended here and the placeholder is inserted in front afterwards,
            // so they end up at indexes 1 to n, matching adapter positions.
            if (photos != null && photos.size() > 0) {
                for (ReviewCompany.Photo item : photos) {
                    commentPhotos.add(item.getUrl());
                }
            }
        }

        isCompany = getIntent().getBooleanExtra("isCompany", false);

        // For a profile review these re-read the same extras as above, and the photo grid
        // container is hidden, so there is no add-photo cell to tap.
        if (!isCompany) {
            companyId = getIntent().getStringExtra("companyId");
            companyName = getIntent().getStringExtra("companyName");
            LinearLayout ll_recyclerview = findViewById(R.id.ll_recyclerview);
            ll_recyclerview.setVisibility(View.GONE);
        }

        reviewCompanyName.setText(companyName);
        mReviewCompanyTitle.setText(companyName);

        String userProfile = UserUtils.getUserProfilePicture(this);
        String username = UserUtils.getFirstName(this) + " " + UserUtils.getLastName(this);
        profileName.setText(username);

        // Four columns, the same span count the picker grid uses.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recycler_photos.setLayoutManager(layoutManager);
        recycler_photos.setHasFixedSize(true);

        // first slot is the "add photo" placeholder
        commentPhotos.add(0, "");

        // The adapter receives this same list instance, so changes made in onActivityResult reach
        // it through resetAdapter.
        commentPhotoAdapter = new CommentPhotoAdapter(commentPhotos, this);
        recycler_photos.setAdapter(commentPhotoAdapter);

        commentPhotoAdapter.setCommentInterface(this);

        WriteReview.requestFocus();
        // showKeyboard requests focus again before toggling the soft input.
        showKeyboard(WriteReview, this);

        if (userProfile != null) {

            // A blank picture or either of two fixed default-picture URLs counts as having no
            // photo. The avatar then becomes a tinted circle showing initials.
            if (userProfile.equalsIgnoreCase("")
                    || userProfile.equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                    || userProfile.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                mUserProfile.setImageResource(R.drawable.bg_circle);
                mUserProfile.setColorFilter(ContextCompat.getColor(this, R.color.guest));
                iconText.setVisibility(View.VISIBLE);
                // username is always first name plus a space plus last name. For "Ana" and "Lee"
                // the split gives ["Ana", "Lee"] and the initials are "AL". For "Ana" with an
                // empty last name, trimming "Ana " gives ["Ana"] and the text is "A".
                String[] s = username.trim().split("\\s+");

                if (!username.equalsIgnoreCase("")) {
                    if (s.length > 1) {
                        String nameIcon = s[0].trim().substring(0, 1) + s[1].trim().substring(0, 1);
                        nameIcon = nameIcon.toUpperCase();
                        iconText.setText(nameIcon);
                    } else {
                        // If both names are empty, " " trims to "", the split yields [""], and no
                        // initials are set.
                        if (s[0] != null && s[0].trim().length() >= 1) {
                            String nameIcon = s[0].trim().substring(0, 1);
                            nameIcon = nameIcon.toUpperCase();
                            iconText.setText(nameIcon);
                        }
                    }
                }

            } else {

                // A real picture is loaded through Fresco with a circular rounding hierarchy. The
                // tint and the initials text are cleared so they do not cover the image.
                Uri url = Uri.parse(userProfile);

                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                roundingParams.setRoundAsCircle(true);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(roundingParams)
                        .build();
                mUserProfile.setHierarchy(hierarchy);
                mUserProfile.setImageURI(url);
                mUserProfile.setColorFilter(null);
                iconText.setVisibility(View.GONE);
            }
        }

        // A value of 0 leaves the bar at its layout default.
        if (ratingValue != 0) {
            ratingReview.setProgress(ratingValue);
        }

        postReview.setOnClickListener(this);
        postCancel.setOnClickListener(this);
        mSaveUpdateReview.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both submit paths show the spinner first and hide it again if the rating check fails.
        switch (v.getId()) {
            // This button always posts a new review, even in edit mode. Only the toolbar action
            // switches to doEditReview.
            case R.id.review_post:

                mProgressDialog.setVisibility(View.VISIBLE);

                // The check reads the rating bar, which is also what is sent at submit time.
                if (ratingReview.getRating() > 0) {
                    doPostReviewReportAPI();
                } else {
                    mProgressDialog.setVisibility(View.GONE);
                    Toast.makeText(this, "Please, select Rating", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.review_cancel:
                finish();
                break;
            case R.id.save_update_review:

                mProgressDialog.setVisibility(View.VISIBLE);

                if (ratingReview.getRating() > 0) {
                    if (isEditReview) {
                        doEditReview();
                    } else {
                        doPostReviewReportAPI();
                    }
                } else {
                    mProgressDialog.setVisibility(View.GONE);
                    Toast.makeText(this, "Please, rate the company", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    /**
     * Sends a new review. Only entries without the substring "https" are read from disk and
     * encoded. For example, ["", remote URL, "/sdcard/a.jpg"] loses the placeholder, skips the
     * remote URL, and produces multiImage = [{image: Base64 of a.jpg}].
     */
    private void doPostReviewReportAPI() {

        // Without a logged-in user nothing is sent.
        if (AppController.getInstance().getPrefManager().getUser() == null) return;

        final ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String userToken = UserUtils.getApiKey(AppController.getInstance());
        JSONObject jsonObject = new JSONObject();

        // Drops the empty placeholder at index 0 of a copy so it is not sent as a photo. The list must still
        // start with the placeholder when this runs.
        List<String> commentPhotos = new ArrayList<>(this.commentPhotos);
        commentPhotos.remove(0);

        // multiImage is added whenever anything follows the placeholder, even when every entry is
        // remote and the array stays empty.
        if (commentPhotos != null && commentPhotos.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < commentPhotos.size(); i++) {

                Log.d(TAG, "items 1111 " + commentPhotos.get(i));

                // only local files are uploaded, remote urls are skipped
                if (!commentPhotos.get(i).contains("https")) {
                    JSONObject value = new JSONObject();
                    // Decodes the whole file into a full-size Bitmap before JPEG re-encoding.
                    Bitmap bm = BitmapFactory.decodeFile(commentPhotos.get(i));
                    Log.d(TAG, "items 222222: " + i);
                    try {
                        value.put("image", getEncoded64ImageStringFromBitmap(bm));
                        jsonArray.put(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                jsonObject.put("multiImage", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/submitCompanyReview @@@@@@@@@@@@@");
        Log.i("webservice123", "api/submitCompanyReview companyId $  " + companyId);
        Log.i("webservice123", "api/submitCompanyReview userId $  " + userId);
        Log.i("webservice123", "api/submitCompanyReview reviewText $  " + WriteReview.getText().toString().trim());
        Log.i("webservice123", "api/submitCompanyReview rating $  " + ratingValue);
        Log.i("webservice123", "api/submitCompanyReview multiImage $  " + jsonObject);
        Log.i("webservice123", "==========================================$  ");

        Call<Object> call;

        if (isCompany) {
            Log.i("webservice123", "==========================================$  c");
            // The rating goes out as the float's string form, so 3.5 stars is sent as "3.5" and 4
            // stars as "4.0".
            call = apiService.doPostReview(userToken, companyId, userId,
                    WriteReview.getText().toString().trim(), String.valueOf(ratingReview.getRating()), jsonObject);
        } else {
            Log.i("webservice123", "==========================================$  p");
            call = apiService.doPostReviewProfile(userToken, companyId, userId,
                    WriteReview.getText().toString().trim(), String.valueOf(ratingReview.getRating()), jsonObject);
        }

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Gson gson = new Gson();
                gson.toJson(response);

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/submitCompanyReview Response $  " + response.message());
                mProgressDialog.setVisibility(View.GONE);

                // The screen closes only on a 2xx response with a body. Otherwise the form stays
                // open with the spinner hidden, so the user can retry.
                if (response.body() != null && response.isSuccessful()) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                mProgressDialog.setVisibility(View.GONE);
                Log.i("webservice123", "api/submitCompanyReview Response $ ERROR " + t.getMessage());
            }
        });
    }

    /**
     * Updates an existing review. Unlike posting, it sends deletedPhotos, which combines the
     * remote URLs reported removed with every local path still in the grid. jsonObject stays null
     * when that set is empty.
     */
    private void doEditReview() {

        if (AppController.getInstance().getPrefManager().getUser() == null) return;

        final ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String userToken = UserUtils.getApiKey(AppController.getInstance());
        JSONObject jsonObject = null;

        // Drops the placeholder at index 0 of a copy. The same rule applies: it must still be there
        // at this point.
        List<String> commentPhotos = new ArrayList<>(this.commentPhotos);
        commentPhotos.remove(0);

        if (commentPhotos != null && commentPhotos.size() > 0) {

            // Local paths are merged into deletedPhotos. Remote URLs that are still shown are not
            // added.
            for (int i = 0; i < commentPhotos.size(); i++) {
                if (!commentPhotos.get(i).contains("https")) {
                    deletedPhotos.add(commentPhotos.get(i));
                }
            }
        }

        // The field survives failed attempts, so a second tap would add the same local paths
        // again. Deduplicating through a HashSet prevents that, though the resulting order is not
        // the pick order.
        Set<String> uniqueElements = new HashSet<>(deletedPhotos);

        deletedPhotos.clear();

        deletedPhotos.addAll(uniqueElements);

        if (deletedPhotos != null && deletedPhotos.size() > 0) {

            Log.d(TAG, "doEditReview: " + deletedPhotos.size());

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < deletedPhotos.size(); i++) {

                Log.d(TAG, "items 1111 " + deletedPhotos.get(i));

                JSONObject value = new JSONObject();

                // remote urls are sent as is, local files are sent encoded
                if (deletedPhotos.get(i).contains("https")) {
                    try {
                        value.put("image", deletedPhotos.get(i));
                        jsonArray.put(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap bm = BitmapFactory.decodeFile(deletedPhotos.get(i));
                    Log.d(TAG, "items 222222: " + i);
                    try {
                        value.put("image", getEncoded64ImageStringFromBitmap(bm));
                        jsonArray.put(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            jsonObject = new JSONObject();

            try {
                jsonObject.put("multiImage", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/msEditReview @@@@@@@@@@@@@");
        Log.i("webservice123", "company/msEditReview companyId $  " + companyId);
        Log.i("webservice123", "company/msEditReview userId $  " + userId);
        Log.i("webservice123", "company/msEditReview reviewText $  " + WriteReview.getText().toString().trim());
        Log.i("webservice123", "company/msEditReview reviewId $  " + reviewId);
        Log.i("webservice123", "company/msEditReview rating $  " + ratingValue);
        Log.i("webservice123", "company/msEditReview multiImage $  " + jsonObject);
        Log.i("webservice123", "==========================================$  ");

        Call<LikeComment> call;

        if (isCompany) {
            // Argument order differs from posting: the user id comes before the token, and the
            // target id is last.
            call = apiService.doEditReviewCompany(userId, userToken, reviewId,
                    WriteReview.getText().toString().trim(), String.valueOf(ratingReview.getRating()), companyId, jsonObject);
        } else {
            call = apiService.doEditReviewProfile(userId, userToken, reviewId,
                    WriteReview.getText().toString().trim(), String.valueOf(ratingReview.getRating()), companyId, jsonObject);
        }

        call.enqueue(new Callback<LikeComment>() {
            @Override
            public void onResponse(Call<LikeComment> call, Response<LikeComment> response) {
                Gson gson = new Gson();
                String responseJson = gson.toJson(response);

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "company/msEditReview Response $  " + responseJson);

                // Finishes only on a 2xx response with a body.
                if (response.body() != null && response.isSuccessful()) {
                    mProgressDialog.setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LikeComment> call, Throwable t) {
                Log.d("doEditReview", "onFailure");
                mProgressDialog.setVisibility(View.GONE);
                Log.i("webservice123", "company/msEditReview Response $ ERROR " + t.getMessage());
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            onBackPressed();

            return true;
        }

        return false;
    }

    @Override
    public void onClickUploadPhoto() {


        // The placeholder is not counted as a photo. With ["", a, b, c] the size is 4 and 10 - 3 =
        // 7 slots remain. With ten photos, 11 entries give 0 and the toast shows instead of the
        // picker.
        totalImageShouldUpload = 10 - (commentPhotos.size() - 1);

        Log.d(TAG, "onClickUploadPhoto: " + totalImageShouldUpload);

        if (totalImageShouldUpload == 0) {
            Toast.makeText(context, "Sorry, maximum 10 photos!", Toast.LENGTH_SHORT).show();
        } else {

            // An empty selection list is passed, so earlier picks are not preselected in the
            // picker.
            openGallery(this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new ArrayList<>());

        }
    }

    @Override
    public void onClickDeletePhoto(int adapterPos, String url) {

        // For a new review nothing here changes either list.
        if (isEditReview) {
            Log.d(TAG, "onClickDeletePhoto:url " + url);
            Log.d(TAG, "onClickDeletePhoto: position " + adapterPos);

            deletedPhotos.add(url);

            photos.remove((adapterPos) - 1);
        }
    }

    /**
     * Opens an image-only picker configured by applyInstagramOptions. The chosen media return to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    public void openGallery(Activity context,
                            ImageEngine engine,
                            CacheResourcesEngine cacheResourcesEngine,
                            List<LocalMedia> dataList) {
        PictureSelectionModel model = PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage());
        applyInstagramOptions(context.getApplicationContext(), model)
                .imageEngine(engine)
                .loadCacheResourcesCallback(cacheResourcesEngine)
                .selectionData(dataList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public PictureSelectionModel applyInstagramOptions(Context context, PictureSelectionModel model) {
        // Allows 1 to totalImageShouldUpload images, with no video and no camera. Each pick is
        // cropped to a 1:1 square with the frame and grid shown, and is not compressed, in
        // portrait orientation.
        return model.setInstagramConfig(InstagramSelectionConfig
                .createConfig().setCurrentTheme(0))
                .setPictureStyle(InsGallery.createInstagramStyle(context))
                .setPictureCropStyle(InsGallery.createInstagramCropStyle(context))
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                .isWithVideoImage(false)
                .maxSelectNum(totalImageShouldUpload)
                .minSelectNum(1)
                .maxVideoSelectNum(0)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(false)
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .isCompress(false)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .showCropFrame(true)
                .showCropGrid(true)
                .isOpenClickSound(true)
                .videoMaxSecond(0)
                .videoMinSecond(3)
                .recordVideoSecond(0)
                .recordVideoMinSecond(3)
                .minimumCompressSize(100); // 小于100kb的图片不压缩
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled picker that returns none, changes nothing.
        if (data == null) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != RESULT_OK || data == null)
                    return;

                // In edit mode the list is rebuilt on each pick: placeholder first, then the
                // entries in photos, then the new selection. A new review keeps its earlier picks
                // and adds the new selection after them.
                if (isEditReview) {
                    commentPhotos.clear();
                    // Example: photos [X] plus a pick of /a.jpg gives ["", X, /a.jpg]. photos then
                    // becomes [X, /a.jpg], so a later pick of /b.jpg yields ["", X, /a.jpg,
                    // /b.jpg].
                    commentPhotos.add(0, "");

                    for (ReviewCompany.Photo item : photos) {
                        commentPhotos.add(item.getUrl());
                    }
                }

                // The picker's results are copied before iterating.
                List<LocalMedia> selectList = new ArrayList<>(PictureSelector.obtainMultipleResult(data));

                if (selectList.size() > 0) {
                    for (LocalMedia item : selectList) {
                        // Crop is enabled, so the cropped file is preferred, falling back to the
                        // original path when there is none.
                        if (item.getCutPath() != null) {
                            commentPhotos.add(item.getCutPath());
                        } else {
                            commentPhotos.add(item.getPath());
                        }
                    }
                }

                // In edit mode photos is refilled with every non-empty entry, which the next rebuild
                // starts from. Only the empty placeholder is skipped.
                if (isEditReview) {
                    photos.clear();
                    for (String str : commentPhotos) {
                        if (!str.isEmpty()) {
                            photos.add(new ReviewCompany.Photo(str));
                        }
                    }
                }

                Log.d(TAG, "onActivityResult: " + commentPhotos.size());

                // Pushes the updated list into the adapter so the grid redraws.
                commentPhotoAdapter.resetAdapter(commentPhotos);

                break;
            default:
                break;
        }
    }

    /**
     * generate encoded image string
     *
     * @param bm Bitmap
     * @return the JPEG-compressed bitmap as a Base64 string
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bm) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 70. NO_WRAP keeps the Base64 text on one line, without inserted
        // newlines, inside the JSON value.
        bm.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        return encodedImage;
    }

    /**
     * Focuses the field, then toggles the soft input. toggleSoftInput hides the keyboard if it is
     * already showing.
     */
    public static void showKeyboard(final EditText editText, Context ctx) {
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

    }

    /**
     * Clears focus and hides the keyboard using the field's window token, so the field must be
     * attached to a window.
     */
    public static void hideSoftKeyboard(final EditText editText, Context ctx) {
        editText.clearFocus();

        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }
}
