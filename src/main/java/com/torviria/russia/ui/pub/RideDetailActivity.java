/*
 * Shows the details of one ride: bike number, duration, calories, user name, avatar and the ridden
 * path on a Google map. onCreate fills the labels from the Travel extra, and onMapReady starts a
 * background request for the ride's recorded trace. Results come back to the main thread through
 * MyHandler as message codes: 3 for the trace, 2 for a directions route and 5 for a failure.
 * Message 3 either draws the trace itself or, when the trace has exactly two points, starts a
 * directions request and draws the result under message 2. mMap, travel and historyTraces are
 * shared between the callbacks and threads, and mMap is set before any drawing can start.
 */
package com.torviria.russia.ui.pub;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.bean.HistoryTrace;
import com.torviria.russia.bean.HistoryTraceResponse;
import com.torviria.russia.bean.RouteResponse;
import com.torviria.russia.bean.Steps;
import com.torviria.russia.bean.Travel;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.HttpUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.Utils;
import com.torviria.russia.widget.CircleTransform;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 骑行详情页
 */
public class RideDetailActivity extends TitleActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private LatLng mEndPt, mStartPt;
    private Travel travel;

    @Bind(R.id.iv_header)
    ImageView ivHeader;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_lock_num)
    TextView tvLockNum;
    @Bind(R.id.tv_ride_result_time)
    TextView tvTime;
    @Bind(R.id.tv_calorie)
    TextView tvCalorie;
    private List<HistoryTrace> historyTraces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
        initTitle(getString(R.string.ItineraryDetails));
        initBack();

        // The map is requested asynchronously, and onMapReady is called back with this activity as
        // the callback.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        ButterKnife.bind(this);

        // The trajectory request only starts when a Travel extra is present, since run reads
        // travel.getId(), and once the map is ready to draw it (onMapReady).
        travel = (Travel) getIntent().getSerializableExtra("travel");
        if (travel != null) {
            tvLockNum.setText(getString(R.string.BicycleNumber) + travel.getLockNo());
            // Integer division truncates: a duration of 125 shows "2".
            tvTime.setText(travel.getDuration() / 60 + "");
            // Calories are 1411.2 per 60 units of duration, in floating point; a duration of 600
            // gives 1411.2 × 10 = 14112.
            double calorie = 1411.2 * travel.getDuration() / 60.0;
            tvCalorie.setText(Utils.decimalFormatter(calorie));
        }
        tvNickname.setText(getUser_2().getRealName());
        // The avatar is loaded only when a non-empty one is stored, cropped to a circle by
        // CircleTransform.
        if (!TextUtils.isEmpty(PreferenceUtil.getAvatar())) {
            Picasso.with(this).load(PreferenceUtil.getAvatar()).transform(new CircleTransform()).into(ivHeader);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap must be assigned before the request thread starts, because every drawing path in
        // the handler uses it.
        mMap = googleMap;
        if (travel != null) {
            new Thread(run).start();
        }
    }

    /**
     * Runs off the main thread. It posts the parsed trace as message 3, or posts message 5 when
     * the request or parsing threw or returned nothing.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            HistoryTraceResponse response = null;
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("orderId", String.valueOf(travel.getId()));
                String param = DataUtil.getData(params);
                // The POST body is the orderId map encoded by DataUtil.getData.
                response = JsonParser.getHistoryTraceResponse(getPostRequst(param, "https://backend.example/getRidingTrajectory"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(3, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };

    /**
     * 根据具体的路线画图
     *
     * @param result
     */
    private void show(List<List<HashMap<String, String>>> result, float distance) {
        // Each outer iteration replaces points and lineOptions, so only the last path in result is
        // drawn and used for the camera. The caller ensures result is non-empty, so both are set
        // before use.
        ArrayList<LatLng> points = null;
        PolylineOptions lineOptions = null;
        for (int i = 0; i < result.size(); i++) {
            points = new ArrayList<>();
            lineOptions = new PolylineOptions();
            List<HashMap<String, String>> path = result.get(i);
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);
                points.add(position);
            }
            lineOptions.addAll(points);
            lineOptions.width(6);
            lineOptions.color(Color.BLUE);
        }
        // Polyline style is fixed: 6 pixels wide and blue.
        mMap.addPolyline(lineOptions);
        // The camera centers on the first and last points of the drawn path.
        locationCenter(distance, points.get(0), points.get(points.size() - 1));
    }

    /**
     * Asks the Directions service for a riding route between the two trace points. It reads
     * historyTraces at indices 0 and 1, so it is started only when exactly two points exist. Like
     * run, it posts the result as message 2 or posts message 5.
     */
    private Runnable routeRun = new Runnable() {

        @Override
        public void run() {
            RouteResponse response = null;
            try {
                HashMap<String, String> params = new HashMap<>();
                // Coordinates are sent as "lat,lon" text, for example "55.75,37.62".
                params.put("origin", historyTraces.get(0).getLat() + "," + historyTraces.get(0).getLon());
                params.put("destination", historyTraces.get(1).getLat() + "," + historyTraces.get(1).getLon());
                params.put("sensor", "false");
                params.put("mode", "riding");
                String param = DataUtil.getData(params);
                String result = HttpUtil.getMsg("http://maps.googleapis.com/maps/api/directions/json?" + param);
                response = JsonParser.getRouteResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(2, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };


    /**
     * Centers the camera on the plain arithmetic mean of the two points' latitudes and longitudes,
     * not the geodesic midpoint.
     */
    private void locationCenter(float distance, LatLng pointStart, LatLng pointEnd) {
        double firstLat = pointStart.latitude;
        double endLat = pointEnd.latitude;
        double latitude = (firstLat + endLat) / 2;
        double firstLng = pointStart.longitude;
        double endLng = pointEnd.longitude;
        double longitude = (firstLng + endLng) / 2;
        LatLng midpoint = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = null;
        // Zoom grows slowly up to 1000: 500 gives 16.25 and 1000 gives 16.5. Above 1000 it drops
        // from 16: 1001 gives about 15.33 and 3000 gives 14.
        if (distance <= 1000) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(midpoint, 16 + distance / 2000);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(midpoint, 16 - distance / 1500);
        }

        mMap.moveCamera(cameraUpdate);
    }

    /**
     * Draws every trace point as one polyline, then centers the camera on the first and last
     * points. historyTraces must be non-empty, which the handler checks before calling.
     */
    private void showHistoryTrace(List<HistoryTrace> historyTraces, float distance) {
        ArrayList<LatLng> points = new ArrayList<>();
        PolylineOptions lineOptions = new PolylineOptions();
        // Width and color are set on every iteration, with the same values each time.
        for (int i = 0; i < historyTraces.size(); i++) {
            double lat = historyTraces.get(i).getLat();
            double lng = historyTraces.get(i).getLon();
            LatLng position = new LatLng(lat, lng);
            points.add(position);
            lineOptions.width(6);
            lineOptions.color(Color.BLUE);
        }
        lineOptions.addAll(points);
        mMap.addPolyline(lineOptions);

        double firstLat = points.get(0).latitude;
        double endLat = points.get(points.size() - 1).latitude;
        double latitude = (firstLat + endLat) / 2;
        double firstLng = points.get(0).longitude;
        double endLng = points.get(points.size() - 1).longitude;
        double longitude = (firstLng + endLng) / 2;
        LatLng midpoint = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = null;
        if (distance <= 1000) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(midpoint, 16 + distance / 2000);
        } else {
            // Unlike locationCenter, long rides divide by 2000 here: 3000 gives zoom 14.5 rather
            // than 14.
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(midpoint, 16 - distance / 2000);
        }

        mMap.moveCamera(cameraUpdate);
    }

    /**
     * The handler is created when the activity is constructed on the main thread, so handleMessage
     * runs on the main looper, where views and the map may be touched.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Handles results from the two request threads by msg.what: 2 draws a directions route, 3
     * handles a recorded trace and 5 shows a network-error toast. Other codes are ignored.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            this.reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference drops the message without doing anything.
            RideDetailActivity activity = (RideDetailActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 2:
                        RouteResponse response = (RouteResponse) msg.obj;
                        if (response != null && response.getRoutes() != null) {
                            float distance = 0;
                            List<List<HashMap<String, String>>> routes = new ArrayList<>();
                            // Each route gets one path list that collects the decoded points of
                            // all its steps, as "lat"/"lng" string pairs that show later parses
                            // back.
                            for (int i = 0; i < response.getRoutes().size(); i++) {
                                List<HashMap<String, String>> path = new ArrayList<>();
                                for (int j = 0; j < response.getRoutes().get(i).getLegs().size(); j++) {
                                    // distance and the displayed text are overwritten for each
                                    // leg, so they end up holding the last leg's value.
                                    distance = response.getRoutes().get(i).getLegs().get(j).getDistance().getValue();
                                    tvDistance.setText(Utils.decimalFormatter(response.getRoutes().get(i).getLegs().get(j).getDistance().getValue()));
                                    List<Steps> steps = response.getRoutes().get(i).getLegs().get(j).getSteps();
                                    for (int k = 0; k < steps.size(); k++) {
                                        String polyLine = steps.get(k).getPolyline().getPoints();
                                        List<LatLng> list = DataUtil.decodePoly(polyLine);
                                        for (int l = 0; l < list.size(); l++) {
                                            HashMap<String, String> hm = new HashMap<>();
                                            hm.put("lat", Double.toString(list.get(l).latitude));
                                            hm.put("lng", Double.toString(list.get(l).longitude));
                                            path.add(hm);
                                        }
                                    }

                                    // The path is added once per leg, so a route with two legs
                                    // adds the same growing list twice.
                                    routes.add(path);
                                }
                            }
                            // An empty result draws nothing, which also keeps show from being
                            // called with an empty list.
                            if (routes.size() > 0) {
                                activity.show(routes, distance);
                            }
                        }
                        break;
                    // run sends this code only with a non-null response.
                    case 3:
                        HistoryTraceResponse historyTraceResponse = (HistoryTraceResponse) msg.obj;
                        if (historyTraceResponse.isSuccess()) {
                            historyTraces = historyTraceResponse.getData();
                            // The text size follows the formatted distance's length: more than 5
                            // characters uses 21, 4 or 5 uses 24, and 3 or fewer uses 27. A
                            // 5-character text such as "12.34" gets 24.
                            int length = Utils.decimalFormatter(historyTraceResponse.getDistance()).length();
                            if (length > 5) {
                                tvDistance.setTextSize(21);
                            } else if (length > 3 && length <= 5) {
                                tvDistance.setTextSize(24);
                            } else {
                                tvDistance.setTextSize(27);
                            }
                            if (historyTraces != null && historyTraces.size() > 0) {
                                // More than two points are drawn as recorded. Exactly two are
                                // replaced by a directions route between them. A single point
                                // draws nothing.
                                if (historyTraces.size() > 2) {
                                    tvDistance.setText(Utils.decimalFormatter(historyTraceResponse.getDistance()));
                                    showHistoryTrace(historyTraces, historyTraceResponse.getDistance());
                                } else if (historyTraces.size() == 2) {
                                    new Thread(routeRun).start();
                                }
                            }
                        }
                        break;
                    case 5:
                        // Code 5 comes from either request thread when its response was null.
                        UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
