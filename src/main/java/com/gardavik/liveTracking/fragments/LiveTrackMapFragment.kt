/*
 * Draws the same tracked route as the activity inside a fragment, without polling of its own.
 * onCreateView inflates the layout, gets the ODRequestViewModel scoped to the host activity and
 * asks the child map fragment for its map. Once the map arrives, the observer on
 * liveTrackingListMutable copies each non-empty list into latLngList, and showPath draws a black
 * polyline with start and end markers. Fetching is left to whatever else triggers the shared
 * ViewModel.
 */
package com.gardavik.liveTracking.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.gardavik.R
import com.gardavik.liveTracking.LiveTrackingActivity
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.viewmodels.hr.ODRequestViewModel

class LiveTrackMapFragment : Fragment(), OnMapReadyCallback {
    private lateinit var mMap: GoogleMap
    private var requestViewModel: ODRequestViewModel? = null
    private var mapFragment: SupportMapFragment? = null
    private var grayPolyline: Polyline? = null
    private var odRequestModels: ODRequestModel = ODRequestModel()
    private var runnable: Runnable? = null
    private lateinit var activity: LiveTrackingActivity

    private var mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_live_track_map, container, false)
        // Scoped to requireActivity(), so this fragment shares the ViewModel instance, and its
        // LiveData, with any other owner using the host activity.
        requestViewModel = ViewModelProviders.of(
            requireActivity(),
            ODRequestViewModel.Factory(
                ODRequestRepo(requireActivity())
            )
        ).get(ODRequestViewModel::class.java)

        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // mMap is assigned in this lambda rather than in onMapReady; setObserver must run after it
        // because the observer calls mMap.
        mapFragment?.getMapAsync { googleMap ->
            mMap = googleMap

            // Assigns a newly constructed LiveTrackingActivity, whose livePointList is what
            // fillArrayList reads.
            activity = LiveTrackingActivity()
            setObserver()
        }
        return view


    }

    /**
     * Reused buffer that is cleared and refilled on each emission, then passed to showPath.
     */
    private var latLngList = ArrayList<LatLng>()

    /**
     * Copies activity.livePointList into latLngList and redraws, but only when that list has
     * points.
     */
    private fun fillArrayList() {
        if (activity.livePointList != null) {
            if (activity.livePointList.size > 0) {
                latLngList.clear()
                mMap.clear()
                latLngList.addAll(activity.livePointList)
                showPath(latLngList)
            }
        }


    }

    private fun setObserver() {
        // The observer is tied to the activity's lifecycle rather than the fragment view's, so it
        // stays registered as long as the host activity.
        requestViewModel?.liveTrackingListMutable?.observe(requireActivity()) {
            if (it != null) {
                // Unlike in the activity, an empty list neither clears the map nor redraws, so the
                // last path stays visible.
                if (it.size > 0) {
                    latLngList.clear()
                    mMap.clear()
                    for (i in it.indices) {
                        println("object: $it")
                        latLngList.add(
                            LatLng(
                                it[i].latitude,
                                it[i].longitude
                            )
                        )
                    }
                    showPath(latLngList)

                }
            } else {
                // A null emission only shows a toast; the previous drawing stays.
                Toast.makeText(requireActivity(), "Data not found!", Toast.LENGTH_SHORT).show()
            }
        }


    }

    /**
     * Same drawing as in the activity: the camera is fitted to all points with 10 px padding, a
     * red default marker goes on the first point and ic_startpoint on the last.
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
            grayPolyline = mMap.addPolyline(polylineOptions)
            mMap.addMarker(MarkerOptions().position(latLngList[0]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)))
            mMap.addMarker(
                MarkerOptions().position(latLngList[latLngList.size - 1]).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_startpoint))
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the polyline and markers drawn by showPath.
        mMap.clear()
    }


    private fun moveCamera(latLng: LatLng) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }


    private fun animateCamera(latLng: LatLng) {
        // Fixed zoom of 12.5; moveCamera instead jumps to the point at the current zoom.
        val cameraPosition = CameraPosition.Builder().target(latLng).zoom(12.5f).build()
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Only assigns mMap and registers no observer; it runs when the fragment itself is given to
     * getMapAsync as the callback.
     */
    override fun onMapReady(p0: GoogleMap) {
        mMap = p0
    }


}
