/*
 * Runs a map screen that reports the point under the camera centre: its coordinates in three
 * notations, a reverse-geocoded address, and a scale distance of one fifth of the visible width,
 * beside a one-second clock and a magnetic compass. The GoogleMap arrives asynchronously in
 * onMapReady, so each method that needs mMap calls getMap and returns when it is still null.
 * onResume starts the compass, the clock and the network and GPS location listeners, and onPause
 * stops them. When the camera settles, onCameraIdle stores the centre in targetLocation, and the
 * text views, the address task and the distance label all read it from there.
 */
package com.ralvetec.compassmilitary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.ralvetec.compassmilitary.utilities.AppManager;
import com.ralvetec.compassmilitary.utilities.CompassMagnetic;
import com.ralvetec.compassmilitary.utilities.GridView;
import com.ralvetec.compassmilitary.utilities.UnitConverter;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * All state lives in fields shared by the lifecycle callbacks, the click listeners, the location
 * listeners and the camera callbacks, and all of them run on the main thread except
 * GetAddressTask's background step.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener
{
    /**
     * Reverse-geocodes one coordinate pair off the main thread; params[0] is the latitude and
     * params[1] the longitude, and the resulting text, or a fixed message when there is no result,
     * goes into lblAddress.
     */
    class GetAddressTask extends AsyncTask<Double, Void, String>
    {

        @Override
        protected String doInBackground(Double... params) {
            // Without an active network the Geocoder is not called at all, and this message is
            // shown in place of an address.
            if (!isOnline())
                return "No Internet Connection";
            try {
                // Only the best match is requested, so addresses.get(0) below is the only
                // candidate considered.
                List<Address> addresses = geocoder.getFromLocation(
                        params[0], params[1], 1);

                if (addresses.size() == 0)
                    return "Sorry no results found";

                Address address = addresses.get(0);

                String addressline = address.getAddressLine(0);
                String areaLevel1 = address.getAdminArea();
                String areaLevel2 = address.getLocality();
                String country = address.getCountryName();
                String postCode = address.getPostalCode();

                String fullAddress = "";

                // Each non-empty part is appended with a trailing ", "; the placeholder street
                // name "Unnamed Road" is dropped so it does not appear as an address line.
                if (addressline != null && addressline.length() > 0 && !addressline.contentEquals("Unnamed Road")) {
                    fullAddress += addressline + ", ";
                }

                if (areaLevel1 != null && areaLevel1.length() > 0) {
                    fullAddress += areaLevel1 + ", ";
                }

                if (areaLevel2 != null && areaLevel2.length() > 0) {
                    fullAddress += areaLevel2 + ", ";
                }

                if (country != null && country.length() > 0) {
                    fullAddress += country + ", ";
                }

                if (postCode != null && postCode.length() > 0) {
                    fullAddress += postCode + ", ";
                }

                // Removes the final separator: the parts "A" and "B" build "A, B, ", which becomes
                // "A, B".
                if (fullAddress.length() > 0)
                    return fullAddress.substring(0, fullAddress.length() - 2);
                else
                    return "Sorry no results found";

            } catch (IOException e) {
                e.printStackTrace();
                return "Sorry no results found";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Re-arms getAddress; until this runs, camera-idle events do not start another lookup,
            // so at most one task is in flight.
            loadAddress = true;
            if (lblAddress != null)
                lblAddress.setText(s);
        }
    }

    /**
     * The local time uses the device's default zone and the second formatter forces UTC, so the
     * same instant shows as, for example, 14:05:09 locally and 12:05:09 in UTC at two hours ahead.
     */
    private final DateTimeFormatter localFormat = DateTimeFormat.forPattern("HH:mm:ss");
    private final DateTimeFormatter gmtFormat = DateTimeFormat.forPattern("HH:mm:ss").withZone(DateTimeZone.UTC);
    private final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");

    private CompassMagnetic compass;
    private TextView azimuthTextView;
    private LatLng targetLocation;
    private GoogleMap mMap;

    private RelativeLayout layAddress;
    private ImageButton btnArrow;
    private TextView lblAddress;
    private Geocoder geocoder;

    /**
     * Set to false by a denied permission result; requestLocationUpdates then skips one call and
     * sets it back to true, so the following call asks again.
     */
    private boolean locationPermissionAllowed = true;
    /**
     * Only set to true in this class, so a location fix pans the map automatically just once per
     * fragment instance; afterwards only the my-location button recentres it.
     */
    private boolean isMapCentered = false;

    private Handler handler;
    private TextView localTimeTextView;
    private TextView gmtTimeTextView;
    private TextView dateTextView;

    private TextView latDmsTextView;
    private TextView lonDmsTextView;
    private TextView latDTextView;
    private TextView lonDTextView;
    private TextView latDmTextView;
    private TextView lonDmTextView;
    private TextView txtDistance;

    private LocationManager locationManager;
    private Location currentLocation;

    private GridView gridView;

    /**
     * Runs at once when posted, then re-posts itself every 1000 ms until stopTimer removes it.
     */
    private final Runnable timerRunnable = new Runnable() {
        public void run() {
            updateTimes();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * A new Handler is created on each resume; stopTimer must use the same instance, which holds
     * because both run from the lifecycle in order.
     */
    private void startTimer() {
        handler = new Handler();
        handler.post(timerRunnable);
    }

    private void stopTimer() {
        handler.removeCallbacks(timerRunnable);
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // One call after a denial returns here without asking again and re-arms the flag.
        if (!locationPermissionAllowed) {
            locationPermissionAllowed = true;
            return;
        }

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which calls this method again when
            // it is granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 777);
            return;
        }

        // Only the GPS provider is checked, so the dialog appears when it is off even if the
        // network provider is on.
        if (isLocationServiceDisabled(getContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Please enable Location Services!");
            builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getContext().startActivity(intent);
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
            return;
        }

        try {
            // Network fixes are accepted after 10 m of movement and GPS fixes after 50 m, both at
            // most once per second; a disabled provider is not registered.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10f, networkLocationListener);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 50f, gpsLocationListener);

            // Seeds currentLocation from the last GPS fix so centerMap has a position before any
            // listener fires; this can be null when no GPS fix is cached.
            currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The my-location layer needs the map; when it is missing, onMapReady enables the layer
        // once getMap delivers it.
        if (mMap == null) {
            getMap();
            return;
        }

        mMap.setMyLocationEnabled(true);
    }

    @SuppressLint("MissingPermission")
    private void cancelLocationUpdates() {
        // Without either location permission no listener was registered here, so there is nothing
        // to remove.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationManager.removeUpdates(networkLocationListener);
        locationManager.removeUpdates(gpsLocationListener);
    }

    /**
     * Both listeners write the same currentLocation, so whichever provider reported last wins; the
     * first non-null fix from either one triggers the single automatic centering.
     */
    private LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            currentLocation = location;

            if (currentLocation != null && !isMapCentered) {
                isMapCentered = true;
                centerMap();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };
    private LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            currentLocation = location;

            if (currentLocation != null && !isMapCentered) {
                isMapCentered = true;
                centerMap();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    // Returns true when the GPS provider is disabled (or cannot be queried).
    public boolean isLocationServiceDisabled(Context context) {
        boolean available = false;
        LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            available = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        return !available;
    }

    private void updateLocation() {
        updateDmsTextViews();
        updateDTextViews();
        updateDmTextViews();
    }

    private void updateTimes() {
        // One DateTime is rendered three times, so the local time, UTC time and date all describe
        // the same instant.
        DateTime localTime = new DateTime();

        localTimeTextView.setText(localTime.toString(localFormat));
        gmtTimeTextView.setText(localTime.toString(gmtFormat));
        dateTextView.setText(localTime.toString(dateFormat));
    }

    private void updateDmsTextViews() {
        // Before the first camera-idle event there is no target, so placeholders are shown instead
        // of coordinates.
        if (targetLocation == null) {
            latDmsTextView.setText("--:--");
            lonDmsTextView.setText("--:--");
        } else {
            latDmsTextView.setText(UnitConverter.convertLatitudeToDMS(targetLocation.latitude));
            lonDmsTextView.setText(UnitConverter.convertLongitudeToDMS(targetLocation.longitude));
        }
    }

    private void updateDTextViews() {
        if (targetLocation == null) {
            latDTextView.setText("--:--");
            lonDTextView.setText("--:--");
        } else {
            // %f without a locale uses the device's default locale and six decimals, for example
            // 48.137154° or 48,137154° depending on the locale.
            latDTextView.setText(String.format("%f°", targetLocation.latitude));
            lonDTextView.setText(String.format("%f°", targetLocation.longitude));
        }
    }

    private void updateDmTextViews() {
        if (targetLocation == null) {
            latDmTextView.setText("--:--");
            lonDmTextView.setText("--:--");
        } else {
            latDmTextView.setText(UnitConverter.convertCoordinateToDMM(targetLocation.latitude));
            lonDmTextView.setText(UnitConverter.convertCoordinateToDMM(targetLocation.longitude));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.map_fragment, container, false);

        try {
            MapsInitializer.initialize(this.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        localTimeTextView = v.findViewById(R.id.localTimeTextView);
        gmtTimeTextView = v.findViewById(R.id.gmtTimeTextView);
        dateTextView = v.findViewById(R.id.dateTextView);
        azimuthTextView = v.findViewById(R.id.azimuthTextView);

        latDmsTextView = v.findViewById(R.id.latDmsTextView);
        lonDmsTextView = v.findViewById(R.id.lonDmsTextView);
        latDTextView = v.findViewById(R.id.latDTextView);
        lonDTextView = v.findViewById(R.id.lonDTextView);
        latDmTextView = v.findViewById(R.id.latDmTextView);
        lonDmTextView = v.findViewById(R.id.lonDmTextView);
        txtDistance = v.findViewById(R.id.txtDistance);

        gridView = v.findViewById(R.id.gridView);

        layAddress = v.findViewById(R.id.layAddress);
        lblAddress = v.findViewById(R.id.lblAddress);
        btnArrow = v.findViewById(R.id.btnArrow);
        // This one-shot layout listener runs after the views have their sizes, since getWidth is 0
        // before layout; it removes itself so the shift below happens only once.
        btnArrow.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btnArrow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            btnArrow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Moves the panel left by its width minus the arrow width minus 10 px,
                        // leaving a strip of arrow width plus 10 px where it started; a 300 px
                        // panel with a 40 px arrow moves 250 px.
                        layAddress.setX(layAddress.getX() -
                                layAddress.getWidth() + btnArrow.getWidth() + 10);
                    }
                });
        btnArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected means expanded: selecting slides the panel right by the same offset
                // used at layout, and deselecting slides it back over 500 ms.
                btnArrow.setSelected(!btnArrow.isSelected());
                if (btnArrow.isSelected()) {
                    layAddress.animate().x(layAddress.getX() +
                            layAddress.getWidth() - btnArrow.getWidth() - 10).setDuration(500);
                } else {
                    layAddress.animate().x(layAddress.getX() -
                            layAddress.getWidth() + btnArrow.getWidth() + 10).setDuration(500);
                }
            }
        });

        v.findViewById(R.id.smsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    getMap();
                    return;
                }

                CameraPosition cameraPosition = mMap.getCameraPosition();
                LatLng targetLocation = cameraPosition.target;
                // Locale.US keeps a dot as the decimal separator so the coordinates stay valid in
                // the link, for example 48.137154,11.575382.
                String latStr = String.format(Locale.US, "%f", targetLocation.latitude).replace(",", ".");
                String lngStr = String.format(Locale.US, "%f", targetLocation.longitude).replace(",", ".");
                String url = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", latStr, lngStr);

                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // Sends the link as the text of a new message through the SMS app; when no
                // activity handles this intent, a toast is shown instead of crashing.
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("sms_body", url);
                try {
                    startActivity(smsIntent);
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "SMS application not found", Toast.LENGTH_LONG).show();
                }
            }
        });

        v.findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    getMap();
                    return;
                }

                CameraPosition cameraPosition = mMap.getCameraPosition();
                LatLng targetLocation = cameraPosition.target;
                String latStr = String.format(Locale.US, "%f", targetLocation.latitude).replace(",", ".");
                String lngStr = String.format(Locale.US, "%f", targetLocation.longitude).replace(",", ".");

                // Unlike the SMS button, this lets the user pick any app that accepts plain text
                // through the system chooser.
                String shareBody = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", latStr, lngStr);

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share Location"));
            }
        });

        v.findViewById(R.id.gridButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridView.toggleShowOnlyTarget();
            }
        });

        v.findViewById(R.id.mapModeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMapType();
            }
        });
        v.findViewById(R.id.myLocationButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerMap();
            }
        });

        // The compass writes the azimuth to the text view and rotates the arrow image; it only
        // produces readings between start in onResume and stop in onPause.
        compass = new CompassMagnetic(getActivity());
        compass.setArrowImageView(v.findViewById(R.id.compassImageView));
        compass.setAzimuthTextView(azimuthTextView, false);

        geocoder = new Geocoder(getActivity(), Locale.getDefault());

        // The child map fragment comes from the layout; getMapAsync calls onMapReady later, and
        // until then mMap stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        v.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        return v;
    }

    private void centerMap() {
        if (mMap == null) {
            getMap();
            return;
        }

        try {
            // Falls back to the map's own my-location fix; when both are null, the exception is
            // caught and the camera does not move.
            if (currentLocation == null)
                currentLocation = mMap.getMyLocation();

            LatLng center = new LatLng(
                    currentLocation.getLatitude(), currentLocation.getLongitude());
            // Zoom level 16 shows street-level detail around the device position.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 16));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMap() {
        // After the fragment is detached there is no activity, and the map is not requested.
        if (getActivity() == null)
            return;
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraIdleListener(this);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // 60 dp of padding at the top and bottom keeps the map's own controls and camera centre
        // clear of the overlays along those edges.
        mMap.setPadding(0, (int) AppManager.getInstance().pxFromDp(60), 0,
                (int) AppManager.getInstance().pxFromDp(60));
        // The my-location layer throws without permission, so it is only enabled when fine or
        // coarse location has been granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        compass.start();

        startTimer();

        // Must be set before requestLocationUpdates, which uses it to register the listeners.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        requestLocationUpdates();

        // Refreshes the scale label on return; with no map yet, this only requests it.
        calcDistance();
    }

    @Override
    public void onPause() {
        stopTimer();
        compass.stop();

        // Listeners are removed while the screen is paused; onResume registers them again.
        cancelLocationUpdates();
        super.onPause();
    }

    @Override
    public void onCameraMoveStarted(int i) {
        if (i == REASON_GESTURE) {
            Log.d("Quillmap", "The user gestured on the map.");
        } else if (i == REASON_API_ANIMATION) {
            Log.d("Quillmap", "The user tapped something on the map.");
        } else if (i == REASON_DEVELOPER_ANIMATION) {
            Log.d("Quillmap", "The app moved the camera.");
        }
    }

    @Override
    public void onCameraMove() {
        Log.d("Quillmap", "The camera is moving");
    }

    @Override
    public void onCameraMoveCanceled() {
        Log.d("Quillmap", "Camera movement canceled.");
    }

    private boolean loadAddress = true;

    @Override
    public void onCameraIdle() {
        if (mMap == null) {
            getMap();
            return;
        }

        // All coordinate views, the address lookup and the scale read this stored centre, so it
        // has to be set before the calls below.
        targetLocation = mMap.getCameraPosition().target;

        getAddress();

        updateLocation();
        calcDistance();
    }

    private void getAddress() {
        // Skips the lookup while a previous task is still running, so the address can lag behind
        // the latest target until the next idle event after it finishes.
        if (loadAddress) {
            loadAddress = false;
            new GetAddressTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Double[]{targetLocation.latitude, targetLocation.longitude});
        }
    }

    private void changeMapType() {
        if (mMap == null) {
            getMap();
            return;
        }

        // Cycles normal → hybrid → satellite → terrain → normal; any other type, such as none, is
        // left unchanged.
        switch (mMap.getMapType()) {
            case GoogleMap.MAP_TYPE_NORMAL:
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
        }
    }

    public boolean isOnline() {

        Context context = getContext();
        if (context == null)
            return false;

        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Connecting counts as online, so the Geocoder can still fail and fall into the
        // IOException branch.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Builds a text with the camera-centre coordinates and appends the address label unless it
     * holds the "no results" message.
     */
    private String shareInfo() {
        CameraPosition cameraPosition = mMap.getCameraPosition();
        LatLng targetLocation = cameraPosition.target;

        String location = "LAT: " + targetLocation.latitude + " LNG: " + targetLocation.longitude + "\n";

        if (!lblAddress.getText().toString().contentEquals("Sorry no results found"))
            return location + lblAddress.getText();
        return location;
    }

    private void calcDistance() {
        if (mMap == null) {
            getMap();
            return;
        }

        // The distance is measured along the centre latitude of the visible bounds, between its
        // west and east edges.
        VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
        double left = visibleRegion.latLngBounds.southwest.longitude;
        double top = visibleRegion.latLngBounds.northeast.latitude;
        double right = visibleRegion.latLngBounds.northeast.longitude;
        double bottom = visibleRegion.latLngBounds.southwest.latitude;

        Location leftLoc = new Location("left");
        leftLoc.setLatitude(visibleRegion.latLngBounds.getCenter().latitude);
        leftLoc.setLongitude(left);

        Location rightLoc = new Location("right");
        rightLoc.setLatitude(visibleRegion.latLngBounds.getCenter().latitude);
        rightLoc.setLongitude(right);

        // One fifth of the visible width: a 5000 m wide view gives 1000 m, and a 6000 m wide view
        // gives 1200 m.
        float distance = leftLoc.distanceTo(rightLoc) / 5f;

        if (!AppManager.getInstance().isMetric) {
            double miles = UnitConverter.meterToMiles(distance);
            // Shows miles when the converted value is at least one whole mile, and otherwise whole
            // feet with the fraction cut off.
            if ((int) miles > 0) {
                txtDistance.setText(String.format("%s miles", stringDistance(miles)));
            } else {
                int feet = (int) UnitConverter.meterToFeet(distance);
                txtDistance.setText(String.format("%d feet", feet));
            }

        } else {
            // Up to 1000 m is shown in whole metres; above that in kilometres, so 1200 m becomes
            // "1.2 km".
            if (distance <= 1000)
                txtDistance.setText(String.format("%d m", (int) distance));
            else
                txtDistance.setText(String.format("%s km", stringDistance(UnitConverter.meterToKm(distance))));
        }
    }

    /**
     * Formats with the default locale's decimal separator, with no grouping separators and at most
     * two decimals.
     */
    private String stringDistance(double distance) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        // Rounds up rather than to nearest, so 1.231 becomes "1.24" and the shown value never
        // falls below the computed one.
        numberFormat.setRoundingMode(RoundingMode.UP);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(distance);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; on a grant, location updates start at once and the
        // activity is notified as well.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationPermissionAllowed = true;
            requestLocationUpdates();

            ((MainActivity) getActivity()).locationUpdate();
        } else {
            locationPermissionAllowed = false;
        }
    }
}
