/*
 * Shows a list of photo URLs, loaded with Glide, with a delete icon on each row and an add button
 * on the last row only. A click on the add button is passed to the listener with the row position.
 * A click on the delete icon opens a YES/NO dialog. On YES the photo is either dropped from the
 * list at once, or sent to deletePhoto, which asks the server to delete it and removes the URL
 * through removePhoto once that succeeds. Guests get the guest login dialog instead of either
 * action. All of these paths share and change mImageUrls, which is the caller's own list object.
 */
package com.solroren.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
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
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.activity.MakeCompanyAdminActivity;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewMakeProfileAdapter extends RecyclerView.Adapter<RecyclerViewMakeProfileAdapter.ViewHolder> {

    private static final String TAG = "MakeProfileAdapter";

    private ArrayList<String> mNames              = new ArrayList<>();
    /**
     * The constructor replaces this with the caller's list reference, so every removal here also
     * changes the caller's list.
     */
    private ArrayList<String> mImageUrls          = new ArrayList<>();
    private Context mContext;
    private makeCompanyPhotoAdminAdapterListener makeCompanyPhotoAdminAdapterListener;

    public RecyclerViewMakeProfileAdapter(Context context, ArrayList<String> names,
                                          ArrayList<String> imageUrls, makeCompanyPhotoAdminAdapterListener makeCompanyPhotoAdminAdapterListener)
    {
        mNames = names;
        mImageUrls = imageUrls;
        mContext = context;
        this.makeCompanyPhotoAdminAdapterListener = makeCompanyPhotoAdminAdapterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_make_profile,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        Log.d(TAG, "onBindViewHolder: called."+ position);

        // Reset on every bind because holders are recycled; a holder that once showed the last row
        // would otherwise keep its add button on a middle row.
        holder.imageAddButton.setVisibility(View.GONE);

        Glide.with(mContext)
                .asBitmap()
                .load(mImageUrls.get(position))
                .into(holder.image);
        // only the last item shows the add button
        if(position==mImageUrls.size()-1) {
            holder.imageAddButton.setVisibility(View.VISIBLE);
        }

        // The position is captured when the row is bound, so the listener receives the index the
        // row had at that time.
        holder.imageAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isGuestLoggedIn(v.getContext())) {
                    GuestLoginDialog.show(v.getContext());
                } else {
                    makeCompanyPhotoAdminAdapterListener.onAddMoreAdapterClicked(position);
                }
            }
        });


        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

            }
        });

        // Guests are blocked here the same way as on the add button; everyone else goes through
        // the confirmation dialog first.
        holder.imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserUtils.isGuestLoggedIn(v.getContext())){
                    GuestLoginDialog.show(v.getContext());
                }else{
                    //show alert before deleting
                    showDeletePhoto(position);

                }

            }
        });
    }


    /**
     * Asks before deleting. On YES a stored photo leaves the list once the server has deleted it;
     * the request goes out only when MakeCompanyAdminActivity.companyId is non-null and
     * non-empty, and without it the photo leaves the list at once.
     */
    private void showDeletePhoto(final int position){

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure you want to delete this photo?");
        builder.setCancelable(true);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The last remaining photo cannot be deleted: with one URL the toast appears and
                // the list is unchanged.
                if(mImageUrls.size()==1){
                    Toast.makeText(mContext,"should at least one logo!",Toast.LENGTH_SHORT).show();
                    return;
                }else{


                    //delete photo from server
                    if(MakeCompanyAdminActivity.companyId!=null && !MakeCompanyAdminActivity.companyId.isEmpty()){
                        deletePhoto(MakeCompanyAdminActivity.companyId,mImageUrls.get(position));
                        return;
                    }


                    // Without a company id the photo is only removed locally, by index. For
                    // example, removing position 1 of three shifts the old position 2 to 1.
                    mImageUrls.remove(position);
                    Log.d(TAG, "onClick: "+mImageUrls.size());
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position,mImageUrls.size());
                    notifyDataSetChanged();
                    Log.d(TAG, "onClick: donnne "+position);
                }

            }
        });

        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public int getItemCount() {
        // The row count comes from the URL list alone, so the add button's "last row" is always
        // the last URL.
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
            imgCancel = (ImageView) itemView.findViewById(R.id.img_cancel);

        }
    }

    /**
     * onAddMoreAdapterClicked is called by the add button with the bound row position.
     */
    public interface makeCompanyPhotoAdminAdapterListener {
        void onAddMoreAdapterClicked(int position);
        void onRemoveClicked(int position);
    }

    private void deletePhoto(String companyId, String uri){
        // The loader is shown first, and every exit path below dismisses it.
        ProgressBarDialog.showLoader(mContext,false);

        // A URI that does not contain "http" is removed from the list without any request.
        if(!uri.contains("http")){
            ProgressBarDialog.dismissLoader();
            removePhoto(uri);
            return;
        }

        // With no stored user there is no user id to send, so the photo is removed locally
        // instead.
        if(AppController.getInstance().getPrefManager().getUser() == null){
            ProgressBarDialog.dismissLoader();
            removePhoto(uri);
            return;
        }

        ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/deleteCompanyPhotos @@@@@@@@@@@@@");
        Log.i("webservice123", "company/deleteCompanyPhotos userId $  "+userId);
        Log.i("webservice123", "company/deleteCompanyPhotos companyId $  "+companyId);
        Log.i("webservice123", "company/deleteCompanyPhotos uri $  "+uri);
        Log.i("webservice123", "==========================================$  ");




        // The request carries the user id, company id, API key and the photo URI itself. The URL
        // is removed only when the body is present, the response is successful and isErrorStatus()
        // is false.
        api.deleteCompanyPhoto(userId,companyId,apiKey,uri).enqueue(new Callback<DoLike>() {
            @Override
            public void onResponse(Call<DoLike> call, Response<DoLike> response) {
                ProgressBarDialog.dismissLoader();
                if (response.body() != null && response.isSuccessful()) {
                    if (!response.body().isErrorStatus()) {
                        try {
                            Log.d("doReport","onSuccess");
                            Gson gson = new Gson();
                            String jsonSuggest = gson.toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "api/companyDetails Response $  " + jsonSuggest);

                            ProgressBarDialog.dismissLoader();


                        } catch (Exception o) {
                            o.printStackTrace();
                        }
                        // This runs after the try block, so an exception while logging the
                        // response still lets the photo leave the list.
                        removePhoto(uri);
                        return;
                    }
                }
                // Reached on an HTTP error, a null body or an error status; the list is left
                // unchanged so the user can try again.
                Toast.makeText(mContext, "Could not delete the photo, please try again.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DoLike> call, Throwable t) {
                Log.d("doReport","onFailure "+t.getMessage());
                ProgressBarDialog.dismissLoader();
                Toast.makeText(mContext, "Could not delete the photo, please try again.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void removePhoto(String uri) {
        // Removal goes by value rather than by position, because rows may have shifted while the
        // request was pending. If the same URL appears twice, only the first one is removed; if it
        // is already gone, nothing happens.
        int index = mImageUrls.indexOf(uri);
        if (index >= 0) {
            mImageUrls.remove(index);
            notifyDataSetChanged();
        }
    }
}
