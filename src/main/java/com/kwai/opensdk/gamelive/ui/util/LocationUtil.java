/*
 * Finds the device's current city and hands it to a caller-supplied callback on the main thread.
 * requestLocation checks permissions and enabled providers, then runs locationTask on a dedicated
 * HandlerThread. The task reverse-geocodes the network provider's last known location, or
 * registers a listener for updates when there is none. The city and coordinates sit in static
 * fields shared by the task, the listener, update and getmCity. Delivering a result calls release,
 * which drops the callback, quits the thread and unregisters the listener, so a callback gets at
 * most one result.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.utils.PermissionUtil;
import com.kwai.opensdk.gamelive.GameLive;

import io.reactivex.annotations.Nullable;

import java.io.IOException;
import java.util.List;

/**
 * 主要用于获取当前城市
 */

public class LocationUtil {
    private static final String TAG = "DataUtil";

    public static final int LOCATION_REQUEST = 100123;
    private static String mCity;

    /**
     * Main-looper handler that delivers results to the callback.
     */
    private static Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by requestLocation and cleared by release, so each request after a release
     * gets a new thread.
     */
    private static HandlerThread locationThread;
    private static Handler locationHandler;

    /**
     * Coordinates of the last fix, 0 before any fix. They are kept across requests and reused when
     * geocoding without a location.
     */
    private static double mLat;
    private static double mLon;


    public interface Result {
        void onResult(String t);
    }

    private static Result resultCallBack;

    /**
     * Uses the network provider only. With a last known fix, it geocodes right away. Without one,
     * it registers the listener for updates at least 5000 ms and 50 m apart and returns, so the
     * result comes from the listener. If anything throws, location may still be null and the city
     * is geocoded from the saved coordinates.
     */
    private static Runnable locationTask = new Runnable() {
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            Log.d(TAG, "run");
            LocationManager locationManager = (LocationManager) GameLive.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
            Log.d(TAG, "locationManager: " + locationManager);

            if (locationManager != null) {
                Location location = null;
                try {
                    String locationProvider = LocationManager.NETWORK_PROVIDER;
                    location = locationManager.getLastKnownLocation(locationProvider);
                    Log.d(TAG, "locationManager location" + location);
                    if (location == null) {
                        if (locationListener == null) {
                            createLocationListener();
                        } else {
                            try {
                                // Drops the earlier registration before registering again;
                                // failures here are ignored.
                                locationManager.removeUpdates(locationListener);
                            } catch (Exception e) {

                            }
                        }
                        // Called on the location HandlerThread, whose looper then receives the
                        // listener callbacks.
                        locationManager.requestLocationUpdates(locationProvider, 5000, 50, locationListener);
                        return;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "locationManager error " + e.toString());
                }
                // 有上次的位置或请求失败时，直接用当前位置解析城市
                mCity = updateWithNewLocation(location);
                sendLocation();
            }
        }
    };



    /**
     * Does nothing without a callback. The posted runnable checks the callback again, because
     * release may run between posting and running.
     */
    private static void sendLocation() {
        Log.d(TAG, "sendLocation call " + resultCallBack);
        if (resultCallBack == null) {
            return;
        }

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "sendLocation" + mCity);
                if (resultCallBack != null) {
                    resultCallBack.onResult(mCity);
                }
                // Releasing after each delivery makes a request one-shot; another result needs
                // another requestLocation call.
                release();
            }
        });

    }

    /**
     * Stores the callback first. On API 23 and above, when neither location permission is granted,
     * it asks for both and returns without starting the task, so the caller must call again after
     * the grant. With no enabled provider, it shows a toast and stops.
     */
    public static void requestLocation(Activity activity, Result callback) {
        resultCallBack = callback;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    && !PermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Log.i(TAG, "当前没有权限");
                String[] permissionList = new String[2];
                permissionList[0] = Manifest.permission.ACCESS_FINE_LOCATION;
                permissionList[1] = Manifest.permission.ACCESS_COARSE_LOCATION;

                PermissionUtil.requestPermissions(activity, permissionList, PermissionUtil.PermissionType.LOCATION_REQUEST);
                return;
            }
        }

        if (!isLocServiceEnable(activity)) {
            UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_enable_location_provider"));
            return;
        }
        if (locationThread == null || locationHandler == null) {
            locationThread = new HandlerThread("location");
            locationThread.start();
            locationHandler = new Handler(locationThread.getLooper());
        }
        locationHandler.post(locationTask);
    }

    /**
     * Exceptions are swallowed; the finally block drops the listener even if unregistering fails.
     */
    public static void release() {
        try {
            resultCallBack = null;
            locationHandler = null;
            if (locationThread != null) {
                locationThread.quit();
            }
            locationThread = null;
            Log.d(TAG, "release");
            if (locationListener != null) {
                LocationManager lm = (LocationManager) GameLive.getInstance().getContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) {
                    lm.removeUpdates(locationListener);
                }
                locationListener = null;
            }
        } catch (Exception e) {

        } finally {
            locationListener = null;
        }
    }

    @Nullable
    private static LocationListener locationListener;

    /**
     * Stores the listener in the static field and returns it.
     */
    private static LocationListener createLocationListener() {
        return locationListener = new LocationListener() {
            String tempCityName;

            public void onLocationChanged(Location location) {
                Log.d(TAG, "onProviderDisabled");

                tempCityName = updateWithNewLocation(location);

                // Only non-empty city names are delivered; an empty geocode result waits for the
                // next update.
                if (tempCityName != null && tempCityName.length() != 0) {
                    mCity = tempCityName;
                    sendLocation();
                }
            }

            public void onProviderDisabled(String provider) {
                Log.d(TAG, "onProviderDisabled" + provider);

                // With a null location, updateWithNewLocation clears mCity and geocodes the last
                // saved coordinates, so a city can still be delivered.
                tempCityName = updateWithNewLocation(null);

                if (tempCityName != null && tempCityName.length() != 0) {
                    mCity = tempCityName;
                    sendLocation();
                }

            }

            public void onProviderEnabled(String provider) {
                Log.d(TAG, "onProviderEnabled" + provider);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d(TAG, "onStatusChanged");
            }
        };
    }

    /**
     * Geocodes up to two addresses for the saved coordinates. A non-null location first replaces
     * them, while null clears mCity. Any locality wins over any sublocality. Example: if address
     * one has only a sublocality and address two has a locality, the locality of address two is
     * returned. Returns an empty string on IOException or when neither is found.
     */
    private static String updateWithNewLocation(Location location) {
        String result = "";
        Log.d(TAG, "updateWithNewLocation");
        List<Address> addList = null;

        if (location != null) {
            Log.d(TAG, "updateWithNewLocation" + location);
            mLat = location.getLatitude();
            mLon = location.getLongitude();
        } else {
            mCity = "";
        }

        Geocoder ge = new Geocoder(GameLive.getInstance().getContext());

        try {
            addList = ge.getFromLocation(mLat, mLon, 2);
        } catch (IOException e) {
            Log.d(TAG, "updateWithNewLocation error" + e.toString());
            e.printStackTrace();
        }

        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                Address ad = addList.get(i);
                if (!TextUtils.isEmpty(ad.getLocality())) {
                    result = ad.getLocality();
                    return result;
                }
            }

            for (int i = 0; i < addList.size(); i++) {
                Address ad = addList.get(i);
                if (!TextUtils.isEmpty(ad.getSubLocality())) {
                    result = ad.getSubLocality();
                    return result;
                }
            }
        }

        Log.d(TAG, "updateWithNewLocation empty city");
        return result;
    }


    /**
     * update main live location
     * @param location
     */
    public static void update(com.kwai.opensdk.gamelive.data.Location location) {

        // Fills the target only when a city is known and the target has none, copying latitude and
        // longitude with it.
        if (!TextUtils.isEmpty(mCity)) {
            if (TextUtils.isEmpty(location.mCity)) {
                location.mCity = mCity;
                location.mLatitude = mLat;
                location.mLongitude = mLon;
            }
        }
    }

    /**
     * getProviders(true) lists enabled providers, so this is true when at least one is enabled.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> accessibleProviders = locationManager.getProviders(true);

        if (accessibleProviders == null || accessibleProviders.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * With no stored city, falls back to the live listener's location city and keeps it; the
     * result can still be null or empty.
     */
    public static String getmCity() {
        if (TextUtils.isEmpty(mCity)) {
            com.kwai.opensdk.gamelive.data.Location loc = GameLive.getInstance().getLiveListener().getLocation();
            if (loc != null) {
                mCity = loc.mCity;
            }
        }
        return mCity;
    }
}
