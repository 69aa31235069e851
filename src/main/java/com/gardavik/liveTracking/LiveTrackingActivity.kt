/*
 * Shows the tracked route of an OD request on a Google map and keeps it fresh by polling. onCreate
 * reads the ODRequestModel extra, asks for the map asynchronously and starts a main-thread
 * runnable that calls hitLiveTrackingAPI with the request id. Once the map is ready, the observer
 * on liveTrackingListMutable is registered. Each emitted list replaces livePointList and is drawn
 * by showPath as a polyline with start and end markers. The runnable is removed from mainHandler
 * on back press and in onDestroy.
 */
package com.gardavik.liveTracking

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.viewmodels.hr.ODRequestViewModel

class LiveTrackingActivity : BaseActivity(), OnMapReadyCallback {
    private lateinit var mMap: GoogleMap

    private var requestViewModel: ODRequestViewModel? = null
    private lateinit var mapFragment: SupportMapFragment
    private var originMarker: Marker? = null
    private var destinationMarker: Marker? = null
    private var grayPolyline: Polyline? = null
    private var odRequestModels: ODRequestModel = ODRequestModel()
    private var runnable: Runnable? = null

    private var mainHandler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_tracking)
        requestViewModel = ViewModelProviders.of(
            this,
            ODRequestViewModel.Factory(
                ODRequestRepo(this)
            )
        ).get(ODRequestViewModel::class.java)
        // The non-null assertion throws if the intent lacks the "ODRequestModel" extra, so callers
        // must always pass it.
        odRequestModels = intent.getParcelableExtra<ODRequestModel>("ODRequestModel")!!
        // The observer calls mMap, which is only assigned in onMapReady, so the observer is
        // registered there.
        mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // Polls the tracking points until the request has been checked out
        runnable = Runnable {
            // Requests can run before the map is ready; LiveData hands its latest value to the
            // observer when it is registered in onMapReady.
            requestViewModel?.hitLiveTrackingAPI(this, odRequestModels.id)
            // The runnable re-posts itself only while the checkout time from the extra is null,
            // empty or the text "null" in any case, so a request already checked out is fetched
            // once.
            if (odRequestModels.checkOutTime == null || odRequestModels.checkOutTime.isEmpty() || odRequestModels.checkOutTime.equals(
                    "null",
                    true
                )
            ) {
                // 10 * 1000 ms gives a 10-second interval between fetches.
                mainHandler.postDelayed(runnable!!, 10 * 1000)
            }
        }
        mainHandler.post(runnable!!)

    }


    /**
     * Holds the points of the latest emission; it is cleared and refilled each time, so the path
     * is redrawn whole rather than appended to.
     */
    val livePointList = ArrayList<LatLng>()


    private fun setObserver() {

        requestViewModel?.liveTrackingListMutable?.observe(this) {
            if (it != null) {
                livePointList.clear()
                // Removes the previous polyline and markers; an empty list therefore leaves the
                // map blank.
                mMap.clear()
                for (i in it.indices) {
                    println("object: $it")
                    livePointList.add(
                        LatLng(
                            it[i].latitude,
                            it[i].longitude
                        )
                    )
                }
                showPath(livePointList)
            } else {
                // A null emission leaves the current drawing and livePointList untouched.
                Toast.makeText(this, "Data not found!", Toast.LENGTH_SHORT).show()
            }
        }


    }


    /**
     * Fits the camera to all points, then draws the path with a red default marker on the first
     * point and the ic_startpoint drawable on the last; an empty list draws nothing.
     */
    private fun showPath(latLngList: ArrayList<LatLng>) {
        if (latLngList.size > 0) {
            val builder = LatLngBounds.Builder()
            for (latLng in latLngList) {
                builder.include(latLng)
            }
            val bounds = builder.build()

            val padding = 10 // offset from edges of the map in pixels
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
            mMap.animateCamera(cu)
            val polylineOptions = PolylineOptions()
            polylineOptions.color(Color.BLACK)
            polylineOptions.width(10f)
            polylineOptions.addAll(latLngList)
            // Keeps only the most recently added line; the next emission removes it through
            // mMap.clear.
            grayPolyline = mMap.addPolyline(polylineOptions)
            mMap.addMarker(MarkerOptions().position(latLngList[0]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)))
            mMap.addMarker(
                MarkerOptions().position(latLngList[latLngList.size - 1]).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_startpoint))
            )
        }
    }


    private fun moveCamera(latLng: LatLng) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }


    private fun animateCamera(latLng: LatLng) {
        // Centres on the point at a fixed zoom of 12.5 with animation, unlike moveCamera, which
        // jumps there and keeps the current zoom.
        val cameraPosition = CameraPosition.Builder().target(latLng).zoom(12.5f).build()
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        setObserver()
    }

    override fun initialiseListener() {

    }

    override fun initUi() {

    }

    override fun setUpToolBar() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Polling is removed here and again in onDestroy.
        mainHandler.removeCallbacks(runnable!!)
        finish()
    }

    override fun onDestroy() {
        runnable?.let { mainHandler.removeCallbacks(it) }
        super.onDestroy()
    }
}
