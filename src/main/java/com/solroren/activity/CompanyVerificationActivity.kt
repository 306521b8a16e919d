/*
 * Shows a toolbar and two buttons that open the company verification payment page and its details
 * page in a browser, while the toolbar's navigation icon closes the screen.
 */
package com.solroren.activity

import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.solroren.Chat.openInBrowser
import com.solroren.R

class CompanyVerificationActivity : AppCompatActivity() {
    val PAYMENT_URL ="https://portal.example/company/verification"
    val GET_DETAILS_URL ="https://portal.example/company/verification-info"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_verification)
        initViews()
    }

    private fun initViews() {
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { v -> finish() }
        findViewById<Button>(R.id.make_payment_btn).setOnClickListener { v -> goto_(PAYMENT_URL) }
        findViewById<Button>(R.id.get_details).setOnClickListener { v -> goto_(GET_DETAILS_URL) }
    }

    /**
     * Parses the URL and hands it to the openInBrowser extension, with this activity as the
     * context.
     */
    private fun goto_(url:String) {
        Uri.parse(url).openInBrowser(this)
    }
}
