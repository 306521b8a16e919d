/*
 * Small helpers shared across screens: a short toast through the application context, a string
 * wrapped as a multipart form-data request body, a TextView shown or hidden by whether it has
 * text, an empty EditText flagged on its TextInputLayout, and an English country name mapped to
 * its code.
 */
@file:Suppress("DEPRECATION_ERROR") // okhttp 4 keeps MediaType.parse for Java callers only
package com.solroren.KotlinHelper

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CCPCountry

import okhttp3.MediaType
import okhttp3.RequestBody

fun Context.toast(message: String) {
    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()}

fun String.toRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("multipart/form-data"), this)
}

fun TextView.setTextCustom(text: String?){
    // Both null and empty text hide the view with GONE, so it takes no layout space.
    if (text!=null && text.isNotEmpty() && text.isNotEmpty()) {
        visibility=View.VISIBLE
        this.text = text
    }else{
        visibility=View.GONE
    }
}

/**
 * Returns true when the field is empty and the error is shown, so callers can tell which fields
 * failed.
 */
fun TextInputLayout.setErrorCustom(editText: EditText,errorString:String):Boolean{
   return if (editText.text.isEmpty()) {
        isErrorEnabled = true
        error = errorString
        true
    } else {
        isErrorEnabled = false
        error = ""
        false
    }
}

fun getCountryCodeFromName(countryName: String): String {
    // These names, matched case-insensitively, get fixed codes without consulting the country
    // library.
    if (countryName.equals("Canary ISlands", true)){
        return "CI"
    }

    if (countryName.equals("United Arab Emirates",true)){
        return "ae"
    }

    if(countryName.equals("Aland Islands",true)){
        return "AX"
    }
    //All Country codes
    val countryLibraryList = CCPCountry.getLibraryMasterCountriesEnglish()
    return try {
        // single() throws when no country or more than one country matches, so either case returns
        // an empty string.
        val country = countryLibraryList.filter { it.name.equals(countryName, ignoreCase = true) }.single()
        country.nameCode
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
