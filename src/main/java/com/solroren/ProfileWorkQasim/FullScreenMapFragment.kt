/*
 * Shows a place on a full-screen map dialog. The place name comes from the "fragText" argument
 * built in newInstance and is searched on Nominatim. The first result's outline and point are
 * drawn on a Google map. onCreateView starts the search, and onViewCreated asks the child
 * SupportMapFragment for the map, so the two run side by side. The response listener also asks the
 * platform Geocoder for the same name, and a hit replaces Nominatim's point. The fragment and its
 * listener share map, dLatitude and dLongitude.
 */
package com.solroren.ProfileWorkQasim

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONArrayRequestListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.solroren.R
import com.solroren.logger.Log
import com.solroren.utils.ProgressBarDialog

import java.io.IOException

import org.json.JSONArray
import org.json.JSONObject

class FullScreenMapFragment : DialogFragment(), OnMapReadyCallback {
    /**
     * The point last picked for the marker, written by onResponse and read by the listener's
     * onMapReady; it stays 0.0, 0.0 until a response is handled.
     */
    var dLatitude = 0.0
    var dLongitude = 0.0

    /**
     * Both this and mapSupportFragment hold the fragment found under R.id.mapFragment in the child
     * manager.
     */
    var mapFragment: SupportMapFragment? = null
    private var mapSupportFragment: SupportMapFragment? = null
    /**
     * Set by the fragment's own onMapReady and also by the listener's onMapReady.
     */
    var map: GoogleMap? = null
    private var dialogF: Dialog? = null

    /**
     * Reached through getMapAsync in onViewCreated. Once map is set, later response handling can
     * add markers and move the camera.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        map?.uiSettings?.isZoomControlsEnabled = true

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val args = arguments
        if (args != null) {
            val text = args.getString("fragText")
            // The lookup starts here, before getMapAsync in onViewCreated. Marker and camera calls
            // in the response go through map?. calls, which do nothing while map is still null.
            getPolyJson(text)
        }
        return inflater.inflate(R.layout.fragment_full_screen_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves the screen behind the dialog undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        try {
            val fm = childFragmentManager
            // The layout must hold a SupportMapFragment with id mapFragment. A missing fragment or
            // a wrong type makes the cast throw, which is caught below, and the map is then never
            // set.
            mapFragment = (fm?.findFragmentById(R.id.mapFragment) as SupportMapFragment)
            mapFragment?.getMapAsync(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getPolyJson(address: String?) {

        // Stays up until onResponse, onError or a parse error dismisses it.
        ProgressBarDialog.showLoader(activity, true)
        // With polygon_geojson=1, Nominatim adds a "geojson" outline to each result, and
        // format=json returns a JSON array. The tag lets onDestroyView cancel this request.
        AndroidNetworking.get("https://nominatim.openstreetmap.org/search")
            .addQueryParameter("q", address)
            .addQueryParameter("polygon_geojson", "1")
            .addQueryParameter("format", "json")
            .setTag(this)
            .setPriority(Priority.HIGH)
            .build()

            .getAsJSONArray(object : JSONArrayRequestListener, OnMapReadyCallback {
                // Stays null until the Geocoder thread finishes. After that, it tells onResponse's
                // second pass that the lookup is done. An empty list means there was no usable
                // hit.
                private var geocoded: ArrayList<LatLng>? = null

                override fun onResponse(response: JSONArray?) {
                    ProgressBarDialog.dismissLoader()
                    Log.d("FriendAboutFragment", "" + response)

                    if (response != null) {
                        if (response.length() > 0) {

                            if (response != null && response.length() >= 1) {
                                try {
                                    // Only the first search result is used. Nothing happens for an
                                    // empty array.
                                    val infoArray: JSONObject = response.getJSONObject(0)
                                    // A result without "geojson" or "coordinates" throws a
                                    // JSONException, and the catch below handles it.
                                    val data: JSONObject = infoArray.getJSONObject("geojson")
                                    val polygonOptions = PolygonOptions()
                                    val coordinates: JSONArray = data.getJSONArray("coordinates")
                                    if (data.getString("type") == "Polygon") {
                                        // Only the outer ring at index 0 is drawn, and any holes
                                        // are skipped. For example, the pair [2.35, 48.85] becomes
                                        // LatLng(48.85, 2.35).
                                        val innerCoordinates = coordinates.getJSONArray(0)
                                        for (i in 0 until innerCoordinates.length()) {
                                            val cord = innerCoordinates.getJSONArray(i)
                                            Log.d("FriendAboutFragment", "" + cord.get(0))
                                            Log.d("FriendAboutFragment", "" + cord.get(1))
                                            // GeoJSON stores [longitude, latitude]
                                            polygonOptions.add(LatLng(cord.getDouble(1), cord.getDouble(0)))
                                        }
                                    } else if (data.getString("type") == "MultiPolygon") {
                                    }

                                    // A Geocoder hit takes priority over the Nominatim lat/lon for
                                    // both the marker and the camera. The lookup blocks on the
                                    // network, so it runs on its own thread, and the response is
                                    // handled again on the main thread with its result.
                                    val geoCoderLatLngList = geocoded ?: run {
                                        Thread {
                                            // A null address throws on !!. That error, like a
                                            // detached context, gives an empty list, so the
                                            // Nominatim point is used.
                                            val found = try { getLatLongFromGeoCoder(address!!) } catch (e: Exception) { ArrayList<LatLng>() }
                                            // If the fragment is detached by then, activity is
                                            // null, the second pass never runs, and nothing is
                                            // drawn.
                                            activity?.runOnUiThread { geocoded = found; onResponse(response) }
                                        }.start()
                                        return
                                    }
                                    val markerOptions = MarkerOptions()

                                    // For example, a Geocoder list of [(48.85, 2.35)] puts the
                                    // marker there. An empty list falls back to the result's "lat"
                                    // and "lon", which getDouble also parses from strings.
                                    if (geoCoderLatLngList != null && geoCoderLatLngList.size > 0) {
                                        markerOptions.position(LatLng(geoCoderLatLngList.get(0).latitude, geoCoderLatLngList.get(0).longitude))
                                        dLatitude = geoCoderLatLngList.get(0).latitude
                                        dLongitude = geoCoderLatLngList.get(0).longitude
                                    } else {
                                        markerOptions.position(LatLng(infoArray.getDouble("lat"), infoArray.getDouble("lon")))
                                        dLatitude = infoArray.getDouble("lat")
                                        dLongitude = infoArray.getDouble("lon")
                                    }

                                    markerOptions.title(arguments?.getString("fragText"))
                                    map?.addMarker(markerOptions)
                                    map?.mapType = GoogleMap.MAP_TYPE_NORMAL
                                    if (geoCoderLatLngList != null && geoCoderLatLngList.size > 0) {
                                        // Both branches use zoom 7.5. The listener's onMapReady
                                        // later animates the camera to zoom 4.
                                        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(geoCoderLatLngList.get(0).latitude, geoCoderLatLngList.get(0).longitude), 7.5f))
                                    } else {
                                        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(infoArray.getDouble("lat"), infoArray.getDouble("lon")), 7.5f))
                                    }

                                    // This registers the listener itself as a map callback. If map
                                    // was still null above, its onMapReady is what places the
                                    // marker. The !! throws when the fragment is missing, and the
                                    // catch dismisses the loader.
                                    mapSupportFragment =
                                        (childFragmentManager.findFragmentById(R.id.mapFragment) as? SupportMapFragment)
                                    mapSupportFragment!!.getMapAsync(this)
                                    polygonOptions.strokeWidth(7.5f)

                                    // When the fragment is detached, the outline keeps the default
                                    // stroke color.
                                    if (activity != null) {
                                        polygonOptions.strokeColor(
                                            ContextCompat.getColor(
                                                activity!!,
                                                R.color.black
                                            )
                                        )
                                    }

                                    // The polygon is added in its own callback on the same map. It
                                    // has no points when the result's type is not "Polygon".
                                    mapSupportFragment?.getMapAsync { it?.addPolygon(polygonOptions) }
                                } catch (ex: Exception) {
                                    ProgressBarDialog.dismissLoader()
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }
                }

                // On a network or HTTP error, only the loader is closed, and the map shows no
                // marker.
                override fun onError(anError: ANError?) {
                    ProgressBarDialog.dismissLoader()
                    Log.d("FriendAboutFragment", "" + anError)
                }


                // Both here and in onResponse, the Geocoder point (looked up in onResponse) wins.
                // Otherwise it uses dLatitude/dLongitude, which stay 0.0, 0.0 if onResponse never
                // set them.
                override fun onMapReady(p0: GoogleMap?) {
                    try {
                        map = p0
                        val geoCoderLatLngList = geocoded

                        var placeLatLng = LatLng(dLatitude, dLongitude)

                        if (geoCoderLatLngList != null && geoCoderLatLngList.size > 0) {
                            placeLatLng =
                                LatLng(geoCoderLatLngList.get(0).latitude, geoCoderLatLngList.get(0).longitude)
                        }

                        // A null p0 makes the !! throw, and the catch below handles it.
                        map?.addMarker(
                            MarkerOptions().position(placeLatLng).title(arguments?.getString("fragText"))
                        )!!.setPosition(placeLatLng)

                        Log.d("FriendAboutFragment123", "onMapReady friendAboutFragment API latlng Not null-- ")
                        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(placeLatLng, 4f))

                    } catch (ex: Exception) {
                        ProgressBarDialog.dismissLoader()
                        ex.printStackTrace()
                    }
                }
            })

    }

    companion object {
        /**
         * Joins the non-empty parts with a space. For example, ("Paris", "France") gives "Paris
         * France", ("", "France") gives "France", and two empty names give "".
         */
        fun newInstance(cityName: String, countryName: String): FullScreenMapFragment {
            val myFragment = FullScreenMapFragment()

            val args = Bundle()
            if (cityName.length > 0 && countryName.length > 0)
                args.putString("fragText", cityName + " " + countryName)
            else if (cityName.length > 0)
                args.putString("fragText", cityName)
            else if (countryName.length > 0)
                args.putString("fragText", countryName)
            else
                args.putString("fragText", "")


            myFragment.setArguments(args)

            return myFragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any search still running, matched by the tag set in getPolyJson, so no response
        // arrives after the view is gone.
        AndroidNetworking.cancel(this)
        // This looks in the manager that holds this dialog, not in childFragmentManager. The
        // removal is committed through the activity's manager, and commitAllowingStateLoss does
        // not throw after the state has been saved.
        val fragment = fragmentManager?.findFragmentById(R.id.mapFragment)
        val ft = activity!!.supportFragmentManager.beginTransaction()
        if (fragment != null) ft.remove(fragment)
        ft.commitAllowingStateLoss()
    }

    /**
     * Builds an untitled dialog with a transparent, full-size window and a slide style.
     * DialogFragment later puts the view from onCreateView into it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val baseFrameLayout = RelativeLayout(activity)
        baseFrameLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialogF = Dialog(activity!!)
        dialogF?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogF?.setContentView(baseFrameLayout)

        if (dialogF?.window != null) {
            dialogF?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogF?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialogF?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        }
        return dialogF!!
    }

    /**
     * Passes the dismissal on to the host activity, but only when it implements OnDismissListener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = activity
        if (activity is DialogInterface.OnDismissListener) {
            (activity as DialogInterface.OnDismissListener).onDismiss(dialog)
        }
    }

    /**
     * Returns up to five Geocoder points, keeping only addresses that have both latitude and
     * longitude. The list is empty when no Geocoder is present or when an IOException occurs. A
     * null context makes the !! throw, and the caller's thread catches that.
     */
    private fun getLatLongFromGeoCoder(address: String): ArrayList<LatLng> {
        var latlng: ArrayList<LatLng> = ArrayList<LatLng>()
        if (Geocoder.isPresent()) {
            try {
                val gc = Geocoder(context!!)
                var addresses: List<Address> = gc.getFromLocationName(address, 5) // get the found Address Objects
                latlng = ArrayList<LatLng>(addresses.size) // A list to save the coordinates if they are available
                for (a in addresses) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        latlng.add(LatLng(a.latitude, a.longitude))
                    }
                }
            } catch (e: IOException) {
                // lookup failed: return an empty list
            }
        }
        return latlng
    }

}
