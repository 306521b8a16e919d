/*
 * Sends an image name to the server as the signed-in user's live background image. The constructor
 * stores the name and doInBackground hands it on unchanged. onPostExecute then reads the current
 * user and API key from the AppController singleton and sends the name through a Retrofit call.
 * The server's reply is only logged and its status checked. uploadLiveBG sends the same request
 * for a name passed in directly.
 */
package com.solroren;

import android.content.Context;
import android.util.Log;

import com.facebook.login.widget.ProfilePictureView;
import com.google.gson.Gson;
import com.solroren.Live.FriendLiveFragment;
import com.solroren.application.AppController;
import com.solroren.bitmap.AsyncTask;
import com.solroren.model.Example;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadBackgroundBitmapImage extends AsyncTask<String, Void, String> {

    private Context mContext;
    /**
     * Set once by the constructor; this is the only value from the caller that reaches the server
     * request.
     */
    private String mImageName;

    public LoadBackgroundBitmapImage(String imageName, Context context) {
        this.mImageName = imageName;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(ProfilePictureView.TAG, "Started: ");
    }

    /**
     * The urls arguments are never read, so the result depends only on mImageName.
     */
    @Override
    protected String doInBackground(String... urls) {

        if (mImageName != null) {
            if (mImageName.equalsIgnoreCase("1")) {

            }
        }

        // The name is returned unchanged, even when it is null; this result is what onPostExecute
        // receives as imageName.
        return mImageName;
    }

    @Override
    protected void onPostExecute(String imageName) {
        super.onPostExecute(imageName);

        // With no stored user there is no id to send, so no request is made; this check also keeps
        // the getUser().getId() call below from running on null.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

            // A fresh service instance is created for each upload rather than kept on the task.
            ApiInterface mApiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String userId = AppController.getInstance().getPrefManager().getUser().getId();

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "api/setLiveBackgroupImageP @@@@@@@@@@@@@");
            Log.i("webservice123", "api/setLiveBackgroupImage userId $  " + userId);
            Log.i("webservice123", "api/setLiveBackgroupImage bgImage $  " + imageName );
            Log.i("webservice123", "==========================================$  ");


            // Arguments go in the order user id, image name, API key; a null name from
            // doInBackground is passed on as it is.
            Call<Example> mService = mApiService.uploadBackgroundImageToServer(userId, imageName, apiKey);

            // enqueue returns at once, so the Completed log below is written before either
            // callback runs; the callbacks fire later, when the reply or an error arrives.
            mService.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {

                    // The whole Response object, not just its body, is turned into JSON for the
                    // log.
                    String jsonString = new Gson().toJson(response);
                    Log.i("webservice123", "==========================================$  ");
                    Log.i("webservice123", "api/setLiveBackgroupImage Response $  " + jsonString);

                    // Testing body() for null first means getStatus() is only called on a parsed
                    // reply; equalsIgnoreCase lets "SUCCESS" or "Success" match too.
                    if (response.body() != null && response.isSuccessful()) {

                        if (response.body().getStatus().equalsIgnoreCase("success")
                        ) {

                            FriendLiveFragment xmppliveroomfragment = (FriendLiveFragment) UserUtils.context_table.get("xmppliveroomfragment");

                        }
                    }
                }
                // Retrofit delivers HTTP error codes to onResponse; this runs only when no
                // response is obtained, such as on a network or conversion error.
                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("doReport", "onFailure");
                    Log.i("webservice123", "api/setLiveBackgroupImage Response $ ERROR " + t.getMessage());
                }
            });


        Log.d(ProfilePictureView.TAG, "Completed: ");
    }

    /**
     * Sends the same request as onPostExecute, with the same user check. It takes the image name
     * as an argument instead of the task's result.
     */
    private void uploadLiveBG(String imageName)
    {


        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface mApiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/setLiveBackgroupImageP @@@@@@@@@@@@@");
        Log.i("webservice123", "api/setLiveBackgroupImage userId $  " + userId);
        Log.i("webservice123", "api/setLiveBackgroupImage bgImage $  " + imageName );
        Log.i("webservice123", "==========================================$  ");


        Call<Example> mService = mApiService.uploadBackgroundImageToServer(userId, imageName, apiKey);

        mService.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {

                String jsonString = new Gson().toJson(response);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/setLiveBackgroupImage Response $  " + jsonString);

                if (response.body() != null && response.isSuccessful()) {

                    if (response.body().getStatus().equalsIgnoreCase("success")
                    ) {
                    }
                }
            }
            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                Log.d("doReport", "onFailure");
                Log.i("webservice123", "api/submitCompanyReview Response $ ERROR " + t.getMessage());
            }
        });
    }
}
