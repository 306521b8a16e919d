/*
 * Shows a list of picture URIs in rows of layout_make_profile, with the add button visible only on
 * the last row and a cancel icon on every row. A guest's tap on either control opens the guest
 * login dialog; otherwise the add tap goes to the listener with the row position, and the cancel
 * tap opens a confirmation dialog. On YES, a set MakeCompanyAdminActivity.companyId sends the
 * picture through deletePhoto, which picks a server call or a local removal; without it the row is
 * dropped at once. mImageUrls is the state every path reads and shrinks, and the row count is its
 * size.
 */
package com.solroren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solroren.R;
import com.solroren.activity.MakeCompanyAdminActivity;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The company's commodity pictures on the admin page, the twin of RecyclerViewMakeProfileAdapter
 * (same row, layout_make_profile): the last row carries the add button, and each row's cancel
 * icon removes its picture after a confirmation (a stored picture is also deleted on the server;
 * the last one stays).
 */
public class RecyclerViewMakeCommodityAdapter extends RecyclerView.Adapter<RecyclerViewMakeCommodityAdapter.ViewHolder> {

    private final ArrayList<String> mNames;
    private final ArrayList<String> mImageUrls;
    private final Context mContext;
    private final makeCompanyPhotoAdminAdapterListener makeCompanyPhotoAdminAdapterListener;

    public RecyclerViewMakeCommodityAdapter(Context context, ArrayList<String> names, ArrayList<String> imageUrls,
                                            makeCompanyPhotoAdminAdapterListener makeCompanyPhotoAdminAdapterListener) {
        mNames = names;
        // A null list becomes an empty one so the size checks never dereference null; a non-null
        // list is kept by reference, so removals here also change the caller's list.
        mImageUrls = imageUrls == null ? new ArrayList<>() : imageUrls;
        mContext = context;
        this.makeCompanyPhotoAdminAdapterListener = makeCompanyPhotoAdminAdapterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_make_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With 3 URLs, position 2 shows the button and 0 and 1 hide it; both branches set
        // visibility because a recycled holder keeps its previous state.
        holder.imageAddButton.setVisibility(position == mImageUrls.size() - 1 ? View.VISIBLE : View.GONE);
        Glide.with(mContext).asBitmap().load(mImageUrls.get(position)).into(holder.image);
        // Listeners are reattached on each bind and read getAdapterPosition at click time, so a
        // recycled holder reports its current row, not the one it was first bound to.
        holder.imageAddButton.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(v.getContext())) {
                GuestLoginDialog.show(v.getContext());
            } else {
                makeCompanyPhotoAdminAdapterListener.onAddMoreCommodityClicked(holder.getAdapterPosition());
            }
        });
        holder.imgCancel.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(v.getContext())) {
                GuestLoginDialog.show(v.getContext());
            } else {
                showDeletePhoto(holder.getAdapterPosition());
            }
        });
    }

    private void showDeletePhoto(int position) {
        new AlertDialog.Builder(mContext)
                .setMessage("Are you sure you want to delete this photo?")
                .setCancelable(true)
                .setPositiveButton("YES", (dialog, which) -> {
                    // Keeps at least one picture: with one URL left, YES only shows a toast and
                    // nothing is removed.
                    if (mImageUrls.size() == 1) {
                        Toast.makeText(mContext, "should at least one photo!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A null or empty companyId takes the local path, removing by the index
                    // captured when the dialog opened.
                    if (MakeCompanyAdminActivity.companyId != null && !MakeCompanyAdminActivity.companyId.isEmpty()) {
                        deletePhoto(MakeCompanyAdminActivity.companyId, mImageUrls.get(position));
                    } else {
                        mImageUrls.remove(position);
                        // A full rebind is needed so the add button moves to the new last row.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** A stored picture (an http URL) is deleted on the server; a newly picked file only leaves the list. */
    private void deletePhoto(String companyId, String uri) {
        // A missing stored user also takes the local path, because the request below needs its id;
        // getUser is null before storeUser and after clear.
        if (!uri.contains("http") || AppController.getInstance().getPrefManager().getUser() == null) {
            removePhoto(uri);
            return;
        }
        ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        // The list stays unchanged until the response arrives; Retrofit on Android delivers
        // callbacks on the main thread, so removePhoto can notify the adapter directly.
        api.deleteCompanyPhoto(userId, companyId, apiKey, uri).enqueue(new Callback<DoLike>() {
            @Override
            public void onResponse(Call<DoLike> call, Response<DoLike> response) {
                // Removal needs a successful HTTP status, a parsed body and no error status in it;
                // any other outcome keeps the row and shows a toast.
                if (response.isSuccessful() && response.body() != null && !response.body().isErrorStatus()) {
                    removePhoto(uri);
                } else {
                    Toast.makeText(mContext, "Could not delete the photo, please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DoLike> call, Throwable t) {
                Toast.makeText(mContext, "Could not delete the photo, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removePhoto(String uri) {
        // Looks the URI up by value, not by the tapped position, so the right entry goes even if
        // the list changed during the request; with duplicates the first match is removed, and an
        // absent URI gives -1 and no change.
        int index = mImageUrls.indexOf(uri);
        if (index >= 0) {
            mImageUrls.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout imageAddButton;
        ImageView imgCancel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            imageAddButton = itemView.findViewById(R.id.admin_button);
            imgCancel = itemView.findViewById(R.id.img_cancel);
        }
    }

    /**
     * position is the row of the tapped add button, which is only visible on the last row.
     */
    public interface makeCompanyPhotoAdminAdapterListener {
        void onAddMoreCommodityClicked(int position);
    }
}
