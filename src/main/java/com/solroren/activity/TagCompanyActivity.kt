/*
 * Lets the user pick one or more companies from a searchable list and returns the picks to the
 * calling screen. Companies come from the list shared on HomeActivity, or from the companyTagging
 * API call when that list is empty. Three lists work together: allCompanyList holds every company,
 * companyList is the filtered view the adapter draws, and selectedCompanyList collects checked
 * companies through the adapter's callback. Choosing the post menu item finishes with result code
 * 999 and the selection. onStop empties the display lists and clears checked flags, and onRestart
 * rebuilds them.
 */
package com.solroren.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solroren.Home.HomeActivity
import com.solroren.R
import com.solroren.adapters.TagCompanyAdapter
import com.solroren.application.AppController
import com.solroren.model.Markers
import com.solroren.model.Markers.MarkerData
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.view.DividerItemDecoration
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TagCompanyActivity : AppCompatActivity(), TagCompanyAdapter.onItemCheckedInterface {
    /**
     * Backing list handed to the adapter; filtering replaces its contents in place, so the adapter
     * keeps the same list reference.
     */
    private val companyList: MutableList<MarkerData?> = ArrayList<MarkerData?>()
    /**
     * Unfiltered copy that every search runs against, so narrowing and then widening a search can
     * bring items back.
     */
    private val allCompanyList: MutableList<MarkerData?> = ArrayList<MarkerData?>()
    private val TAG = "TagCompanyActivity"
    /**
     * Companies checked in the adapter, kept through filtering and through onStop, and sent back
     * as the result.
     */
    private val selectedCompanyList: ArrayList<MarkerData?> = ArrayList<MarkerData?>()
    private lateinit var mCompanyFragmentAdapter: TagCompanyAdapter
    /**
     * Set in onCreateOptionsMenu and null before that, which is why every access goes through safe
     * calls.
     */
    private var mainMenu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_company)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // When the shared list is empty, both local lists stay empty until the API callback fills
        // them.
        if (HomeActivity.companyDataList != null && !HomeActivity.companyDataList.isEmpty()) {
            companyList.addAll(HomeActivity.companyDataList)
            allCompanyList.addAll(HomeActivity.companyDataList)
        } else {
            getCompanyFromAPI()
        }


        // The adapter gets companyList itself, so later in-place changes show once
        // notifyDataSetChanged is called.
        mCompanyFragmentAdapter = TagCompanyAdapter(this, companyList)
        mCompanyFragmentAdapter.setOnItemCheckedInterface(this)
        (findViewById<View>(R.id.rvCompanies) as RecyclerView).addItemDecoration(
            DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        )
        (findViewById<View>(R.id.rvCompanies) as RecyclerView).setAdapter(mCompanyFragmentAdapter)

        (findViewById<View>(R.id.ed_search) as EditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Refilters on every change, with surrounding spaces trimmed.
                filerList(charSequence.toString().trim())
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
    }

    /**
     * Case-insensitive substring match on the name: for example, "ac" keeps "Acme" and "Pacific"
     * but drops "Zeta". Items whose name is null are skipped. Blank text restores the full list.
     * The adapter is refreshed in both cases.
     */
    private fun filerList(textSearch: String) {
        Log.d(TAG, "filerList: " + textSearch)
        if (textSearch.length > 0) {
            val filteredItem: MutableList<MarkerData?> = ArrayList<MarkerData?>()
            for (item in allCompanyList) {
                if (item?.getName()?.toLowerCase()?.contains(textSearch.toLowerCase()) == true) filteredItem.add(item)
            }
            companyList.clear()
            companyList.addAll(filteredItem)
        } else {
            companyList.clear()
            companyList.addAll(allCompanyList)
        }
        mCompanyFragmentAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes with no result set, while the post item returns the selection; both still
        // fall through to the superclass.
        if (item.getItemId() == android.R.id.home) finish()
        else if (item.getItemId() == R.id.action_post) {
            setResults()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The caller must check result code 999 and read the selection from the "data" extra.
     */
    private fun setResults() {
        val intent = Intent()
        intent.putExtra("data", selectedCompanyList)
        setResult(999, intent)
        finish()
    }

    override fun onItemChecked(marker: MarkerData?, isChecked: Boolean) {
        // The forced unwrap throws if the adapter passes a null marker.
        Log.d(TAG, "onItemChecked: " + marker!!.getName() + " checked? " + isChecked)
        // Unchecking removes the company only if it is present, so removing an unlisted one does
        // nothing.
        if (isChecked) {
            selectedCompanyList.add(marker)
        } else {
            if (selectedCompanyList.contains(marker)) selectedCompanyList.remove(marker)
        }


        // With no selection, the post action is hidden and the title is restored; otherwise the
        // title shows the count, for example 3 picks give "3 Selected".
        if (selectedCompanyList.size == 0) {
            if (mainMenu?.findItem(R.id.action_post) != null) mainMenu?.findItem(R.id.action_post)!!
                .setVisible(false)
            supportActionBar?.title = "Tag Company"
        } else {
            if (mainMenu?.findItem(R.id.action_post) != null) mainMenu?.findItem(R.id.action_post)!!
                .setVisible(true)
            supportActionBar?.title = selectedCompanyList.size.toString() + " Selected"
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        mainMenu = menu
        getMenuInflater().inflate(R.menu.post_menu, menu)
        // The post action starts hidden and appears only after the first company is checked.
        if (mainMenu?.findItem(R.id.action_post) != null) mainMenu?.findItem(R.id.action_post)!!
            .setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStop() {
        super.onStop()
        // Clears the checked flag on every company in the shared list and empties both display
        // lists; selectedCompanyList is kept so onRestart can tick those companies again. The
        // adapter is refreshed later by the filerList call in onRestart.
        for (data in HomeActivity.companyDataList) data?.setChecked(false)
        companyList.clear()
        allCompanyList.clear()
    }

    override fun onRestart() {
        super.onRestart()
        // Refills the lists emptied in onStop, ticks again the companies still selected, and
        // reapplies the current search text.
        allCompanyList.addAll(HomeActivity.companyDataList)
        for (data in selectedCompanyList) data?.setChecked(true)
        // filerList also rebuilds companyList and notifies the adapter.
        filerList((findViewById<View>(R.id.ed_search) as EditText).text.toString().trim())
    }

    /**
     * Does nothing without a network connection. With a connection but no stored user, it shows
     * and then dismisses the loader and returns, so the list stays empty.
     */
    private fun getCompanyFromAPI() {
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            ProgressBarDialog.showLoader(this, false)

            if (AppController.getInstance().getPrefManager().getUser() == null) {
                ProgressBarDialog.dismissLoader()
                return
            } else {
                var userId =
                    AppController.getInstance().getPrefManager().getUser()?.getId()
                val apiService =
                    ApiClient.getClient("https://api.example/").create<ApiInterface>(
                        ApiInterface::class.java
                    )

                val key: String = UserUtils.getApiKey(AppController.getInstance()!!)


                Log.i("webservice123", "==========================================$  ")
                Log.i("webservice123", "company/CompanyTagging " + "apiKey" + "$  ")
                Log.i("webservice123", "company/CompanyTagging " + "userId" + "$  " + userId)
                Log.i("webservice123", "company/CompanyTagging " + "search" + "$  ")
                Log.i("webservice123", "==========================================$  ")

                // The third argument is always passed as an empty string.
                val call = apiService.companyTagging(userId, key, "")
                call.enqueue(object : Callback<Markers?> {
                    override fun onResponse(call: Call<Markers?>, response: Response<Markers?>) {
                        ProgressBarDialog.dismissLoader()
                        val jsonResponse = Gson().toJson(response)
                        Log.i(
                            "webservice123",
                            "==========================================$  "
                        )
                        Log.i(
                            "webservice123",
                            "company/CompanyTagging " + "Response" + "$  " + jsonResponse
                        )

                        // A null body, which includes non-success responses, leaves the lists
                        // empty. Otherwise the old shared list is cleared, the shared reference is
                        // replaced with the response data, and both local lists are filled from
                        // it.
                        if (response.body() != null) {
                            HomeActivity.companyDataList.clear()
                            HomeActivity.companyDataList = response.body()?.data
                            companyList.addAll(HomeActivity.companyDataList)
                            allCompanyList.addAll(HomeActivity.companyDataList)
                            mCompanyFragmentAdapter.notifyDataSetChanged()
                        }
                    }

                    // Failure is only logged, so the screen keeps an empty list.
                    override fun onFailure(call: Call<Markers?>, t: Throwable) {
                        ProgressBarDialog.dismissLoader()
                        Log.i(
                            "webservice123", "company/CompanyTagging " + "Response" + "$ " +
                                    "ERROR " + t.message
                        )

                    }
                })
            }
        }
    }
}
