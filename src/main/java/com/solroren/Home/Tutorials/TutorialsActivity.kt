/*
 * Fetches the tutorials from the web service, shows them in a vertical list, and opens the video
 * player for a tapped entry. onCreate starts the request under a loader, then builds the adapter
 * over the shared list. The reply arrives on the main thread, adds its entries to that list and
 * notifies the adapter. The loader is dismissed on a reply, on an error and on completion.
 */
package com.solroren.Home.Tutorials

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solroren.R
import com.solroren.activity.VideoPlayerActivity
import com.solroren.application.AppController
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TutorialsActivity : AppCompatActivity(),AdapterTutorial.onItemClickListener {
    /**
     * Shared with the adapter, which reads it directly, and filled only by a successful reply.
     */
    var list: MutableList<TutorialResponse.Data> = ArrayList()
    lateinit var adapter : AdapterTutorial
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorials)


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        LoadTutorials();
    }

    private fun LoadTutorials() {

        ProgressBarDialog.showLoader(this@TutorialsActivity, false)

            // Calling this only subscribes. Results come later on the main thread, after this
            // method has assigned adapter, which onNext needs.
            getTutorialsData()
        adapter =
            AdapterTutorial(
                this@TutorialsActivity,
                list,
                this@TutorialsActivity
            )
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

    }




    private fun getTutorialsData() {
        val apiService = ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
        apiService.getTutorialsList(UserUtils.getApiKey(AppController.getInstance())).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<TutorialResponse>() {
                override fun onCompleted() {
                    Log.d("tutorial","on completed ")
                    ProgressBarDialog.dismissLoader()




                }

                override fun onError(e: Throwable) {
                    Log.d("tutorial","onError: "+e.message)
                    ProgressBarDialog.dismissLoader()


                }

                override fun onNext(response: TutorialResponse) {
                    Log.d("tutorial","onNext: "+response)

                    ProgressBarDialog.dismissLoader()

                    // A null or true error flag skips the update and leaves the list as it was.
                    if(response.error==false) {

                        list.addAll(response.data)
                        adapter.notifyDataSetChanged()
                    }


                }

            })

    }

    override fun onItemClick(item: TutorialResponse.Data) {
       // A missing video URL is passed on as the text "null".
       gotoVideoScreen(  item.video.toString())
    }

    private fun gotoVideoScreen(it: String) {
        val intent = Intent(this, VideoPlayerActivity::class.java)
        // The URL string goes under the video_uri extra key.
        intent.putExtra("video_uri",it)
        startActivity(intent)
    }
}
