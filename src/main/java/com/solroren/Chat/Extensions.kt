/*
 * Collects stand-alone Kotlin helpers for the chat app. They parse ids and epoch-millisecond
 * strings into display text, show and hide the keyboard and snackbars, keep string lists as JSON
 * in SharedPreferences, and turn links into clickable spans. They also animate and position views.
 * The only in-memory state is the private URL pattern, read by getHyperLinks, and the last value
 * handed out by timeNowUTC. Link handling is a chain: getHyperLinks yields start/end pairs,
 * customiseLinkText or customiseLinkTextInsideStory puts click spans on those ranges, and a click
 * opens the address through openInBrowser.
 */
package com.solroren.Chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.Px
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solroren.Chat.model.Member
import com.solroren.Chat.utils.glide.GlideRequest

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

private val urlPattern = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)" +
        "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*" +
        "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL)

/**
 * Returns the first character, plus the character after the first space if there is one. "John
 * Smith" gives "JS" and "John" gives "J". An empty string throws at this[0], and the text of the
 * caught exception is returned instead.
 */
fun String.getTopCh(): String {
    return try {
        val spaceIndex = this.indexOf(" ")
        val one = this[0].toString()
        if (spaceIndex == -1)
            one
        else
            one + this[spaceIndex + 1]
    }catch (e:Exception){
        e.toString()
    }
}

/**
 * The view must be attached to a window, since its window token picks the input session. Flags 0
 * hide the keyboard even when it was shown with SHOW_FORCED, unlike View.hideKeyboard below.
 */
fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * SHOW_IMPLICIT is only a request. The view needs input focus for the keyboard to open.
 */
fun Context.showKeyboard(view: View) {
    val inputMethodManager = getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Parses epoch milliseconds and formats them as a 12-hour "hh:mm a" time in the default time zone,
 * with English AM/PM. `/ 1000 * 1000` drops the milliseconds, so 1700000000123 becomes
 * 1700000000000; the minutes shown stay the same. A non-numeric string returns the exception text.
 */
fun String.timestampToTime(): String {
    return try {
        val long = this.toLong()
        return SimpleDateFormat(
            "hh:mm a",
            Locale.ENGLISH
        ).format(long / 1000 * 1000)
    }catch (e:Exception){
        e.toString()
    }
}

fun <T> GlideRequest<T>.roundCorners(@Px cornerRadius: Int): GlideRequest<T> = apply(RequestOptions().transform(
    RoundedCorners(cornerRadius)))

/**
 * Reads the JSON written by saveArrayList under the same key. A missing key gives a null json, and
 * Gson returns null for it, so the caller gets null rather than an empty list. The anonymous
 * TypeToken keeps the element type, so items come back as strings.
 */
fun getArrayList(context: Context, key : String): ArrayList<String>? {
    val sp = context.getSharedPreferences("DFSP", Context.MODE_PRIVATE)
    val gson = Gson()
    val json = sp.getString(key, null)
    val type = object : TypeToken<ArrayList<String>?>() {}.type
    return gson.fromJson(json, type)
}

/**
 * Saving under the same key replaces the whole list. apply() writes to disk in the background, but
 * the in-memory preferences update at once, so a following getArrayList already sees the new list.
 */
fun saveArrayList(context: Context,list: List<String>,key: String){
    val sp = context.getSharedPreferences("DFSP", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = sp.edit()
    val gson = Gson()
    val json: String = gson.toJson(list)
    editor.putString(key, json)
    editor.apply()
}

/**
 * Removes the key outright, so a later getArrayList for it returns null rather than an empty list.
 */
fun emptyUnMessagesList(context: Context,key: String){
    val sp = context.getSharedPreferences("DFSP", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = sp.edit()
    editor.remove(key)
    editor.apply()
}

/**
 * Splits at the last underscore, so underscores inside the name survive: "my_phone_42" gives
 * ("my_phone", "42"). The string must contain an underscore; with none, lastIndexOf gives -1 and
 * substring throws.
 */
fun String.getDeviceNameAndID():Pair<String,String>{
    val len = this.lastIndexOf("_")
    val name = this.substring(0,len)
    val id = this.substring(len +1,this.length)

    return Pair(name,id)
}

@SuppressLint("SimpleDateFormat")
fun String.timestampToDate(): String {
    return try {
        val long = this.toLong()
        return SimpleDateFormat(

            "dd MMM",
            Locale.ENGLISH
        ).format(long / 1000 * 1000)
    }catch (e:Exception){
        e.toString()
    }

}

@SuppressLint("SimpleDateFormat")
fun timestampToDate_2nd(s: String): String {
    return try {
        val timeStamp = s.toLong()
        val dateFormat = SimpleDateFormat("dd MMM HH:mm", Locale.ENGLISH)
        dateFormat.format(timeStamp)
    }catch (e:Exception){
        e.toString()
    }
}

/**
 * Takes the first entry of the configuration's locale list, which is the user's top preference.
 * The result is nullable because that lookup can return null.
 */
fun getlocale(context: Context): Locale? {
    return ConfigurationCompat.getLocales(context.resources.configuration)[0]
}

@SuppressLint("SimpleDateFormat")
fun StringToDate(time: String): String {
    return try {
        val timeStamp = time.toLong()
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        dateFormat.format(timeStamp)
    }catch (e:Exception){
        e.toString()
    }
}

@SuppressLint("SimpleDateFormat")
fun Long.isSameDay(date: Long): Boolean {
    val sdf = SimpleDateFormat("yyMMdd")
    return (sdf.format(this) == sdf.format(date))
}

@SuppressLint("SimpleDateFormat")
@Throws(ParseException::class)
fun toDate(time: String): Date {
    val tz = TimeZone.getTimeZone("UTC")
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    format.timeZone = tz
    return format.parse(time)
}

@SuppressLint("SimpleDateFormat")
fun formatTo(date: Date): String {
    val localFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val localTZ = TimeZone.getDefault()
    localFormat.timeZone = localTZ
    return localFormat.format(date)
}

/**
 * Each edit makes two calls. beforeTextChanged first sends the literal "!~!" to the callback.
 * afterTextChanged then replaces any pending countdown, so only the last edit of a burst sends
 * text. The 2500 ms tick interval is longer than the 2000 ms duration, so onFinish is the trigger,
 * firing about two seconds after the last keystroke.
 */
fun EditText.afterTextChangedDelayed(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        // Held by the watcher object, so each edit can cancel the countdown started by the edit
        // before it.
        var timer:CountDownTimer? = null
        override fun afterTextChanged(editable: Editable?) {
            // Restart the countdown so the text is reported only after typing pauses
            timer?.cancel()
            timer = object :CountDownTimer((2000),2500) {
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    // editable is the live buffer, so toString() here returns the text as it is
                    // when the countdown ends, not as it was when it started.
                    afterTextChanged.invoke(editable.toString())
                }
            }.start()
        }

        // Runs before every change, including programmatic setText. The marker therefore reaches
        // the callback at once, ahead of the delayed text.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            afterTextChanged.invoke("!~!")
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })
}

/**
 * A BitmapDrawable hands back its own bitmap, not a copy. Any other drawable is drawn into a new
 * ARGB bitmap, sized by its bounds when set and by its intrinsic size otherwise. setBounds also
 * leaves the drawable's bounds resized to that bitmap.
 */
fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable) {
        return this.bitmap
    }
    val width = if (bounds.isEmpty) intrinsicWidth else bounds.width()
    val height = if (bounds.isEmpty) intrinsicHeight else bounds.height()

    return Bitmap.createBitmap(width.nonZero(), height.nonZero(), Bitmap.Config.ARGB_8888).apply {
        val canvas = Canvas(this)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
    }
}
/**
 * Drawables without an intrinsic size report -1. Mapping any value of zero or less to 1 keeps
 * createBitmap from getting an invalid size: -1 becomes 1, and 48 stays 48.
 */
private fun Int.nonZero() : Int = if(this <= 0) 1 else this

/**
 * Passes 0 for left, top and bottom, so any drawables there are removed. With the default id of 0,
 * the right one goes as well.
 */
fun TextView.RightDrawable(id:Int = 0) {
    this.setCompoundDrawablesWithIntrinsicBounds(0,0,id,0)
}

/**
 * Splits at the first underscore, undoing getChatId: "12_45" gives ("12", "45"). An input with no
 * underscore makes substring throw.
 */
fun String.SplitIntoIds():Pair<String,String>{
    val left = this.indexOf("_")
    val id1:String =
        this.substring(0,left)
    val id2:String =
        this.substring(left+1,this.length)
    return Pair(id1,id2)
}

/**
 * Puts the numerically smaller id first, so both users get the same key: ("45", "12") and ("12",
 * "45") both give "12_45". The comparison is numeric, so "9" and "10" give "9_10". Ids that are
 * not valid Int values throw NumberFormatException.
 */
fun getChatId(id1: String,id2: String): String {
    var Chat_id = id1+"_"+id2
    if (id1.toInt()>id2.toInt()){
        Chat_id = id2+"_"+id1
    }
    return Chat_id
}


/**
 * Removes every ' ' anywhere in the string, not only at the ends; tabs and newlines stay. For
 * example, " a b " becomes "ab".
 */
fun String.RealTrim(): String {
    var result = ""
    for(element in 0 until this.length){
        if (!this[element].equals(' ')){
            result+= this[element].toString()
        }
    }
    return result
}


/**
 * Colours only the first occurrence of word. If word is absent, indexOf gives -1, setSpan throws
 * IndexOutOfBoundsException, and null is returned.
 */
fun String.ColouredSpan(word: String, color:Int): SpannableString? {
    val str = SpannableString(this)
    val start = str.indexOf(word)
    val last = str.indexOf(word) + word.length
    return try {
        str.setSpan(ForegroundColorSpan(color), start, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        str
    } catch (e: IndexOutOfBoundsException) {
        println("'$word' was not not found in TextView text")
        null
    }
}

/**
 * From API 23, returns true only when the active network has a Wi-Fi or cellular transport; other
 * transports give false. Older versions use the connected flag of NetworkInfo. Either path returns
 * false when there is no active network.
 */
fun hasInternet(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR)
    } else {
        val networkInfo = connectivityManager.activeNetworkInfo ?: return false
        return networkInfo.isConnected
    }
}

/**
 * A null listener makes Snackbar hide the action button, so only the message shows.
 */
fun noInternet(view: View){
    val snackbar: Snackbar = Snackbar
        .make(view, "No internet connection.", Snackbar.LENGTH_SHORT)
        .setAction("ok", null)

    snackbar.show()
}

/**
 * The empty action text also leaves the action button hidden. view is used to find a parent layout
 * that can hold the snackbar.
 */
fun snake(view: View,text: String){
    val snackbar: Snackbar = Snackbar
        .make(view, text, Snackbar.LENGTH_SHORT)
        .setAction("", null)

    snackbar.show()
}

/**
 * The domain suffix is removed before the dots are, because it contains dots and would no longer
 * match afterwards. "a.b" plus that suffix gives "ab".
 */
fun String.toJid():String{
    return this.replace("@messenger.example", "")
        .replace(".", "")
        .replace("/", "")
        .replace("&", "")
        .replace("#", "")
        .replace("$", "")
}

/**
 * Its String parameter makes overload resolution pick it over the standard filter(predicate). The
 * match is a case-insensitive substring test on name, so an empty query keeps every user. A new
 * list is returned in the original order.
 */
fun List<Member.User>.filter(query:String):List<Member.User>{
    val filteredList = ArrayList<Member.User>()
    this.forEach {
        if (it.name.contains(query, ignoreCase = true) ){
            filteredList.add(it)
        }
    }
    return filteredList
}

/**
 * HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
 */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
}

fun View.openKeyboard() {
    val inputMethodManager = context.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Compares lowercased characters and returns the code difference at the first mismatch, not just
 * -1, 0 or 1. "apple" against "Apricot" differs at index 2, so it returns 'p' - 'r' = -2. When one
 * string is a prefix of the other, the longer one ranks higher.
 */
fun compareStrings(s1: String, s2: String): Int {
    for (i in s1.indices) {
        if (i >= s2.length) {
            return 1 // s1 is longer than s2
        }
        val diff = s1.lowercase(Locale.getDefault())[i] - s2.lowercase(Locale.getDefault())[i]
        if (diff != 0) {
            return diff
        }
    }
    return if (s1.length > s2.length) 1 else if (s1.length < s2.length) -1 else 0
}

/**
 * Only timeNowUTC reads and writes this value, under its lock. Two calls within millisecond 1000
 * return 1000 and 1001. If the clock steps back, values keep rising from the last one.
 */
private var lastTimeNowUTC = 0L

@Synchronized
fun timeNowUTC(): Long {
    // Epoch millis do not depend on the time zone. A call within the millisecond of the one before
    // gets the next millisecond, as messages sent back to back are keyed by this value.
    lastTimeNowUTC = maxOf(System.currentTimeMillis(), lastTimeNowUTC + 1)
    return lastTimeNowUTC
}

/**
 * Cuts the string into pieces that each end with '/' and keep it. "a/b/c" gives ["a/", "b/"]; the
 * trailing "c" has no slash and is dropped.
 */
fun String.toUsableList():List<String>{
    val list = mutableListOf<String>()

    var chname = ""

    for (ch in this){
        chname = "$chname$ch"
        if (ch.equals('/')){
            list.add(chname)
            Log.d("testtting log", chname)
            chname = ""
        }
    }

    return list
}

/**
 * Joins with no separator, since the pieces already carry their slashes. This turns ["a/", "b/"]
 * back into "a/b/". An empty list gives "".
 */
fun List<String>.toUsableString():String{
    var chname = ""
    for (ch in this){
        chname = "$chname$ch"
    }
    return chname
}

/**
 * Splits at the first "!~!" and skips its three characters: "100!~!30" gives ("100", "30").
 * Without the marker, substring throws.
 */
fun String.SplitMarketItem():Pair<String,String>{
    val left = this.indexOf("!~!")
    val fullPrice:String =
        this.substring(0,left)
    val day:String =
        this.substring(left+3,this.length)
    return Pair(fullPrice,day)
}

/**
 * Does nothing unless the parameters are RelativeLayout parameters. The other view needs an id.
 * Editing the rule in place does not request a layout pass by itself.
 */
fun View.below(view: View) {
    (layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW,view.id)
}

fun View.removeBelow() {
    (layoutParams as? RelativeLayout.LayoutParams)?.removeRule(RelativeLayout.BELOW)
}

/**
 * setCompoundDrawables uses the drawable's own bounds, so the drawable is first sized to a square
 * of the dimension's pixel size. The other three sides are cleared.
 */
fun TextView.leftDrawable(id: Int = 0, @DimenRes sizeRes: Int) {
    val drawable = ContextCompat.getDrawable(context,id)
    val size = resources.getDimensionPixelSize(sizeRes)
    drawable?.setBounds(0,0,size, size)
    setCompoundDrawables(drawable,null,null,null)
}
/**
 * Each link text is searched from one past the previous link's start. Links must therefore be
 * passed in the order they appear, and a repeated word maps to successive occurrences. For "Terms
 * and Privacy", the spans become 0..5 and 10..17. A missing link text gives -1, and setSpan
 * throws.
 */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(this.text)
    var startIndexOfLink = -1
    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = textPaint.linkColor
                textPaint.isUnderlineText = true
            }

            // Setting the selection to 0 removes the highlight that LinkMovementMethod leaves on
            // the tapped span. The listener runs after that.
            override fun onClick(view: View) {
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }
        }
        startIndexOfLink = this.text.toString().indexOf(link.first, startIndexOfLink + 1)
        spannableString.setSpan(
            clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // ClickableSpans get touches only under LinkMovementMethod. BufferType.SPANNABLE keeps the
    // stored text Spannable, which the cast in onClick relies on.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}

/**
 * Moves up by the view's own height. fillAfter keeps the final offset on screen, but the layout
 * position and touch area do not move. Before the first layout, height is 0, so the view does not
 * move.
 */
fun View.slideUp(duration: Int = 500) {
    visibility = View.VISIBLE
    val animate = TranslateAnimation(
        0f,                 // fromXDelta
        0f,                 // toXDelta
        0f,  // fromYDelta
        -height.toFloat()) // toYDelta
    animate.duration = duration.toLong()
    animate.fillAfter = true
    this.startAnimation(animate)
}

/**
 * The reverse of slideUp: starts one height higher and ends at the layout position.
 */
fun View.slideDown(duration: Int = 500) {
    visibility = View.VISIBLE
    val animate = TranslateAnimation(
        0f,                 // fromXDelta
        0f,                 // toXDelta
        -height.toFloat(),  // fromYDelta
        0f) // toYDelta
    animate.duration = duration.toLong()
    animate.fillAfter = true
    this.startAnimation(animate)
}

fun String.getHyperLinks(): List<Pair<Int, Int>> {
    val result = ArrayList<Pair<Int, Int>>()
    val matcher = urlPattern.matcher(this)
    while (matcher.find()) {
        val matchStart = matcher.start(1)
        val matchEnd = matcher.end()
        result.add(Pair(matchStart, matchEnd))
    }
    return result
}

fun customiseLinkText(
    context: Context, spanStr: SpannableString,
    start: Int, end: Int, color: Int
): SpannableString {
    class CustomClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val textView = widget as TextView
            val url = textView.text.subSequence(start, end).toString().trim().removeSuffix("/")
            Log.d("testtting url is =", url)
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                Uri.parse("http://" + url).openInBrowser(context)
            } else {
                Uri.parse(url).openInBrowser(context)
            }
        }
    }

    spanStr.setSpan(
        CustomClickableSpan(),
        start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    spanStr.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spanStr
}

fun customiseLinkTextInsideStory(
    context: Context, spanStr: SpannableString,
    start: Int, end: Int, color: Int
): SpannableString {
    class CustomClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val textView = widget as TextView
            var url = textView.text.subSequence(start, end).toString().trim()
            val regex = "[^A-Za-z0-9 ]".toRegex()
            url = (url.substring(0,url.length - 1) + (url.substring(url.length - 1,url.length)).replace(regex,""))
            Log.d("testtting url is =", url)
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                Uri.parse("http://" + url).openInBrowser(context)
            }else {
                Uri.parse(url).openInBrowser(context)
            }
        }
    }

    spanStr.setSpan(
        CustomClickableSpan(),
        start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    spanStr.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spanStr
}

/**
 * Uri.parse throws on a null string, so a null receiver gives null here. Other strings parse
 * leniently.
 */
fun String?.asUri(): Uri? {
    return try {
        Uri.parse(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * A null Uri does nothing. Any exception from startActivity, such as no app handling the address,
 * is caught and ignored, so the tap has no visible effect.
 */
fun Uri?.openInBrowser(context: Context) {
    if (this == null) return
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, this))
    } catch (e: Exception) {
    }
}

// The same helpers in the call form their callers use: f(receiver, args) for receiver.f(args),
// and view.snake(text) / view.noInternet() for snake(view, text) / noInternet(view). Their JVM
// names differ, as each has the JVM signature of the form it stands for.
@JvmName("getTopChOf") fun getTopCh(s: String): String = s.getTopCh()
@JvmName("timestampToTimeOf") fun timestampToTime(s: String): String = s.timestampToTime()
@JvmName("SplitIntoIdsOf") fun SplitIntoIds(s: String): Pair<String, String> = s.SplitIntoIds()
@JvmName("RealTrimOf") fun RealTrim(s: String): String = s.RealTrim()
@JvmName("toJidOf") fun toJid(s: String): String = s.toJid()
@JvmName("RightDrawableOf") fun RightDrawable(textView: TextView, id: Int = 0) = textView.RightDrawable(id)
@JvmName("leftDrawableOf") fun leftDrawable(textView: TextView, id: Int = 0, @DimenRes sizeRes: Int) = textView.leftDrawable(id, sizeRes)
@JvmName("isSameDayOf") fun isSameDay(date1: Long, date2: Long): Boolean = date1.isSameDay(date2)
@JvmName("getHyperLinksOf") fun getHyperLinks(s: String): List<Pair<Int, Int>> = s.getHyperLinks()
@JvmName("hideKeyboardOf") fun hideKeyboard(context: Context, view: View) = context.hideKeyboard(view)
@JvmName("showKeyboardOf") fun showKeyboard(context: Context, view: View) = context.showKeyboard(view)
/**
 * Calling snake(this, text) with two arguments resolves to the top-level function, not back to
 * this extension.
 */
@JvmName("snakeOn") fun View.snake(text: String) = snake(this, text)
@JvmName("noInternetOn") fun View.noInternet() = noInternet(this)
