/*
 * Lets a registering user pick a profile picture, shows it in a rounded drawee view, keeps it as a
 * Base64 JPEG string, and passes that string on inside the registration object to the
 * OneTimePassword screen. A picture reaches this screen in two ways: onResume copies whatever
 * EditProfilePicActivity's static fields hold after doCropAndUpload opens that screen, and
 * onActivityResult handles picker results and edited-image results from LicenseUploadActivity. The
 * Next button is blocked until mSelectedPictureB64 is non-empty. onDestroy clears the shared
 * static fields so a later visit starts without a picture.
 */
package com.solroren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.exifinterface.media.ExifInterface;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.solroren.LicenseUploadActivity;
import com.solroren.R;
import com.solroren.customphoto.cropoverlay.utils.Utils;
import com.solroren.model.NewUserRegister;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.SnackBarDialog;
import com.solroren.webservice.CheckNetworkConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadPictureActivity extends AppCompatActivity {

    private static final String TAG = "UploadPictureActivity";
    /**
     * Request code for starting LicenseUploadActivity from the edit button; onActivityResult
     * matches it to take back the edited image.
     */
    public static final int REQUEST_EDIT_IMAGE = 500;

    private ImageView btn_back, img_add, img_edit;
    private AppCompatButton btn_next;
    private SimpleDraweeView userProfile;
    /**
     * Registration data from the "userRegister" extra; it stays null when the intent has no
     * extras, and doCallOTPValidation then closes the screen instead of moving on.
     */
    NewUserRegister userRegister;
    private TextView txt_upload;

    /**
     * mSelectedPictureB64 is the encoded picture that gates Next and becomes the profile picture;
     * mSelectedPicture is the file path of the last picker result, handed to the edit screen.
     */
    private String mSelectedPictureB64, mSelectedPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_picture);

        btn_back = findViewById(R.id.btn_back);
        img_add = findViewById(R.id.img_add);
        userProfile = findViewById(R.id.userProfile);
        txt_upload = findViewById(R.id.txt_upload);
        btn_next = findViewById(R.id.btn_next);
        img_edit = findViewById(R.id.img_edit);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getExtras() != null) {
            userRegister = (NewUserRegister) getIntent().getSerializableExtra("userRegister");
        }
        img_add.setOnClickListener(view -> {
            doCropAndUpload();
        });
        userProfile.setOnClickListener(view -> {
            doCropAndUpload();
        });
        txt_upload.setOnClickListener(view -> {
            doCropAndUpload();
        });
        // The edit button stays hidden until a bitmap has been loaded from a picker result or an
        // edit result.
        img_edit.setVisibility(View.GONE);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string counts the same as null, so Next needs an actual encoded
                // picture.
                if (mSelectedPictureB64 != null && !mSelectedPictureB64.isEmpty()) {
                    doCallOTPValidation();
                } else {
                    Snackbar.make(v, "Upload your profile picture before going to next step!", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Always sends a non-null "image" extra, the stored static path or "" when there is none. The
     * editor is started without a result code, so its picture comes back only through the static
     * fields read in onResume.
     */
    private void doCropAndUpload() {
        Intent i = new Intent(UploadPictureActivity.this, EditProfilePicActivity.class);
        if (EditProfilePicActivity.SELECTED_IMAGE_Path != null) {
            Log.d(TAG, "doCropAndUpload:onClick  " + EditProfilePicActivity.SELECTED_IMAGE_Path);
            i.putExtra("image", EditProfilePicActivity.SELECTED_IMAGE_Path);
        } else {
            i.putExtra("image", "");
        }
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on each return to this screen, and Android calls it after
        // onActivityResult, so while the static URI is non-null its picture and SELECTED_IMAGE
        // replace anything set by onActivityResult.
        if (EditProfilePicActivity.SELECTED_IMAGE_URI != null) {

            // Clears the current image before the new rounded hierarchy and URI are applied.
            userProfile.setImageResource(0);
            img_add.setVisibility(View.INVISIBLE);
            Log.d(TAG, "findViews: " + EditProfilePicActivity.SELECTED_IMAGE_URI);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
            GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(UploadPictureActivity.this.getResources())
                    .setRoundingParams(roundingParams)
                    .build();

            userProfile.setHierarchy(gdh);
            roundingParams.setRoundAsCircle(true);
            userProfile.setImageURI(EditProfilePicActivity.SELECTED_IMAGE_URI);
            mSelectedPictureB64 = EditProfilePicActivity.SELECTED_IMAGE;
        }

    }

    private void doCallOTPValidation() {
        // Connectivity is checked first; with no connection the no-internet snackbar is anchored
        // on the back button and nothing else happens.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            if (userRegister != null) {
                Intent i_otp = new Intent(UploadPictureActivity.this, OneTimePassword.class);
                // The picture is set on the registration object before it is added as an extra, so
                // the OTP screen gets it with the rest of the data.
                userRegister.setProfilePic(mSelectedPictureB64);
                i_otp.putExtra("userRegister", userRegister);
                startActivity(i_otp);
                // The slide transition is only overridden when CheckOsVersion reports a
                // pre-Lollipop version.
                if (CheckOsVersion.isPreLollipop())
                    UploadPictureActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } else {
                finish();
            }
        } else {
            if (btn_back != null)
                SnackBarDialog.showNoInternetError(btn_back);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the picture selector's request code
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
                List<LocalMedia> selectList = new ArrayList<>(PictureSelector.obtainMultipleResult(data));
                if (selectList.size() > 0) {
                    // Only the last item survives the loop, and each item's cropped path is
                    // preferred over its original path. With two items, mSelectedPicture ends as
                    // the second item's cut path if it has one, otherwise its plain path.
                    for (LocalMedia media : selectList) {

                        if (media.getCutPath() != null) {
                            mSelectedPicture = media.getCutPath();
                        } else {
                            mSelectedPicture = media.getPath();
                        }
                        Log.d(TAG, "onActivityResult:22 " + media.getHeight());
                        Log.d(TAG, "onActivityResult:33 " + media.getWidth());
                        Log.d(TAG, "onActivityResult: media.getOrientation " + media.getOrientation());
                    }
                }
                // With an empty list, mSelectedPicture keeps whatever value it held before this
                // result.
                Uri imageUri = Utils.getImageUri(mSelectedPicture);
                userProfile.setImageResource(0);

                img_add.setVisibility(View.INVISIBLE);
                Log.d(TAG, "findViews: " + imageUri);

                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(UploadPictureActivity.this.getResources())
                        .setRoundingParams(roundingParams)
                        .build();

                userProfile.setHierarchy(gdh);
                roundingParams.setRoundAsCircle(true);


                // bitmap stays null when loading throws IOException; then the preview, edit button
                // and Base64 string are left as they were.
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    Log.d(TAG, "onActivityResult: " + bitmap.getWidth());
                    Log.d(TAG, "onActivityResult: " + bitmap.getHeight());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    userProfile.setImageBitmap(bitmap);
                    img_edit.setVisibility(View.VISIBLE);
                    mSelectedPictureB64 = getEncoded64ImageStringFromBitmap(bitmap);
                }
                // Captured as final for the listener, which is registered again on each picker
                // result, so a click always refers to the latest loaded bitmap and path.
                final Bitmap finalBitmap = bitmap;
                img_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalBitmap != null) {
                            try {
                                Intent license_new_intent = new Intent(UploadPictureActivity.this, LicenseUploadActivity.class);
                                license_new_intent.putExtra("title", "Edit image post");
                                // The same path is sent under both "imagePath" and "profilePic".
                                license_new_intent.putExtra("imagePath", mSelectedPicture + "");
                                license_new_intent.putExtra("profilePic", "" + mSelectedPicture);
                                startActivityForResult(license_new_intent, REQUEST_EDIT_IMAGE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
        }

        // This branch sits outside the RESULT_OK check, so any result code is handled as long as
        // the data carries a non-null IMAGE_URI extra.
        if (requestCode == REQUEST_EDIT_IMAGE) {
            if (data != null && data.hasExtra("IMAGE_URI") && data.getParcelableExtra("IMAGE_URI") != null) {
                Log.d(TAG, "onActivityResult: REQUEST_EDIT_IMAGE");
                Bitmap editedPicture = null;
                try {
                    editedPicture = MediaStore.Images.Media.
                            getBitmap(getContentResolver(), (Uri) data.getParcelableExtra("IMAGE_URI"));
                } catch (IOException e) {
                    e.printStackTrace();
                }


                if (editedPicture != null) {
                    Uri imageUri = (Uri) data.getParcelableExtra("IMAGE_URI");
                    Log.d(TAG, "onActivityResult:imageUri== " + imageUri);
                    if (imageUri == null)
                        return;

                    userProfile.setImageBitmap(editedPicture);
                    img_edit.setVisibility(View.VISIBLE);
                    mSelectedPictureB64 = getEncoded64ImageStringFromBitmap(editedPicture);
                }

            }
        }
    }

    /**
     * Compresses to JPEG at quality 70 and encodes with NO_WRAP so the string has no line breaks.
     * Base64 output is 4 characters per 3 bytes, rounded up: a 30,000-byte JPEG gives 40,000
     * characters.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        String imovlieBase64 = Base64.encodeToString(byteFormat, Base64.NO_WRAP);

        return imovlieBase64;

    }


    /**
     * Clears all three static fields so a later instance's onResume and doCropAndUpload do not
     * reuse this visit's picture.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EditProfilePicActivity.SELECTED_IMAGE_URI = null;
        EditProfilePicActivity.SELECTED_IMAGE = null;
        EditProfilePicActivity.SELECTED_IMAGE_Path = null;
    }


    /**
     * Reads the EXIF orientation tag and maps the rotate-90, rotate-180 and rotate-270 values to
     * those degrees. Any other tag value, a missing tag (which defaults to normal) or any
     * exception while opening or reading the file gives 0.
     */
    public static int getCameraPhotoOrientation(Context context, String imagePath) {
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d(TAG, "getCameraPhotoOrientation: " + exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }


}
