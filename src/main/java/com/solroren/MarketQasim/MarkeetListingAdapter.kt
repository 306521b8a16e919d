/*
 * A RecyclerView adapter that shows marketplace listings for one tab, whose label typeStr goes in
 * front of each title, and filters them by country or by product code. listingArray holds the full
 * data and filteredListingrray holds the rows on screen. swap refills both lists, while a filter
 * builds its matches off the main thread and then swaps only the shown list. Row taps go to
 * onMarketListingItemClickListner, a contact tap opens ChatRoomActivity with the listing owner,
 * and each filter also copies its matches into static lists on MarkeetFragmentSell or
 * MarkeetFragmentBuy.
 */
package com.solroren.MarketQasim

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.solroren.Chat.activity.ChatRoomActivity
import com.solroren.Chat.getChatId
import com.solroren.Chat.model.ChatUser
import com.solroren.Chat.toJid
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.utils.UserUtils
import com.squareup.picasso.Picasso
import java.util.Locale

class MarkeetListingAdapter(

    //This is the backup of Original Listing data
    var listingArray: ArrayList<Listing>,

    val context: Context, val typeStr: String) :

    RecyclerView.Adapter<ViewHolderMarkeet>(), Filterable {
    /**
     * The country filter of this adapter's own tab; the "clear filter" buttons call it with an
     * empty text, which shows every listing again.
     */
    override fun getFilter(): Filter {
        // Any typeStr other than "SALES" uses the "buy" tab's static lists.
        return getFilter(if (typeStr == "SALES") "sell" else "buy")
    }

    //These both filtered list is wirking as a filter
    var filteredListingrray: ArrayList<Listing> = ArrayList()
    /**
     * Holds the matches of the last non-empty query and is the source copied into the fragments'
     * static lists.
     */
    var filteredList: ArrayList<Listing> = ArrayList()


    /**
     * While this is null, every tap handler in a row does nothing, including the contact tap that
     * opens chat.
     */
    var onMarketListingItemClickListner: OnMarketListingItemClick? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderMarkeet {
        return ViewHolderMarkeet(
            LayoutInflater.from(context).inflate(R.layout.item_markeet_listing, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Counts the shown list, not the backup, so a filter with few matches gives few rows.
        return filteredListingrray.size
    }

    override fun onBindViewHolder(holder: ViewHolderMarkeet, position: Int) {

        holder.productquantity.text = filteredListingrray.get(position).quantity

        // Empty words from leading, doubled or trailing spaces are dropped, so every word has a
        // first character for substring(0, 1) below.
        val listArray =
            filteredListingrray.get(position).isriProduct.lowercase(Locale.getDefault()).split(" ".toRegex())
                .filter { it.isNotEmpty() }
                .toTypedArray()
        // Title-cases the product words, e.g. "  FRESH apples" gives "Fresh Apples " with a
        // trailing space, so the title reads "SALES: <isriCode>, Fresh Apples ".
        var a = StringBuilder()
        for (element in listArray) {
            val tmpStr = element.substring(0, 1).uppercase(Locale.getDefault())
                .plus(element.substring(1))
            a.append("$tmpStr ")
        }

        holder.productTitle.text = "$typeStr: ${filteredListingrray.get(position).isriCode}, $a"


        // The heart is made visible again first because holders are recycled and an own listing
        // hides it.
        holder.market_fav_batch.visibility = View.VISIBLE
        // The logged-in user's own listings get a normal title with no badge or heart, and other
        // listings are bold when userSeen reads as "true".
        if (filteredListingrray.get(position).user_data.user_id == AppController.getInstance().getPrefManager().getUser().id) {
            //hide if chat batch
            holder.productTitle.setTypeface(null, Typeface.NORMAL)
            holder.unseen_batch.visibility = View.GONE
            holder.market_fav_batch.visibility = View.GONE
        } else {
            if (filteredListingrray.get(position).userSeen.toString().equals("true")) {
                holder.productTitle.setTypeface(null, Typeface.BOLD)
            } else {
                holder.productTitle.setTypeface(null, Typeface.NORMAL)
            }
        }
        // A filled heart marks a favourite, and an outlined heart marks any other listing.
        holder.market_fav_batch.setBackgroundResource(if (filteredListingrray.get(position).isFav) R.drawable.ic_heart_outline_black_filled else R.drawable.ic_heart_outline_black)
        // An expired listing gets a grey row and its expiry label, and any other listing gets the
        // off-white row with the label hidden.
        holder.marketRow.setBackgroundResource(if (filteredListingrray.get(position).postStatusExpire) R.color.lightGrey_rating else R.color.off_white)
        if (filteredListingrray.get(position).postStatusExpire) {
            holder.marketRowExpiry.visibility = View.VISIBLE
        } else {
            holder.marketRowExpiry.visibility = View.GONE
        }

        // views is compared as text, so "0" shows "No Views", "1" shows "1 View" and "25" shows
        // "25 Views".
        if (filteredListingrray.get(position).views == "0") {
            holder.productListingViews.setText("No Views")
        } else if (filteredListingrray.get(position).views == "1") {
            holder.productListingViews.setText("1 View")
        } else {
            holder.productListingViews.setText(
                filteredListingrray.get(position).views.toString() + " Views"
            )
        }
        holder.producctConryName.text = filteredListingrray.get(position).place

        // The flag file name is the lowercased country short name, so "DE" loads de.png, with a
        // transparent placeholder until it arrives.
        Picasso.with(context).load(
            "https://cdn.ip2location.com/assets/img/flags/" + filteredListingrray.get(
                position
            ).countryShortName.lowercase() + ".png"
        ).fit().noFade().centerCrop().placeholder(R.drawable.flag_transparent)
            .into(
                holder.productCountryImage
            )

        // A null or empty imageUrl shows the no-image drawable. Otherwise "original" in the URL is
        // replaced by "small_thumb" to load the smaller image.
        if (filteredListingrray.get(position).imageUrl?.isNotEmpty() == true) {
            Picasso.with(context)
                .load(filteredListingrray.get(position).imageUrl?.replace("original", "small_thumb"))
                .fit().noFade()
                .centerCrop().placeholder(R.drawable.no_image_market_listing)
                .into(holder.productimg)
        } else
            holder.productimg.setImageResource(R.drawable.no_image_market_listing)


        // Tapping your own listing does nothing here, and tapping another owner's listing opens
        // chat with that owner's jid, id, full name, picture and colour code.
        holder.ccontactLayout.setOnClickListener {

            if (onMarketListingItemClickListner != null) {
                if (AppController.getInstance().getPrefManager().getUser().id ==
                        filteredListingrray.get(
                            position
                        ).user_data.user_id
                ) {
                } else {
                    goToChat(
                        filteredListingrray.get(position).user_data.jid,
                        filteredListingrray.get(position).user_data.user_id,
                        filteredListingrray.get(position).user_data.first_name + " " + filteredListingrray.get(
                            position
                        ).user_data.last_name,
                        filteredListingrray.get(position).user_data.profile_img, "",
                        filteredListingrray.get(position).user_data.colorcode
                    )
                }


            }
        }


        holder.market_fav_batch.setOnClickListener {
            if (onMarketListingItemClickListner != null) {
                // adapterPosition is read at tap time, so the index matches the list as it is
                // after later inserts or filtering.
                onMarketListingItemClickListner!!.onFavoriteClick(holder.adapterPosition)
            }
        }




        // The whole row, the country row, the image and the title all report the same onItemClick.
        holder.wholeLayout.setOnClickListener {
            if (onMarketListingItemClickListner != null) {
                onMarketListingItemClickListner!!.onItemClick(holder.adapterPosition)
            }
        }

        holder.countryRow.setOnClickListener {
            if (onMarketListingItemClickListner != null) {
                onMarketListingItemClickListner!!.onItemClick(holder.adapterPosition)
            }
        }

        holder.productimg.setOnClickListener {
            if (onMarketListingItemClickListner != null) {
                onMarketListingItemClickListner!!.onItemClick(holder.adapterPosition)
            }
        }

        holder.productTitle.setOnClickListener {
            if (onMarketListingItemClickListner != null) {
                onMarketListingItemClickListner!!.onItemClick(holder.adapterPosition)
            }
        }

        // A reported listing shows an overlay whose touch listener returns true, so taps meant for
        // the row beneath it are consumed.
        if (filteredListingrray.get(position).isReported) {
            holder.overall_active_layout.visibility = View.VISIBLE
            // swallow all touches on reported listings
            holder.overall_active_layout.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return true
                }

            })
        } else {
            // Hiding the overlay is enough for recycled rows, because a gone view gets no touches
            // even if its listener remains.
            holder.overall_active_layout.visibility = View.GONE
        }
    }


    /**
     * Both lists get the new items, but no filter is rerun, so any active query stops applying
     * until a filter runs again.
     */
    fun swap(mContactList: ArrayList<Listing>) {
        listingArray.clear()
        listingArray.addAll(mContactList)
        filteredListingrray.clear()
        filteredListingrray.addAll(mContactList)
        notifyDataSetChanged()
    }

    /**
     * Matches a listing when its place contains the query, ignoring case in the default locale, so
     * "ger" keeps "Germany" and "Niger". An empty query returns the full backup list.
     */
    fun getFilter(currentTab: String): Filter {
        return object : Filter() {
            /**
             * Android runs performFiltering on a worker thread and publishResults on the main
             * thread, and the shown list is only reassigned in publishResults.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString().lowercase(Locale.getDefault())
                val resultList: ArrayList<Listing>

                if (charSequence.isEmpty()) {
                    resultList = listingArray
                } else {
                    // A new list is made instead of clearing the old one, because the published
                    // list may be this same object and still be on screen.
                    filteredList = ArrayList()
                    for (filterListArray in listingArray) {
                        val filterText = filterListArray.place.lowercase(Locale.getDefault())
                        if (filterText.contains(charString)) {
                            filteredList.add(filterListArray)
                        }
                    }

                    // After a non-empty query is published the shown list is the same object as
                    // filteredList.
                    resultList = filteredList
                }
                Log.d("mydebug123", "mListingAdapter currentTab Country   ==> $currentTab")
                // Only the exact text "sell" writes to the sell fragment, and any other tab text
                // writes to the buy fragment.
                if (currentTab.equals("sell")) {
                    MarkeetFragmentSell.mMarkeetFilterCountryResponseCopy.clear()
                    MarkeetFragmentSell.mMarkeetFilterCountryResponseCopy.addAll(filteredList)
                } else {
                    MarkeetFragmentBuy.mMarkeetFilterCountryResponseBuy.clear()
                    MarkeetFragmentBuy.mMarkeetFilterCountryResponseBuy.addAll(filteredList)
                }

                val filteredResults = FilterResults()
                filteredResults.values = resultList
                return filteredResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // The cast holds because performFiltering always stores an ArrayList<Listing> in
                // values.
                filteredListingrray = filterResults.values as ArrayList<Listing>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Works like getFilter but matches the query against isriCode, e.g. "080" keeps codes "0801"
     * and "1080", and writes to the product lists.
     */
    fun getFilterProduct(currentTab: String): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString().lowercase(Locale.getDefault())
                val resultList: ArrayList<Listing>

                if (charSequence.isEmpty()) {
                    resultList = listingArray
                } else {
                    // A fresh list keeps the worker thread from changing a list the RecyclerView
                    // may still be showing.
                    filteredList = ArrayList()
                    for (filterListArray in listingArray) {
                        val filterText = filterListArray.isriCode.lowercase(Locale.getDefault())
                        if (filterText.contains(charString)) {
                            filteredList.add(filterListArray)
                        }
                    }

                    resultList = filteredList
                }
                Log.d(
                    "mydebug123",
                    "mListingAdapter product currentTab   ==> $currentTab"
                )
                // The product matches go to the sell or buy product list, following the same
                // "sell" test as the country filter.
                if (currentTab.equals("sell")) {
                    MarkeetFragmentSell.mMarkeetFilterProductResponseCopy.clear()
                    MarkeetFragmentSell.mMarkeetFilterProductResponseCopy.addAll(filteredList)
                } else {
                    MarkeetFragmentBuy.mMarkeetFilterProductResponseBuy.clear()
                    MarkeetFragmentBuy.mMarkeetFilterProductResponseBuy.addAll(filteredList)
                }

                val filteredResults = FilterResults()
                filteredResults.values = resultList
                return filteredResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                filteredListingrray = filterResults.values as ArrayList<Listing>
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Builds a ChatUser from the display name and picture, and derives the chat id from the other
     * user's id and the logged-in id. These and the icon colour go into a bundle passed as the
     * "bundle" extra when ChatRoomActivity starts.
     */
    private fun goToChat(
        jid: String,
        id: String,
        from: String,
        chatRoomProfilePic: String,
        online: String,
        color: String
    ) {
        toJid(jid)
        val user =
            ChatUser(from, "", "", chatRoomProfilePic, "null")
        val loggedUserId = UserUtils.getLoggedUserId(context)
        val chatId: String = getChatId(id, loggedUserId)

        val bundle = Bundle()

        bundle.putString("chatId", chatId)
        bundle.putString("iconColor", color)
        bundle.putString("navigatedFrom", "xmpp")
        // ChatUser goes in as a Serializable, so the chat screen reads it back with the matching
        // bundle key "userInfo".
        bundle.putSerializable("userInfo", user)

        context.startActivity(
            Intent(context, ChatRoomActivity::class.java)
                .putExtra("bundle", bundle)
        )
    }

}
