/*
 * Shows one marketplace product fetched from the server by company and product id, filling a media
 * pager, a country flag, text fields and a chat button, and lets the owner edit or delete it.
 * onCreate reads the intent extras and calls productDetail, whose asynchronous response is handed
 * to fetchProductDetail to bind the views; the same productDetail call runs again after an edit
 * returns. The product field, set in the response callback, is the shared state read by the menu
 * actions, the chat launch and the media adapter, so edit and delete do nothing until a response
 * has arrived. After a delete, reloadBaseActivity closes the screen and, when opened from a
 * company page, asks that page to reload.
 */
package com.solroren.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.solroren.Chat.ExtensionsKt;
import com.solroren.Chat.model.ChatUser;
import com.solroren.Chat.model.Market;
import com.solroren.R;
import com.solroren.StringImagesSlidesDialogFragment;
import com.solroren.application.AppController;
import com.solroren.model.InviteFollowing;
import com.solroren.model.Product;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailActivity extends AppCompatActivity {
    private static final String TAG = ProductDetailActivity.class.getSimpleName();
    /**
     * Taken from the intent in onCreate and reused by reloadBaseActivity to fetch the product
     * again after an edit.
     */
    String productId;
    String companyId;
    /**
     * Assigned in onCreateOptionsMenu; fetchProductDetail clears and reinflates it for an owner,
     * so it relies on the menu having been created before an owner's response is bound.
     */
    private Menu mainMenu;
    /**
     * Set to true once a response reports ownership, so that onCreateOptionsMenu inflates the
     * listing menu whether it runs before or after that response.
     */
    private boolean isOwnProduct = false;
    private RelativeLayout viewPagerSliderLayout;
    private ViewPager viewpager_profile_slider;
    private MyViewPagerAdapter myViewPagerAdapter;
    private int imagePosition = 0;
    private ImageView igFlag;
    private TextView tvCountry;
    private TextView tvPackaging;
    private TextView tvQuantity;
    private TextView tvDesc;
    private LinearLayout btnChatLayout;
    /**
     * The latest body returned by productDetail; null until the first successful response.
     */
    Product product;
    private TextView txtPosition;
    private TextView product_desc;
    /**
     * Read from the shared context table in onCreate; it may be null, which reloadBaseActivity
     * checks before asking it to reload.
     */
    private CompanyAllDetailsActivity baseTabActivity;
    /**
     * Stays -1 without a "from" extra, becomes 0 when that extra equals "company" ignoring case,
     * and 1 for any other non-null value; reloadBaseActivity handles every value other than 0 the
     * same way.
     */
    private int type = -1;
    private boolean isFromPreviewVideo = false;
    /**
     * Optional title from the intent; when present it takes precedence over the product name in
     * the server response.
     */
    String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewPagerSliderLayout = findViewById(R.id.viewPagerSliderLayout);
        viewpager_profile_slider = findViewById(R.id.viewpager_profile_slider);
        igFlag = findViewById(R.id.ig_flag);
        tvCountry = findViewById(R.id.tvCountry);
        tvPackaging = findViewById(R.id.tvPackaging);
        tvQuantity = findViewById(R.id.tvQuantity);
        tvDesc = findViewById(R.id.tv_desc);
        txtPosition = findViewById(R.id.txtPosition);
        btnChatLayout = findViewById(R.id.btnChatLayout);
        product_desc = findViewById(R.id.product_desc);

        // A missing entry yields null here, which is tolerated later because the reference is only
        // used behind a null check.
        baseTabActivity = (CompanyAllDetailsActivity) UserUtils.context_table.get("companyBaseActivity");
        // Without any extras nothing is fetched and the screen keeps its layout defaults.
        if (getIntent().getExtras() != null) {
            companyId = getIntent().getStringExtra("companyId");
            productId = getIntent().getStringExtra("productId");
            productName = getIntent().getStringExtra("productName");

            // For example "Company" gives 0 and "search" gives 1; a present but null extra leaves
            // type at -1.
            if (getIntent().hasExtra("from"))
                if (getIntent().getStringExtra("from") != null) {
                    type = getIntent().getStringExtra("from").equalsIgnoreCase("company") ? 0 : 1;
                }
            // The title is shown immediately, before the network call completes.
            if (productName != null){
                product_desc.setText(productName);
            }
            productDetail(companyId, productId);
        }
    }

    /**
     * Returns silently when either id or the logged-in user is missing, and shows a toast only
     * when there is no connection; otherwise it enqueues the request and binds the result later.
     */
    private void productDetail(String companyId, String productId) {
        if (productId == null || companyId == null)
            return;
        if (AppController.getInstance().getPrefManager().getUser() == null)
            return;
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Toast.makeText(ProductDetailActivity.this, "Check you internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The loader shown here is dismissed in both the response and the failure callbacks.
            ProgressBarDialog.showLoader(this, false);
            ApiInterface apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "company/product_detail_page_v2 @@@@@@@@@@@@@");
            Log.i("webservice123", "company/product_detail_page_v2 userId $  " + user_id);
            Log.i("webservice123", "company/product_detail_page_v2 companyId $  " + companyId);
            Log.i("webservice123", "company/product_detail_page_v2 productId $  " + productId);
            Log.i("webservice123", "==========================================$  ");

            // Retrofit's enqueue runs the request off the main thread and, on Android, delivers
            // these callbacks on the main thread, so they can touch views directly.
            Call<Product> responseCall = apiService.productDetail(user_id, apiKey, companyId, productId);
            responseCall.enqueue(new Callback<Product>() {
                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    ProgressBarDialog.dismissLoader();
                    // Retrofit gives a null body for unsuccessful HTTP responses, so a non-null
                    // body replaces the stored product and is then bound to the views.
                    if (response.body() != null) {
                        product = response.body();
                        String responseString = new Gson().toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "company/product_detail_page_v2 Response $  " + responseString);
                        if (response.isSuccessful()) {
                            Log.d("productDetail", "onSuccess");
                            fetchProductDetail(product);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Product> call, Throwable t) {
                    ProgressBarDialog.dismissLoader();
                    Toast.makeText(ProductDetailActivity.this, "Something went wrong, try again!!", Toast.LENGTH_SHORT).show();
                    Log.d("addTopProducts", "onFailure");
                    Log.i("productDetail", "android/product_detail_page error $  " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a response to the views; called for the first load and again after each successful
     * refetch following an edit.
     */
    private void fetchProductDetail(final Product product) {
        // The server name is used only when no title came with the intent.
        if (productName == null && product.getProduct() != null)
            product_desc.setText(product.getProduct());
        // The chat button is hidden when the product's user id matches the logged-in user's id
        // ignoring case; a null user id leaves it visible.
        if (product.getUser_id() != null && AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(product.getUser_id())) {
            btnChatLayout.setVisibility(View.GONE);
        } else {
            btnChatLayout.setVisibility(View.VISIBLE);
        }
        List<Product.MediaUrl> mediaUrlList = product.getMediaUrl();
        // A null or empty media list hides the slider and its position counter entirely.
        if (mediaUrlList != null && !mediaUrlList.isEmpty()) {
            Log.d(TAG, "fetchProductDetail: " + mediaUrlList.size());
            viewPagerSliderLayout.setVisibility(View.VISIBLE);
            viewpager_profile_slider.setVisibility(View.VISIBLE);
            txtPosition.setVisibility(View.VISIBLE);
            // A fresh adapter is built for every response, so after an edit the pager shows the
            // updated media from the first page.
            myViewPagerAdapter = new MyViewPagerAdapter();
            viewpager_profile_slider.setAdapter(myViewPagerAdapter);
            myViewPagerAdapter.swap(mediaUrlList);
            // Starts the counter at the first page, for example "1/3" for three media items.
            addBottomDots(0);
            viewpager_profile_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps the counter in step with swipes; page index 2 of 5 shows "3/5".
                    addBottomDots(i);
                    imagePosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            viewPagerSliderLayout.setVisibility(View.GONE);
            viewpager_profile_slider.setVisibility(View.GONE);
            txtPosition.setVisibility(View.GONE);
        }

        if (product.getCountryCode() != null && !product.getCountryCode().isEmpty()) {
            // The country code is lowercased with Locale.ROOT so the file name does not depend on
            // the device language; "IN" becomes "in" even on a Turkish locale.
            String FLAG_API_LINK = "https://cdn.ip2location.com/assets/img/flags/"
                    + product.getCountryCode().toLowerCase(Locale.ROOT) + ".png";
            Log.d(TAG, "FLAG_API_LINK: " + FLAG_API_LINK);
            // The transparent placeholder is shown while the flag loads, and also stays if the
            // load fails.
            Picasso.with(this)
                    .load(FLAG_API_LINK)
                    .fit()
                    .noFade()
                    .centerCrop()
                    .placeholder(R.drawable.flag_transparent)
                    .into(igFlag);
            igFlag.setVisibility(View.VISIBLE);
        } else {
            igFlag.setVisibility(View.GONE);
        }

        // Each optional field below falls back to "-" when it is null or empty.
        if (product.getCountry() != null && !product.getCountry().isEmpty()) {
            tvCountry.setText(product.getCountry());
        } else {
            tvCountry.setText("-");
        }
        if (product.getPackaging() != null && !product.getPackaging().isEmpty()) {
            tvPackaging.setText(product.getPackaging());
        } else {
            tvPackaging.setText("-");
        }
        if (product.getQuantity_month() != null && !product.getQuantity_month().isEmpty()) {
            tvQuantity.setText(product.getQuantity_month());
        } else {
            tvQuantity.setText("-");
        }
        if (product.getDescription() != null && !product.getDescription().isEmpty()) {
            tvDesc.setText(product.getDescription());
        } else {
            tvDesc.setText("-");
        }

        // For an owner the menu is swapped for the listing menu that carries the edit and delete
        // actions.
        if (product.isOwner()) {
            isOwnProduct = true;
            mainMenu.clear();
            this.getMenuInflater().inflate(R.menu.menu_listing, mainMenu);
        }
        // The click handler repeats the ownership test against the captured product, so a tap
        // never opens a chat with oneself.
        btnChatLayout.setOnClickListener(view -> {
            if (product.getUser_id() != null && AppController.getInstance().getPrefManager().getUser().getId().equalsIgnoreCase(product.getUser_id()))
                return;
            goToXMPPChat(product);
        });
    }

    /**
     * Writes the one-based position over the total into the counter text; it does nothing while
     * the adapter or its list is missing or empty.
     */
    private void addBottomDots(int position) {
        if (myViewPagerAdapter != null && myViewPagerAdapter.mediaUrls != null) {
            if (myViewPagerAdapter.mediaUrls.size() > 0) {
                txtPosition.setText((position + 1) + "/" + myViewPagerAdapter.mediaUrls.size());
            }
        }
    }

    /**
     * Opens a chat with the product's seller and attaches a market card for this product.
     */
    private void goToXMPPChat(final Product product) {


        Log.d(TAG, "goToXMPPChat: 111");
        // All five of these fields are needed to build the chat screen's data; if any is null the
        // tap does nothing.
        if (product.getJid() == null || product.getUser_id() == null || product.getUsername() == null || product.getUser_photo() == null || product.getIsri_name() == null)
            return;


        // The card title joins the uppercased name with the product name, for example "copper" and
        // "wire" give "COPPER, wire"; the photo is the first media item's photo, or an empty
        // string when the list is null, empty or starts with null.
        Market marketItem = new Market(product.getIsri_name().toUpperCase() + ", " + product.getProduct(),
                "", product.getProduct_id(),
                product.getMediaUrl() == null || product.getMediaUrl().isEmpty() || product.getMediaUrl().get(0) == null ? ""
                        : product.getMediaUrl().get(0).getPhoto(), "",
                "0", "Product", product.getProduct_id(), product.getCompany_id(), product.getUser_id());
        ExtensionsKt.toJid(product.getUser_id());
        String muSubject;
        muSubject = product.getUsername();
        String muPhoto = product.getUser_photo();
        String muIcon = "null";
        // Describes the seller for the chat screen, using the seller's name as subject and photo
        // as avatar.
        ChatUser userInfo = new ChatUser(muSubject, "", "", muPhoto, muIcon, false, false);

        // The chat id is derived from the logged-in user's id and the seller's id.
        String chatId = ExtensionsKt.getChatId(UserUtils.getLoggedUserId(this), product.getUser_id());
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putString("iconColor", "");
        bundle.putString("navigatedFrom", "market");
        bundle.putSerializable("userInfo", userInfo);
        bundle.putSerializable("marketItem", marketItem);

        // Every chat argument travels inside one Bundle stored under the "bundle" extra.
        startActivity(new Intent(this, com.solroren.Chat.activity.ChatRoomActivity.class).putExtra("bundle", bundle));
        // The slide animation is applied only on devices older than Lollipop.
        if (CheckOsVersion.isPreLollipop())
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * Keeps a reference so that a later response can reinflate the menu; the listing menu is added
     * here only when ownership is already known.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mainMenu = menu;
        if (mainMenu != null) {
            if (isOwnProduct) {
                menu.clear();
                this.getMenuInflater().inflate(R.menu.menu_listing, mainMenu);
            }

        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true only for the home button; edit and delete fall through to return false after
     * acting.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_edit) {
            // Edit and delete are ignored until a product has been loaded.
            if (product != null) {
                editProduct();
            }
        } else if (id == R.id.action_delete) {
            if (product != null) {
                // Deletion waits for confirmation; cancelling or choosing NO leaves the product
                // untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to delete this product?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "YES",
                        (dialog, id1) -> new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                deleteProduct(product.getProduct_id());
                            }
                        }));
                builder.setNegativeButton(
                        "NO",
                        (dialog, id1) -> dialog.dismiss());
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * edit product
     */
    private void editProduct() {
        // The whole product is passed as an extra, and request code 100 is what onActivityResult
        // matches to refresh the screen.
        Intent i = new Intent(this, AddProductActivity.class);
        i.putExtra("product", product);
        startActivityForResult(i, 100);
    }

    /**
     * delete product
     */
    private void deleteProduct(String product_id) {
        // Follows the same guard, loader and callback pattern as productDetail, but sends only the
        // product id.
        if (AppController.getInstance().getPrefManager().getUser() == null)
            return;
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Toast.makeText(this, "Check you internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            ProgressBarDialog.showLoader(this, false);
            ApiInterface apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "company/deleteProduct @@@@@@@@@@@@@");
            Log.i("webservice123", "company/deleteProduct userId $  " + user_id);
            Log.i("webservice123", "company/deleteProduct productId $  " + product_id);
            Log.i("webservice123", "==========================================$  ");

            Call<InviteFollowing> responseCall = apiService.deleteProduct(user_id, apiKey, product_id);
            responseCall.enqueue(new Callback<InviteFollowing>() {
                @Override
                public void onResponse(Call<InviteFollowing> call, Response<InviteFollowing> response) {
                    ProgressBarDialog.dismissLoader();
                    if (response.body() != null) {
                        InviteFollowing inviteFollowing = response.body();
                        String responseString = new Gson().toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "company/deleteProduct Response $  " + responseString);
                        Log.d(TAG, "onResponse: " + inviteFollowing.getStatus());
                        // Success is decided by the error flag in the body rather than by the HTTP
                        // status; when the flag is set nothing is shown and the screen stays open.
                        if (!inviteFollowing.isErrorStatus()) {
                            Log.d("deleteProduct", "onSuccess");
                            // Concatenating with an empty string turns a null message into the
                            // text "null".
                            Toast.makeText(ProductDetailActivity.this, "" + inviteFollowing.getMessage(), Toast.LENGTH_SHORT).show();
                            reloadBaseActivity(true);
                        }
                    }
                }

                @Override
                public void onFailure(Call<InviteFollowing> call, Throwable t) {
                    ProgressBarDialog.dismissLoader();
                    Toast.makeText(ProductDetailActivity.this, "Something went wrong, try again!!", Toast.LENGTH_SHORT).show();
                    Log.d("deleteProduct", "onFailure");
                    Log.i("webservice123", "company/deleteProduct error $  " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit screen triggers a refetch; a cancelled edit leaves the
        // view as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            reloadBaseActivity(false);
        }
    }

    /**
     * reload base activity after a product is edited or deleted
     *
     * @param isdeleted
     */
    private void reloadBaseActivity(boolean isdeleted) {

        // After a delete, both branches finish the screen, and only the company case also
        // schedules a reload of the company page; after an edit, both branches fetch this product
        // again.
        if (type == 0) {
            if (isdeleted) {
                finish();
                // The company page is reloaded 400 ms after finish is called, through the stored
                // reference, so it runs even though this activity is closing.
                new Handler().postDelayed(() -> {
                    if (baseTabActivity != null)
                        baseTabActivity.reloadCompanyPage();
                }, 400);
            } else {
                productDetail(companyId, productId);
            }
        } else {
            if (isdeleted) {
                finish();
            } else {
                productDetail(companyId, productId);
            }
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    /**
     * Viewpager adapter for the product media
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Set through swap and also read directly by addBottomDots for the counter.
         */
        private List<Product.MediaUrl> mediaUrls;
        private int itemPosition;
        /**
         * These two fields are overwritten for every page instantiated, so they describe only the
         * page created most recently.
         */
        boolean isVideo = false;
        ImageView mPhotoDraweeView = null;

        /**
         * notifyDataSetChanged makes the pager ask getCount again and build pages for the new
         * list.
         */
        public void swap(List<Product.MediaUrl> mediaUrls) {
            this.mediaUrls = mediaUrls;
            notifyDataSetChanged();
        }

        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            if (mediaUrls != null) {
                String mediaUrl = mediaUrls.get(position).getPhoto();
                        // The type is compared with "video" ignoring case; any other type is drawn
                        // as a plain image.
                        isVideo = mediaUrls.get(position).getType().equalsIgnoreCase("video") ? true : false;

                mPhotoDraweeView = new ImageView(container.getContext());
                Uri myUri = Uri.parse(mediaUrl);
                Log.d(TAG, "instantiateItem: " + mediaUrl);
                try {
                    // Each page is a RelativeLayout holding a full-size image and, for videos, a
                    // centred play icon drawn on top of it.
                    RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
                    view = relativeLayout;
                    // The page is added to the container before it is returned, as the pager
                    // expects.
                    container.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    relativeLayout.addView(mPhotoDraweeView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    // The listener returns false in both cases, so Glide still applies the loaded
                    // image or its failure handling itself; a failure is only logged.
                    Glide.with(ProductDetailActivity.this)
                            .load(myUri)
                            .centerCrop()
                            .placeholder(R.color.fb_view_bg)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Log.d(TAG, "onLoadFailed: " + e.getMessage());
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(mPhotoDraweeView);

                    if (isVideo) {
                        ImageView imageView = new ImageView(container.getContext());
                        // The play icon is 50 dp square, converted to pixels for the current
                        // screen density.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UserUtils.dpToPx(50), UserUtils.dpToPx(50));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(R.drawable.icon_video_play);
                        relativeLayout.addView(imageView, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tapping a video page opens the video player; tapping any other page opens the
                // image slideshow.
                view.setOnClickListener(view1 -> {
                    if (mediaUrls.get(position).getType().equalsIgnoreCase("video")) {
                        previewVideo(mediaUrls.get(position).getVideo(), mediaUrls.get(position).getVideoId());
                    } else {
                        // Only items whose type is "image" ignoring case go into the slideshow, in
                        // pager order.
                        List<String> imagesList = new ArrayList<>();
                        for (Product.MediaUrl mediaUrl1 : mediaUrls) {
                            if (mediaUrl1.getType().equalsIgnoreCase("image")) {
                                imagesList.add(mediaUrl1.getPhoto());
                            }
                        }
                        // The slideshow only gets image URLs, so the pager index is shifted down
                        // by the number of non-image items before it. With five items where the
                        // first two are videos, tapping page 4 (the third image) opens the
                        // slideshow at 4 - 2 = 2.
                        int diff = 0;
                        for (int k = 0; k < position; k++)
                            if (!mediaUrls.get(k).getType().equalsIgnoreCase("image")) diff++;
                        // The tapped page's own position is used, so no swipe is needed first.
                        int properPosition = position - diff;
                        Log.d(TAG, "instantiateItem: properPosition = " + properPosition);
                        Bundle b = new Bundle();
                        // The image URLs and the start index reach the dialog fragment as
                        // serializable arguments.
                        b.putSerializable("images", (Serializable) imagesList);
                        b.putSerializable("position", properPosition);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // Adding the transaction to the back stack lets the back button close the
                        // slideshow and return to this screen.
                        ft.addToBackStack(null);
                        StringImagesSlidesDialogFragment newFragment = StringImagesSlidesDialogFragment.newInstance();
                        newFragment.setArguments(b);
                        newFragment.show(ft, "slideshow");
                    }
                });
            }
            // The returned layout is the key that isViewFromObject compares by identity and that
            // destroyItem removes.
            return view;
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            // A null list reports zero pages, so the pager builds nothing before swap is called.
            return mediaUrls != null ? mediaUrls.size() : 0;
        }

        /**
         * Remove a page for the given position.  The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param object    The same object that was returned by
         *                  {@link #instantiateItem(View, int)}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout that instantiateItem added for this position.
            View view = (View) object;
            container.removeView(view);
        }

        /**
         * Determines whether a page View is associated with a specific key object
         * as returned by { instantiateItem (View, int)}. This method is
         * required for a PagerAdapter to function properly.
         *
         * @param view   – Page View to check for association with object
         * @param object – Object to check for association with view
         * @return true if view is associated with the key object object
         **/
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Does nothing for a null or empty URL; the video id is passed on as it is, even if null.
     */
    private void previewVideo(String videoUrl, String videoId) {
        if (videoUrl != null && !videoUrl.isEmpty()) {
            // Launch Video Preview Activity
            Intent i = new Intent(ProductDetailActivity.this, VideoPlayerActivity.class);
            i.putExtra("video_uri", videoUrl);
            i.putExtra("videoId", videoId);
            startActivity(i);
        }
    }
}
