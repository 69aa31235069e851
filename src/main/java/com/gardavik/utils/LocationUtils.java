/*
 * Location helpers: a great-circle distance, a check of the device location settings that can
 * prompt the user to enable them, and reverse geocoding of coordinates into an address line,
 * state, city or feature name. The four geocoding lookups share one pattern: a blocking Geocoder
 * query for a single result, with every failure turned into a fallback value. getAddress wraps the
 * address-line lookup in an AsyncTask, so the blocking query runs on a worker thread and the
 * listener hears the result on the main thread.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.gardavik.listeners.OnAddressGeocodeListener;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocationUtils {
    public static final String TAG = LocationUtils.class.getName();
    /**
     * Five minutes is 300,000 ms, and FASTEST_INTERVAL is a sixth of that, 50,000 ms.
     */
    public static final long INTERVAL = TimeUnit.MINUTES.toMillis(5);
    public static final long FASTEST_INTERVAL = INTERVAL / 6;
    /**
     * Request code given to startResolutionForResult, so the activity's onActivityResult sees it
     * once the user answers the settings dialog.
     */
    public static final int REQUEST_CHECK_SETTINGS = 40976;
    public static final int REQUEST_STOP_DUE_TO_LOGOUT = 40977;
    /**
     * Listener passed with the most recent getAddress call.
     */
    private static OnAddressGeocodeListener onAddressGeocodeListener;

    private LocationUtils() {
    }

    /**
     * Spherical law of cosines gives the angle between the points in degrees. That angle is
     * multiplied by 60 nautical miles per degree and 1.1515 statute miles per nautical mile, then
     * divided by 1000. Two equator points one degree of longitude apart give acos(cos 1°) = 1°,
     * then 60 × 1.1515 = 69.09, returned as 0.06909.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(NumericUtils.deg2rad(lat1)) * Math.sin(NumericUtils.deg2rad(lat2)) +
                Math.cos(NumericUtils.deg2rad(lat1)) * Math.cos(NumericUtils.deg2rad(lat2)) * Math.cos(NumericUtils.deg2rad(theta));
        dist = Math.acos(dist);
        dist = NumericUtils.rad2deg(dist);
        dist = dist * 60 * 1.1515;
        return (dist / 1000);
    }

    public static void showEnableLocationDialog(final Activity activity, Service service, final LocationRequest locationRequest) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);
        // The settings client is built from the service; the activity only hosts the resolution
        // dialog.
        SettingsClient client = LocationServices.getSettingsClient(service);

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // The check completes asynchronously, and a successful result needs no further action.
        task.addOnCompleteListener(task1 -> {
            try {
                LocationSettingsResponse response = task1.getResult(ApiException.class);
            } catch (ApiException exception) {
                exception.printStackTrace();
                // Only RESOLUTION_REQUIRED leads on, because that exception is a
                // ResolvableApiException able to show the system dialog; other status codes are
                // only printed.
                switch (exception.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            // The user's answer returns to the activity later; a failure to start
                            // the dialog is caught and printed.
                            resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                        } catch (Exception exception1) {
                            exception1.printStackTrace();
                        }
                }
            }
        });
    }

    /**
     * Geocodes on a background thread and delivers the address line on the main thread. Each task
     * reports to the listener passed with its own call.
     */
    public static void getAddress(Context context, Location location, int type, OnAddressGeocodeListener listener) {
        // The task captures the listener in its constructor, so overwriting the static field does
        // not redirect a pending task.
        onAddressGeocodeListener = listener;
        GetLocationTask task = new GetLocationTask(context, type, listener);
        task.execute(location);
    }

    /**
     * Returns the first address line, or null when no geocoder is present, context is null,
     * nothing matches, or the lookup throws. This is a blocking
     * lookup, so keep it off the main thread.
     */
    public static String getAddressFromLatLng(final Context context, final double latitude, final double longitude) {
        String address = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Geocoder.isPresent() && context != null
                    && !TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {
                // At most one result is requested, so only the best match is used. Coordinates out
                // of range or an unavailable geocoder service make getFromLocation throw, and the
                // catch turns that into null.
                List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (listAddresses != null && listAddresses.size() > 0) {
                    address = listAddresses.get(0).getAddressLine(0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return address;
    }

    /**
     * Same lookup, returning the first match's admin area, the state or province; null when the
     * match has none or the lookup fails.
     */
    public static String getStateFromLatLng(final Context context, final double latitude, final double longitude) {
        String state = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Geocoder.isPresent() && context != null
                    && !TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {
                List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (listAddresses != null && listAddresses.size() > 0) {
                    state = listAddresses.get(0).getAdminArea();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return state;
    }

    /**
     * Same lookup, returning the first match's locality; null when absent or on failure.
     */
    public static String getCityFromLatLng(final Context context, final double latitude, final double longitude) {
        String cityName = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Geocoder.isPresent() && context != null
                    && !TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {
                List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (listAddresses != null && listAddresses.size() > 0) {
                    cityName = listAddresses.get(0).getLocality();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return cityName;
    }

    /**
     * Unlike the other lookups, this one returns "City not found!" on failure or when nothing
     * matches. A match without a feature name still yields null.
     */
    public static String getAddressHeading(final Context context, final double latitude, final double longitude) {
        String heading = "City not found!";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Geocoder.isPresent() && context != null
                    && !TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {
                List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                if (addressList != null && addressList.size() > 0) {
                    heading = addressList.get(0).getFeatureName();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return heading;
    }

    /**
     * getAddress passes exactly one location, which doInBackground reads from the first vararg
     * slot and needs to be non-null.
     */
    private static class GetLocationTask extends AsyncTask<Location, Void, String> {

        private Context mContext;
        private int type;
        private OnAddressGeocodeListener mListener;

        private GetLocationTask(Context context, int type, OnAddressGeocodeListener listener) {
            mContext = context;
            this.type = type;
            mListener = listener;
        }

        @Override
        protected String doInBackground(Location... locations) {
            Location location = locations[0];
            return getAddressFromLatLng(mContext, location.getLatitude(), location.getLongitude());
        }

        /**
         * Runs on the main thread. A null address from a failed lookup is passed on as is, and
         * with a null listener the result is dropped.
         */
        @Override
        protected void onPostExecute(String address) {
            if (mListener != null) {
                mListener.onAddressDecoded(address);
            }
        }
    }
}
