/*
 * Shows shared bikes on a Google map around the map centre, lets the user tap a bike to see a
 * walking route and its address, and runs the scan, unlock and ride flow either through the server
 * alone or through a Bluetooth lock. UI events and lifecycle callbacks start Runnables on new
 * threads; each makes an HTTP request, parses the reply with JsonParser and posts it to MyHandler
 * under a message code, or posts code 5 on failure. MyHandler runs on the main thread, updates
 * views and may start further requests or Bluetooth writes. Worker threads and the handler share
 * fields such as currentLng, order_id, lockid, token, lockAction and the riding flags. Bluetooth
 * replies arrive as broadcasts in MessageReceiver, are decoded in parseData, and answered by
 * 16-byte commands sent from the handler.
 */
package com.torviria.russia.ui.map;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.app.MyApplication;
import com.torviria.russia.bean.AddressResponse;
import com.torviria.russia.bean.Advertising;
import com.torviria.russia.bean.AdvertisingResponse;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.bean.BluetoothUnlockResponse;
import com.torviria.russia.bean.CardResponse;
import com.torviria.russia.bean.LockStateResponse;
import com.torviria.russia.bean.MarkerInfo;
import com.torviria.russia.bean.MarkerInfoResponse;
import com.torviria.russia.bean.Results;
import com.torviria.russia.bean.RouteResponse;
import com.torviria.russia.bean.SingleTravelResponse;
import com.torviria.russia.bean.Steps;
import com.torviria.russia.bean.Travel;
import com.torviria.russia.bean.UnlockResponse;
import com.torviria.russia.bean.User;
import com.torviria.russia.bean.UserResponse;
import com.torviria.russia.ui.common.BaseActivity;
import com.torviria.russia.ui.personal.activity.MyActivity;
import com.torviria.russia.ui.register.LoginActivity;
import com.torviria.russia.ui.register.RechargeActivity;
import com.torviria.russia.util.AnimationUtil;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.HttpUtil;
import com.torviria.russia.util.IntentUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.PreferenceUtil;
import com.torviria.russia.util.StatusBarUtils;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.util.Utils;
import com.torviria.russia.util.bluetooth.HexUtils;
import com.torviria.russia.util.bluetooth.SampleGattAttributes;
import com.torviria.russia.util.manager.ActivityTaskManager;
import com.torviria.russia.widget.AdvertisingDialog;
import com.torviria.russia.widget.CustomServiceDialog;
import com.torviria.russia.widget.SureOrCancelDialog;
import com.torviria.russia.zxing.activity.CaptureActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves as the map-ready callback, the GoogleApiClient connection listener, the
 * fused location listener, and the marker and camera listener, so these callbacks all read and
 * write the same fields below.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback,
                                                          GoogleApiClient.ConnectionCallbacks,
                                                          GoogleApiClient.OnConnectionFailedListener,
                                                          GoogleMap.OnMarkerClickListener,
                                                          LocationListener,
                                                          GoogleMap.OnCameraMoveListener,
                                                          GoogleMap.OnCameraMoveStartedListener,
                                                          GoogleMap.OnCameraIdleListener {
    private String TAG= MapsActivity.class.getSimpleName();
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;//本应用地图权限请求参数
    private static final int REQUEST_CHECK_SETTINGS = 2;//请求检查导航设置请求代码
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1000;
    /**
     * BLUETOOTH_REQUEST is an activity request code, like PLACE_AUTOCOMPLETE_REQUEST_CODE and
     * GO_TO_CAMERA. The BLUETOOTH_ZERO to THREE and NETWORK_* values, together with APPOINTMENT,
     * NETWORK_APPOINTMENT, NETWORK_ORDER and NETWORK_GET_NO_FINISHED, are MyHandler message codes.
     * These message codes must stay distinct from the literal codes 2, 3, 5, 6, 25 and 60 that
     * handleMessage also switches on.
     */
    private static final int BLUETOOTH_REQUEST = 1001;
    private static final int BLUETOOTH_ZERO = 1002;
    private static final int BLUETOOTH_ONE = 1003;
    private static final int BLUETOOTH_TWO = 1004;
    private static final int BLUETOOTH_THREE = 1006;
    private static final int NETWORK_BLUETOOTH = 1005;
    private static final int NETWORK_BLUETOOTH_STATE = 1008;
    private static final int NETWORK_LOCK_STATE = 1007;
    private static final int NETWORK_ADVERTISING = 1009;
    private static final int NETWORK_CARD = 1010;
    private static final int NETWORK_ADDRESS = 1011;
    private static final int NETWORK_NO_CHARGE = 1012;
    private static final int GO_TO_CAMERA=110;//现场寻车界面反馈请求码
    private static final int APPOINTMENT=46;//正在预约
    private static final int NETWORK_APPOINTMENT=47;//预约网络请求
    private static final int NETWORK_ORDER=520;//订单详情网络请求
    private static final int NETWORK_GET_NO_FINISHED = 1314;//获取未结束的订单
    @Bind(R.id.iv_position)ImageView ivPosition;//中心点定位图标
    @Bind(R.id.iv_next)ImageView ivNext;//左上角个人中心入口图标
    @Bind(R.id.title)RelativeLayout title;//标题栏
    @Bind(R.id.tv_login)TextView tvLogin;//登录按钮
    @Bind(R.id.tv_bike_distance)TextView tvBikeDistance;//距离
    @Bind(R.id.tv_bike_time)TextView tvBikeTime;//时间
    @Bind(R.id.ll_bike)LinearLayout llBike;//骑行预约信息栏
    @Bind(R.id.tv_bicycle_number)TextView tvBicycleNumber;//车牌号
    @Bind(R.id.iv_map_menu)ImageView ivMapMenu;//扫码上方灰色图标
    @Bind(R.id.iv_map_scan)ImageView ivMapScan;//左下方扫码按钮
    @Bind(R.id.tv_current_address)TextView tvCurrentAddress;//当前需要骑行车辆地址
    @Bind(R.id.tv_bike_countdown)TextView tvBikeCountdown;//预约倒计时
    @Bind(R.id.ll_appointment)LinearLayout llAppointment;//取消预约布局
    @Bind(R.id.iv_top_search)ImageView ivTopSearch;//搜索栏
    @Bind(R.id.iv_map_icon)ImageView ivIcon;//地图中心点图标
    @Bind(R.id.iv_map_animation)ImageView iv_map_animation;//地图中心点渐隐渐入图标
    @Bind(R.id.ll_map_riding_math)LinearLayout ll_riding_math;//骑行时间信息栏
    @Bind(R.id.tv_map_time)TextView tvTime;//骑行时间
    @Bind(R.id.tv_money)TextView tvMoney;//骑行费用
    @Bind(R.id.tv_bike_num)TextView tvBikeNo;//自行车编号
    @Bind(R.id.tv_bike_code)TextView tvAppointCode;//预约中的编号
    @Bind(R.id.ll_route_planning)LinearLayout llRoutePlanning;//预约和规划路线列表
    private GoogleMap mMap;//地图
    private GoogleApiClient mGoogleApiClient;//GoogleApiClient客户
    private Location mLastLocation;//最后一次定位点
    /**
     * While this is true, onCameraMove stops moving mStartPt and onCameraIdle stops reloading
     * bikes, so a drawn route is not wiped by camera changes. onMarkerClick sets it;
     * centerToMyLocation, location, cancelling a reservation and the back key clear it.
     */
    private boolean isRoute;//是否正在查询路线
    private Marker startMarker;//起点标记
    /**
     * Set only in onCreate. When it is false, onStart checks again for a logged-in user, so a
     * login made after the activity was created still triggers the unfinished-order lookup.
     */
    private boolean isLogin;//是否登录

    /**
     * The single timer and task pair is shared by the 10-second ride poll from startRide and the
     * 1-second reservation countdown from startAppointment. cancelTimer stops whichever is
     * running. startRide creates a new pair only when both are null.
     */
    private TimerTask task;
    /**
     * mStartPt is the route origin: it follows the visible centre while no route is shown, then
     * becomes the first route point. mEndPt is the tapped marker. currentLng is the centre used
     * for the bike query. startLng and finishLng are the camera centres when a move starts and
     * when it goes idle.
     */
    private LatLng mStartPt, mEndPt, currentLng, finishLng, startLng;
    /**
     * Filled synchronously by the Geocoder in getAddress, or later by the NETWORK_ADDRESS reply
     * when the web geocoding fallback runs.
     */
    private String addressStr;
    /**
     * Marker whose MarkerInfo is flagged closest. Its info window opens when it is added and is
     * hidden as soon as the camera starts moving.
     */
    private Marker myMarker;
    private View infoView;
    /**
     * Read once in onMapReady, right after the camera is moved to zoom 16, so it holds 16 and is
     * sent as the scale of every bike query.
     */
    private int zoomLevel;
    /**
     * Reservation length in seconds: 60 * 15 = 900. CURRENT_DELAY is reset to this and counts down
     * by one on each APPOINTMENT tick.
     */
    private int TOTAL = 60 * 15;
    private int CURRENT_DELAY=0;

    private boolean isFirstSearch=true;

    private Timer timer;
    /**
     * Current ride order. It is set by unlock replies and by the unfinished-order reply, and is
     * read by LockStateService, the order-state requests and the no-charge report.
     */
    private long order_id;
    private String strCode;
    private boolean isriding=false;
    private View mapView;
    private MessageReceiver messageReceiver;
    /**
     * Sent as the reservation action. "0" is set when the reservation is cancelled. The
     * NETWORK_APPOINTMENT reply starts the countdown only when this equals "1".
     */
    private String action="";
    /**
     * Set to 0 after a Bluetooth unlock reply and to 1 after a lock reply. It selects the branch
     * in NETWORK_LOCK_STATE and is sent to the server by bluetoothLockState.
     */
    private int lockAction;
    private String lockid;

    /**
     * Sent as isEnable with the unlock request. It also chooses bluetoothUnlock when true and
     * plain unlockRun when false after a scan. It is kept in step with adapter state changes by
     * MessageReceiver.
     */
    private boolean isBlueToothEnable;
    /**
     * Set once the service is bound. onDestroy unbinds only when this is true, and startToCapture
     * uses it to avoid binding twice.
     */
    private boolean isBleInit;
    private Polyline polyLine;
    /**
     * startToCapture resets isBluetoothSuccess and isDialogShow together before each scan. The
     * disconnect broadcast and the 10-second timeout both run the network unlock fallback only
     * when neither is set, so the fallback runs at most once per attempt.
     */
    private boolean isBluetoothSuccess;//是否为蓝牙开锁成功
    private boolean isDialogShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(MapsActivity.this,R.color.black_color);
        setContentView(R.layout.activity_maps);
        ActivityTaskManager.getInstance().putActivity(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapView=mapFragment.getView();//获取控件
        // The client is built only once per activity. onStart and onStop then reconnect and
        // disconnect it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this) //connect 时需用到此参数
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)//api定位
                    .build();
        }
        mGoogleApiClient.connect();
        // Builds the high-accuracy request and starts an asynchronous settings check. A successful
        // result starts location updates, and a result that needs resolution shows the system
        // dialog.
        createLocationRequest();//设置精度
        // Must run before the ll_riding_math visibility check below, which reads a bound view.
        ButterKnife.bind(this);

        // A non-null user counts as logged in. While the riding panel is hidden, which it is on
        // first creation, the server is asked for an unfinished order so that an ongoing ride is
        // shown again.
        if(getUser_2()!=null){
            isLogin=true;
            if(ll_riding_math.getVisibility()==View.GONE) {
                new Thread(noFinishedRun).start();
            }
        }else{
            isLogin=false;
        }
        // Receives Bluetooth state, GATT and ride-end broadcasts for the life of the activity;
        // onDestroy unregisters it.
        registerMessageReceiver();

        // One shared view with no parent. The info window adapter returns it for every marker.
        infoView = LayoutInflater.from(this).inflate(
                R.layout.layout_info_window, null);
        // Requests an advertisement on each creation. A successful reply opens an
        // AdvertisingDialog through NETWORK_ADVERTISING.
        new Thread(adRun).start();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng myPlace = new LatLng(55.7701592, 37.6239311);//移动初始位置
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPlace,16.0f));//移动地图到这个位置，缩放级别16
        UiSettings uiSettings=mMap.getUiSettings();//取消地图上的控件
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraIdleListener(this);

        zoomLevel = (int) mMap.getCameraPosition().zoom;
        // Because getInfoWindow returns a non-null view, the map uses it as the whole window and
        // never calls getInfoContents.
        GoogleMap.InfoWindowAdapter adapter=new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return infoView;
            }
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        };
        mMap.setInfoWindowAdapter(adapter);
    }

    /**
     * Called from onConnected. When location permission is missing it only requests it. Otherwise
     * it centres on the first location found in this order: the fused last location, the network
     * location from Utils, then the "lat,lng" string saved by onPause. If none is found, the
     * camera stays where it is.
     */
    private void setUpMap() {
        //判断权限,mMap.setMyLocationEnabled(true)需要权限的支持
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {//没有权限时获取权限
            ActivityCompat.requestPermissions(this,new String[] {
                    android.Manifest.permission.ACCESS_FINE_LOCATION }, LOCATION_PERMISSION_REQUEST_CODE);
        }else{//有权限时获取当前位置
            mMap.setMyLocationEnabled(true);//获取我当前位置的图层，所以上面需要获取权限
            LocationAvailability locationAvailability= LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
            // When availability is null, nothing further is done: no centring and no updates.
            if (locationAvailability != null) {
                mLastLocation= LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                //因为手机位置信息会有延迟的情况，所以建议注册监听器，以免有获取不到位置的时候会报错
                if(mLastLocation!=null){//不等于空表示没异常
                    centerToMyLocation();//定位到中心点
                }else{//一般由于没有开启定位功能的时候会出现，或模拟器开启时,此种情况下不会出现弹窗
                    if(Utils.getLocationByNetwork(this)!=null){//开启了网络定位功能
                        mLastLocation=Utils.getLocationByNetwork(this);
                        centerToMyLocation();
                    }else{
                        if(DataUtil.hasLatlng()){//如果内存中有上次保存的数据时,获取数据
                            // The saved string has the form "lat,lng", so "12.5,45.25" splits into
                            // 12.5 and 45.25. A string without a comma would throw here on the
                            // main thread.
                            LatLng latlng=new LatLng(Double.parseDouble(PreferenceUtil.getRecordLatlng().split(",")[0])
                                    ,Double.parseDouble(PreferenceUtil.getRecordLatlng().split(",")[1]));
                            currentLng=latlng;
                            location(latlng);
                        }
                    }
                    // Starts updates only on this fallback path. Later fixes reach mLastLocation
                    // through onLocationChanged.
                    startLocationUpdates();
                }
            }
        }
    }

    /**
     * Adds one marker per MarkerInfo with a shared icon at z-index 5, and stores the MarkerInfo as
     * the marker's tag for onMarkerClick. The latitude and longitude strings must parse as
     * doubles. When several entries are flagged closest, the last one becomes myMarker.
     */
    private void addOverlays(List<MarkerInfo> list) {
        BitmapDescriptor icon= BitmapDescriptorFactory.fromResource(R.mipmap.stable_cluster_marker_one_normal);
        for(MarkerInfo marker : list){
            LatLng markerLatLng = new LatLng(Double.parseDouble(marker.getLatitude()),Double.parseDouble(marker.getLongitude()));
            MarkerOptions markerOptions = new MarkerOptions()
                                            .position(markerLatLng)
                                            .icon(icon)
                                            .zIndex(5f);
            Marker addMarker = mMap.addMarker(markerOptions);
            // Boolean.parseBoolean is true only for "true", ignoring case, so any other text
            // leaves the marker unflagged.
            if(marker.getIsClosest() !=null&&Boolean.parseBoolean(marker.getIsClosest())) {
                addMarker.showInfoWindow();//显示窗体标题
                myMarker = addMarker;
            }
            addMarker.setTag(marker);
        }
    }

    /**
     * Hides the centre pin image and replaces any earlier start marker, so at most one start
     * marker is on the map.
     */
    private void addStartMarker(LatLng latLng) {
        ivIcon.setVisibility(View.GONE);
        if (startMarker != null) startMarker.remove();
        BitmapDescriptor icon= BitmapDescriptorFactory.fromResource(R.mipmap.search_center_ic);
        MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(icon)
                        .zIndex(5f);
        startMarker = mMap.addMarker(markerOptions);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        setUpMap();//设置地图
        if(mLocationUpdateState){//精度设置完成后开始请求更新
            startLocationUpdates();
        }
    }//GoogleApiClient成功连接后调用

    @Override
    public void onConnectionSuspended(int i) {
    }

    private boolean mLocationUpdateState;
    /**
     * Only stores the fix. The camera does not follow it; later requests and onPause read it.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation=location;
    }

    //GoogleApiClient连接失败调用
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    //mark点击事件
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(marker!=null){
            //判断是否有其他标点是展开状态，如果有让其收起并设置改为非展开状态
            if (marker.isInfoWindowShown())marker.hideInfoWindow();
            mEndPt = marker.getPosition();//目的地
            if(isriding){
            }else{
                isRoute=true;
                llBike.setVisibility(View.VISIBLE);
                llRoutePlanning.setVisibility(View.VISIBLE);
                llAppointment.setVisibility(View.GONE);
                //获取我当前的位置信息
                LatLng start=null;
                if(mLastLocation!=null) start=new LatLng(mLastLocation.getLatitude(),mLastLocation.getLongitude());
                //查询并显示路线以及地址，显示开锁
                if(mEndPt!=null){
                    // The Geocoder lookup is synchronous. If it falls back to AddressThread, the
                    // text set below is the previous addressStr until NETWORK_ADDRESS overwrites
                    // it.
                    getAddress(mEndPt);
                    if(addressStr!=null)tvCurrentAddress.setText(addressStr);
                    if (mStartPt == null)mStartPt = start;
                    // Removes the previous route before the new one is drawn by show.
                    if (polyLine!=null)polyLine.remove();
                    if (mStartPt != null)new Thread(routeRun).start();
                }
                MarkerInfo markerInfo= (MarkerInfo) marker.getTag();
                if(markerInfo!=null){
                    String lockNo=markerInfo.getLock_no();
                    tvBicycleNumber.setText(lockNo);
                }
            }
        }
        return true;
    }
    /**
     * While no route is shown, mStartPt follows the visible centre, so a route drawn later starts
     * from where the user left the map.
     */
    public void onCameraMove() {
        if (!isRoute) mStartPt = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
    }//地图放大缩小移动完毕

    /**
     * Reloads bikes only when the centre has moved far enough from currentLng, the centre of the
     * last query. The threshold is half the screen divided by ratio = 16/zoom. For example, at
     * zoom 16 on a 1080 px wide screen, an x move over 540 px triggers it; at zoom 8, ratio 2,
     * over 270 px.
     */
    public void onCameraIdle() {
        finishLng = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
        // startLng only detects whether the camera moved at all. The distance is measured from
        // currentLng, and nothing happens while currentLng is null.
        if (startLng != null) {//如果地图中心点有变化时
            if ((startLng.latitude!=finishLng.latitude)||(startLng.longitude!=finishLng.longitude)) {
                Projection projection = mMap.getProjection();
                if (currentLng != null) {
                    Point startPoint = projection.toScreenLocation(currentLng);
                    Point finishPoint = projection.toScreenLocation(finishLng);
                    if (startPoint != null && finishPoint != null) {
                        double distanceX = Math.abs(finishPoint.x - startPoint.x);
                        double distanceY = Math.abs(finishPoint.y - startPoint.y);
                        double ratio = 16.0f / mMap.getCameraPosition().zoom;//除以原来最低显示区域
                        DisplayMetrics dm = new DisplayMetrics();//当前屏幕尺寸
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int width = dm.widthPixels;
                        int height = dm.heightPixels;
                        if (distanceX > width / (2 * ratio) || distanceY > height / (2 * ratio)) {
                            currentLng = finishLng;
                            if (!isRoute) {//如果不是路线查询状态
                                AnimationUtil.jumpAnimation(ivIcon);//地图中心点动画
                                AnimationUtil.rotaAnimation(iv_map_animation);//渐隐渐入动画
                                mMap.clear();//清除地图上的点
                                new Thread(latlngRun).start();
                            }
                        }
                    }
                }
            }
        }
    }//moveCamera(CameraUpdate), animateCamera(CameraUpdate)or 触摸屏幕时回调

    @Override
    public void onCameraMoveStarted(int i) {
        startLng = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
        if (myMarker != null) myMarker.hideInfoWindow();//隐藏myMarker标记的Window内容
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mGoogleApiClient.isConnected())mGoogleApiClient.connect();
        if (getUser_2()!=null) {
            new Thread(userRun).start();
            new Thread(card).start();
        }
        if(!isLogin){
            if(getUser_2()!=null&&ll_riding_math.getVisibility()==View.GONE) {
                new Thread(noFinishedRun).start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();//销毁
    }

    /**
     * Uses the device Geocoder for the first address line. On IOException, an empty list, a null
     * address or a null line, it starts AddressThread, whose result arrives through
     * NETWORK_ADDRESS.
     */
    private void getAddress(LatLng latLng){
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> list = geocoder.getFromLocation(
                    latLng.latitude,
                    latLng.longitude,
                    1);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);
                if (address != null) {
                    if (address.getAddressLine(0) != null) {
                        addressStr=address.getAddressLine(0);
                    } else {
                        new AddressThread(latLng).start();
                    }
                } else {
                    new AddressThread(latLng).start();
                }
            } else {
                new AddressThread(latLng).start();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            new AddressThread(latLng).start();
        }
    }




    //检查权限后开始请求位置更新
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION }
                    ,LOCATION_PERMISSION_REQUEST_CODE);
        }else{
            //LocationRequest, LocationListener对象开始请求定位，结果处理流程： -》 onLocationChanged(Location)
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,mLocationRequest,this);
        }
    }

    private LocationRequest mLocationRequest;
    /**
     * Interval 10 s, fastest 5 s, high accuracy. The settings check runs through the client.
     * RESOLUTION_REQUIRED opens a dialog whose result returns as REQUEST_CHECK_SETTINGS, and
     * SUCCESS sets mLocationUpdateState and starts updates. Any other status code is ignored.
     */
    protected void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);  //设置接受位置更新之间需要的大致间隔。（这里设置为10秒）
        mLocationRequest.setFastestInterval(5000);//设置间隔的最快的比率，
        //并指定这个客户可以处理（这里设置5秒）
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);//PRIORITY_HIGH_ACCURACY设置最有可能获取位置的精度
        //LocationSettingsRequest对象真正请求的是执行的location请求
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        //LocationSettingsResult是从系统设置中获得的位置设置结果，这个LocationSettingsResult可以返回LocationSettingsStates对象
        //对象包含初始化位置要求和总的请求的设备位置相关问题
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {//返回结果
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();//状态
                switch(status.getStatusCode()){//定位类型
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED://需要用户改变定位设置
                        try {//可能显示对话框，要求用户允许请求location
                            status.startResolutionForResult(MapsActivity.this,REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SUCCESS:
                        mLocationUpdateState=true;
                        startLocationUpdates();//开始请求更新
                        break;
                }
            }
        });
    }//LocationRequest：用来允许用户请求关于的精度定位

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){//处理从搜索结果返回的结果
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
           switch (requestCode){
               case REQUEST_CHECK_SETTINGS:
                   mLocationUpdateState=true;
                   startLocationUpdates();//开始请求更新
                   break;
               case PLACE_AUTOCOMPLETE_REQUEST_CODE:
                   // Sets currentLng before calling location, because latlngRun queries around
                   // currentLng rather than the argument.
                   Place place = PlaceAutocomplete.getPlace(this, data);
                   LatLng latLng=place.getLatLng();
                   currentLng=latLng;
                   location(latLng);
                   break;
               case BLUETOOTH_REQUEST:
                   // The user enabled Bluetooth, so the following scan will take the Bluetooth
                   // unlock path.
                   isBlueToothEnable = true;
                   startScan();
                   break;
               // The scanner returns identity "1" with a scanned text in "result". Otherwise the
               // user typed a number, which comes back in "code" and is used without checks.
               case GO_TO_CAMERA://判断是否为智能硬件的二维码
                   //识别码识别扫描成功回调
                   if(data.getStringExtra("identity").equals("1")){//智能硬件
                       strCode = data.getExtras().getString("result");//车辆id
                       Log.e(TAG,"自行车编号:"+strCode);
                       if(!TextUtils.isEmpty(strCode)){
                           if (strCode.contains("=")) {
                               // The limit of -1 keeps trailing empty parts, and index 1 is the
                               // text between the first and second "=". So "abc=0123456789" gives
                               // "0123456789", while "abc=" gives an empty lockid and no request.
                               String[] splitCode=strCode.split("=", -1);
                               lockid = splitCode[1];
                               tvBikeNo.setText(lockid);
                               if(!TextUtils.isEmpty(lockid)){
                                   if(isBlueToothEnable){
                                       new Thread(bluetoothUnlock).start();
                                   }else{
                                       new Thread(unlockRun).start();
                                   }
                               }
                           } else {
                               // Text without "=" is accepted only as exactly 10 digits. In that
                               // case tvBikeNo is not updated.
                               if(strCode.length()==10&&isNumber(strCode)){
                                   lockid=strCode;
                                   if(isBlueToothEnable){
                                       new Thread(bluetoothUnlock).start();
                                   }else{
                                      new Thread(unlockRun).start();
                                   }
                               }else{
                                   UIHelper.showToast(MapsActivity.this, getString(R.string.InvalidTwoDimensionalCode));
                               }
                           }
                       }else{
                           UIHelper.showToast(MapsActivity.this, getString(R.string.InvalidTwoDimensionalCode));
                       }
                   }else{//手动输入编号
                       lockid = data.getStringExtra("code");
                       if(isBlueToothEnable){
                           new Thread(bluetoothUnlock).start();
                       }else{
                           new Thread(unlockRun).start();
                       }

                   }
                   break;
               // Request code used when MyHandler case 25 opens OpenLockProgressActivity.
               // RESULT_OK from it starts ride tracking and shows the riding panel.
               case 11:
                   startRide();
                   setViewGone();
                   break;
           }
        }else{
            if(requestCode==PLACE_AUTOCOMPLETE_REQUEST_CODE){//google搜索配置
                if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    UIHelper.showToast(this,status.getStatusMessage());
                }
            }else if(requestCode==BLUETOOTH_REQUEST&&resultCode==RESULT_CANCELED){
                // A declined Bluetooth prompt still opens the scanner, but with the flag false the
                // scan result uses the network-only unlock. The flag is read only after the scan
                // returns, so the order of these two lines has no effect.
                startScan();
                isBlueToothEnable = false;
            }
        }
    }

    /**
     * Shows the riding panel and hides the bike panel. The riding panel's visibility is also read
     * as a ride marker by onCreate, onStart and noFinishedRun.
     */
    private void setViewGone() {
        ll_riding_math.setVisibility(View.VISIBLE);
        llBike.setVisibility(View.GONE);
    }

    //判断是否为数字
    private boolean isNumber(String str) {
        boolean isNum=true;
        char c;
        for(int i=0;i<str.length();i++) {
            c=str.charAt(i);//截取单个字符，返回char类型
            if(!Character.isDigit(c)) {
                isNum=false;
                break;
            }
        }
        return isNum;
    }

    /**
     * Starts LockStateService with the order id unless Utils reports it already running, and marks
     * the ride active. The first poll tick fires at once and then every 10 s, posting 60, which
     * reruns noFinishedRun. That lookup calls this method again on success, and the null check
     * keeps it from stacking timers. While a reservation countdown holds timer and task, no poll
     * is created.
     */
    private void startRide(){
        //查询骑行信息
        if(!Utils.isServiceWork(this,"com.torviria.russia.ui.map.LockStateService")){
            Intent intent = new Intent(this, LockStateService.class);
            intent.putExtra("orderId", String.valueOf(order_id));
            startService(intent);
        }
        isriding=true;
        if(timer ==null && task ==null){
            timer = new Timer();
            task = new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(60);
                }
            };
            timer.schedule(task, 0, 10000);
        }
    }

    @Override
    protected void onPause() {//暂停
        super.onPause();
        if(mLastLocation!=null&&mGoogleApiClient!=null){
            PreferenceUtil.setRecordLatlng(mLastLocation.getLatitude()+","+mLastLocation.getLongitude());
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,this);
        }
    }

    @Override
    public void onResume() {//恢复
        super.onResume();
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    /**
     * Actions that need an account send a logged-out user to LoginActivity.
     */
    @OnClick({R.id.iv_next,R.id.tv_login,R.id.rl_scan,R.id.iv_position,
            R.id.tv_cancel_appointment,R.id.iv_map_menu,R.id.iv_top_search,
            R.id.rl_lock_no_charge})
    public void onClick(View view){
        Intent i;
        switch (view.getId()){
            case R.id.iv_next:
                if(getUser_2()!=null){
                    i=new Intent(this,MyActivity.class);
                    startActivity(i);
                }else{
                    i=new Intent(this,LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.iv_top_search://地址搜索
                try{
                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this);
                    startActivityForResult(intent,PLACE_AUTOCOMPLETE_REQUEST_CODE);
                }catch (GooglePlayServicesRepairableException|GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                // Only the first search disables the button for 2 s, which blocks a second tap
                // while the autocomplete screen opens.
                if(isFirstSearch){
                    ivTopSearch.setClickable(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivTopSearch.setClickable(true);
                        }
                    },2000);
                    isFirstSearch=false;
                }
                break;
            case R.id.tv_login:
                if(getUser_2()!=null){
                    // Opens recharge only for a user who has not recharged and has not used a
                    // coupon. Otherwise a logged-in tap does nothing.
                    if(!getUser_2().isrecharge()&&!getUser_2().isrecharge()&&!PreferenceUtil.getCouponUsed()){
                        i=new Intent(this,RechargeActivity.class);
                        startActivity(i);
                    }
                }else{
                    i=new Intent(this,LoginActivity.class);
                    startActivity(i);
                }
                break;
            // Hides the panel, stops the countdown and sends action "0" with the number shown in
            // tvAppointCode, then recentres and reloads bikes.
            case R.id.tv_cancel_appointment:
                llBike.setVisibility(View.GONE);
                cancelTimer();
                isRoute=false;
                action="0";
                new Thread(appointRun).start();
                centerToMyLocation();
                break;
            // Asks for confirmation before noChargeRun reports the current order_id.
            case R.id.rl_lock_no_charge:
                SureOrCancelDialog followDialog=new SureOrCancelDialog(this,
                        getString(R.string.SubmitException),
                        new SureOrCancelDialog.SureButtonClick() {
                            @Override
                            public void onSureButtonClick() {
                                new Thread(noChargeRun).start();
                            }
                        });
                followDialog.show();
                break;
             //地图定位
            case R.id.iv_position:
                centerToMyLocation();
                break;
            case R.id.iv_map_menu:
                if(getUser_2()!=null){
                    CustomServiceDialog dialog=new CustomServiceDialog(this);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    WindowManager m = getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    // The dialog spans 95% of the screen width, so a 1080 px screen gives 1026 px.
                    p.width = (int) (d.getWidth() * 0.95);
                    dialog.getWindow().setAttributes(p);     //设置生效
                    dialog.show();
                }else{
                    i=new Intent(this,LoginActivity.class);
                    startActivity(i);
                }
                break;
            // A user who has not recharged may scan only after using a coupon; otherwise
            // RechargeActivity opens. A recharged user with a balance of zero or less gets a
            // toast; otherwise scanning starts.
            case R.id.rl_scan:
                if(getUser_2()!=null){
                    if(!getUser_2().isrecharge()){
                        if(PreferenceUtil.getCouponUsed()){
                            startToCapture();
                        }else{
                            i=new Intent(this,RechargeActivity.class);
                            startActivity(i);
                        }
                    }else if(getUser_2().getAccountBalance()<=0){
                        UIHelper.showToast(this,R.string.YourBalanceIsInsufficient);
                    }else{
                        startToCapture();
                    }
                }else{
                    i=new Intent(this,LoginActivity.class);
                    startActivity(i);
                }
                break;
            default:
        }
    }

    /**
     * Refuses to start while riding or while a Bluetooth unlock is still waiting for its state
     * check. It then resets the per-attempt flags. If the service already exists, it scans or asks
     * to enable Bluetooth. If the service is bound but absent, it asks to enable Bluetooth.
     * Otherwise it binds the service, and the connection callback continues the flow.
     */
    private void startToCapture(){
        if(isriding||!isBluetoothClickable){
            UIHelper.showToast(this,R.string.YouHaveNotCompletedTheOrder);
        }else{
            isDialogShow=false;
            isBluetoothSuccess=false;
            if(getMyApplication().getBluetoothLeService()!=null){
                if(isBleEnable()){
                    startScan();
                }else{
                    IntentUtil.openBluetooth(MapsActivity.this, BLUETOOTH_REQUEST);
                }
            }else if(isBleInit){
                IntentUtil.openBluetooth(MapsActivity.this, BLUETOOTH_REQUEST);
            }else{
                initBLE();
            }
        }
    }
    /**
     * The scan result returns to onActivityResult as GO_TO_CAMERA.
     */
    private void startScan(){
        Intent intent=new Intent(this,CaptureActivity.class);
        startActivityForResult(intent,GO_TO_CAMERA);
    }

    /**
     * Clears all markers and routes, and moves the camera at zoom 16 to the last fix or else the
     * saved position, setting currentLng to match. It then reloads bikes. When neither position
     * exists, currentLng keeps its previous value. If that is still null, latlngRun fails inside
     * its try block and posts code 5.
     */
    private void centerToMyLocation() {
        isRoute=false;
        mMap.clear();//清除地图上的点
        if(mLastLocation!=null){
            LatLng currentLocation=new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            currentLng=currentLocation;
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,16.0f));
        }else{
            if(DataUtil.hasLatlng()){//如果内存中有上次保存的数据时,获取数据
                LatLng currentLocation=new LatLng(Double.parseDouble(PreferenceUtil.getRecordLatlng().split(",")[0])
                        ,Double.parseDouble(PreferenceUtil.getRecordLatlng().split(",")[1]));
                currentLng=currentLocation;
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,16.0f));
            }
        }
        AnimationUtil.rotaAnimation(iv_map_animation);
        llBike.setVisibility(View.GONE);
        if(ivIcon.getVisibility()==View.GONE)ivIcon.setVisibility(View.VISIBLE);
        new Thread(latlngRun).start();
    }
    /**
     * Callers must set currentLng to latLng first, because the bike query reads currentLng.
     */
    private void location(LatLng latLng) {
        isRoute=false;
        mMap.clear();//清除地图上的点
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,16.0f));
        AnimationUtil.rotaAnimation(iv_map_animation);
        llBike.setVisibility(View.GONE);
        new Thread(latlngRun).start();
    }
    //设置中心点
    private void locationCenter(float time,LatLng startPt,LatLng endPt) {
        int topHeight=llBike.getHeight();
        int mapHeight = mapView.getHeight();
        LatLng center=new LatLng((startPt.latitude+endPt.latitude)/2,(startPt.longitude+endPt.longitude)/2);
        CameraUpdate cameraUpdate;
        if(time<=1000){
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, 16.00f+time/2000);//16.0
        }else{
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, 16.00f-time/1500);
        }
        mMap.moveCamera(cameraUpdate);
        Point point = mMap.getProjection().toScreenLocation(center);
        // Scrolls by the difference between (mapHeight − topHeight)/2 and the midpoint's screen y.
        // With a 1600 px map, a 400 px panel and the midpoint at y 800, that is scrollBy(0, −200).
        cameraUpdate = CameraUpdateFactory.scrollBy(0, (mapHeight-topHeight)/2-point.y);
        mMap.animateCamera(cameraUpdate);
    }

    /**
     * Covers the Bluetooth state, GATT and ride-end actions handled by MessageReceiver.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        registerReceiver(messageReceiver, SampleGattAttributes.makeGattUpdateIntentFilter());
    }

    /**
     * Starts the reservation countdown with a first tick at once and then one every second. It
     * replaces timer and task without cancelling them, so cancelTimer should run first if a timer
     * may exist.
     */
    private void startAppointment(){
        CURRENT_DELAY=TOTAL;
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
               handler.sendEmptyMessage(APPOINTMENT);
            }
        };
        timer.schedule(task, 0, 1000);
    }
    /**
     * Nulls both fields after cancelling so startRide and startAppointment can create new ones.
     */
    public void cancelTimer(){
        if (task!= null){
            task.cancel();
            task =null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer =null;
        }
    }

    /**
     * Converts each route's "lat"/"lng" string pairs to LatLng. After the loop, lineOptions and
     * points belong to the last route, so only that route is drawn and used for the start marker
     * and camera. The caller guarantees routes is non-empty, and the last path needs at least one
     * point for get(0).
     */
    private void show(List<List<HashMap<String, String>>> routes,float time) {
        ArrayList<LatLng> points = null;//经度和维度的重叠包装
        PolylineOptions lineOptions = null;//路线配置
        for (int i = 0; i < routes.size(); i++) {//
            points = new ArrayList<LatLng>();//经纬度
            lineOptions = new PolylineOptions();//路径配置
            List<HashMap<String, String>> path = routes.get(i);
            for (int j = 0; j < path.size(); j++) {//获取经纬度数值
                HashMap<String, String> point = path.get(j);
                double lat = Double.parseDouble(point.get("lat"));//纬度
                double lng = Double.parseDouble(point.get("lng"));//经度
                LatLng position = new LatLng(lat, lng);//加入经纬度列表集合
                points.add(position);
            }
            lineOptions.addAll(points);//结果绘制在地图上 points
            lineOptions.width(6);//宽度
            lineOptions.color(Color.BLUE);//颜色
        }
        polyLine=mMap.addPolyline(lineOptions);//路线
        mStartPt=points.get(0);
        addStartMarker(points.get(0));
        locationCenter(time,points.get(0),points.get(points.size()-1));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(llBike.getVisibility()==View.VISIBLE){
                llBike.setVisibility(View.GONE);
                isRoute=false;
            }else{
                if ((System.currentTimeMillis() - exitTime) > 2000){
                    UIHelper.showToast(MapsActivity.this,R.string.PressAgainToExitTheProgram);
                    exitTime = System.currentTimeMillis();
                }else {
                    if(isriding){
                        moveTaskToBack(true);
                    }else{
                        MapsActivity.this.finish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        unregisterReceiver(messageReceiver);
        isriding=false;
        if(isBleInit){
            unbindService(connection);
            if(connection != null){
                connection = null;
            }
        }else{
            if(connection != null){
                connection = null;
            }
        }
        if (getMyApplication().getBluetoothLeService() != null) {
            getMyApplication().getBluetoothLeService().close();
            getMyApplication().setBluetoothLeService(null);
        }
    }

    /**
     * Starting the service as well as binding it keeps it running independently of the binding.
     * isBleInit is set before the connection callback arrives.
     */
    private void initBLE(){
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        startService(gattServiceIntent);
        bindService(gattServiceIntent, connection, BIND_AUTO_CREATE);
        isBleInit = true;
    }

    private boolean isBleEnable(){
        final BluetoothManager mBluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Expects a hex string of at least 16 bytes. The first 16 bytes are decrypted with the shared
     * key and re-encoded as uppercase hex, and the prefix chooses the branch. The progress dialog
     * is dismissed for every reply of valid length.
     */
    private void parseData(String value){
        byte[] input=HexUtils.hexStringToBytes(value);
        if(input==null||input.length<16){
            return;
        }
        byte[] x=new byte[16];
        System.arraycopy(input,0,x,0,16);
        byte[] data=BluetoothLeService.Decrypt(x, SampleGattAttributes.key);
        String originData= HexUtils.bytesToHexString(data).toUpperCase();
        UIHelper.dismiss();
        // Copies bytes 3 to 6 of the reply into token, then sends BLUETOOTH_THREE after 1 s. Every
        // later command reads token, so this copy must come first.
        if(originData.startsWith("0602")){
            //token值
            if(data != null && data.length == 16&&data[0] == 6&&data[1] == 2){
                token[0]=data[3];
                token[1]=data[4];
                token[2]=data[5];
                token[3]=data[6];
                handler.sendEmptyMessageDelayed(BLUETOOTH_THREE,1000);
            }
        }else if(originData.startsWith("0202")){
            if(originData.startsWith("020201FF")){
               Log.e(TAG,"获取电量失败");
            }else{
                // Takes hex characters 6 and 7, that is data[3]: "0202014B" gives "4B", which is
                // logged as 75.
                String size=originData.substring(6, 8);
                Log.e(TAG,"当前电量："+Integer.parseInt(size, 16));
            }
        }else if(originData.startsWith("0502")){
            // Any reply with this prefix other than the listed failure sets lockAction 0, marks
            // success and blocks new scans. After 3 s it asks the server for the order state
            // through lockState.
            if (originData.startsWith("05020101")) {
                Log.e(TAG,"开锁失败");
            } else {
                Log.e(TAG,"开锁成功");
                lockAction=0;
                isBluetoothSuccess=true;
                isBluetoothClickable=false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(lockState).start();
                    }
                },3000);
            }
        }else if(originData.startsWith("050F")){
            // The listed reply sends the BLUETOOTH_TWO command and marks success. Any other reply
            // with this prefix shows the lockIsOpen toast.
            if (originData.startsWith("050F0101")) {
                handler.sendEmptyMessage(BLUETOOTH_TWO);
                Log.e(TAG,"当前操作：锁已关闭");
                isBluetoothSuccess=true;
            } else {
                Log.e(TAG,"当前操作：锁已开启");
                UIHelper.showToast(this,R.string.lockIsOpen);
            }
        }else if(originData.startsWith("050D")){
            if (originData.startsWith("050D0101")) {
                Log.e(TAG,"当前操作：复位失败");
            } else {
                Log.e(TAG,"当前操作：复位成功");
            }
        }else if(originData.startsWith("0508")){
            // A successful reply sets lockAction 1 and, like the unlock branch, checks the order
            // state 3 s later.
            if (originData.startsWith("05080101")) {
                Log.e(TAG,"当前操作：上锁失败");
            } else {
                Log.e(TAG,"当前操作：上锁成功");
                lockAction=1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(lockState).start();
                    }
                },3000);
            }
        }else if(originData.startsWith("0505")){
            if (originData.startsWith("05050101")) {

            } else {

            }
        }else if(originData.startsWith("CB0503")){
            byte[] openCommand = new byte[16];
            openCommand[0] = 0x05;
            openCommand[1] = 0x04;
            openCommand[2] = 0x06;
            openCommand[3] = SampleGattAttributes.password[0];
            openCommand[4] = SampleGattAttributes.password[1];
            openCommand[5] = SampleGattAttributes.password[2];
            openCommand[6] = SampleGattAttributes.password[3];
            openCommand[7] = SampleGattAttributes.password[4];
            openCommand[8] = SampleGattAttributes.password[5];
            openCommand[9] = token[0];
            openCommand[10] = token[1];
            openCommand[11] = token[2];
            openCommand[12] = token[3];
            openCommand[13] = 0;
            openCommand[14] = 0;
            openCommand[15] = 0;
            MyApplication.getContext().getBluetoothLeService().writeCharacteristic(openCommand);
        }
    }

    /**
     * Created with this activity during field initialisation on the main thread, so every
     * handleMessage runs on the UI thread.
     */
    private MyHandler handler = new MyHandler(this);
    private long exitTime = 0;
    /**
     * Cleared when a Bluetooth unlock succeeds, which blocks startToCapture. It is set again by
     * the order-state reply, or by a failure after success.
     */
    private boolean isBluetoothClickable = true;
    /**
     * Holds four bytes from the token reply in parseData. It stays all zero until that reply
     * arrives.
     */
    private byte[] token=new byte[4];
    /**
     * Command written by BLUETOOTH_ZERO after services are discovered. Its reply fills token.
     */
    byte[] gettoken = {0x06, 0x01, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Rebuilt as a new array by BLUETOOTH_TWO and BLUETOOTH_THREE before each write.
     */
    byte[] sendDataBytes=null;//发送的数据
    /**
     * On connect, it publishes the service through MyApplication only if initBluetooth succeeds,
     * then asks to enable Bluetooth or opens the scanner. If initBluetooth fails, nothing is
     * stored, and a later startToCapture takes the isBleInit branch.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MyApplication.getContext().setBluetoothLeService(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, name.getClassName());
            BluetoothLeService bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (bluetoothLeService.initBluetooth()) {
                MyApplication.getContext().setBluetoothLeService(bluetoothLeService);
                BluetoothAdapter mBluetoothAdapter = bluetoothLeService.getmBluetoothAdapter();
                if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {//蓝牙未开启
                    IntentUtil.openBluetooth(MapsActivity.this, BLUETOOTH_REQUEST);
                } else if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    isBlueToothEnable=true;
                    startScan();
                }
            }
        }
    };

    /**
     * GATT connected is ignored. Services discovered sends the token request after 2 s. Real data
     * goes to parseData. A disconnect starts the network unlock fallback once, if the Bluetooth
     * unlock has not succeeded. The end action stops polling and the service, then fetches the
     * finished order for RideResultActivity.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            switch (action){
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Turning Bluetooth off closes and clears the shared service, so the next
                    // startToCapture does not reuse a closed one.
                    if(BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_ON){
                        isBlueToothEnable=true;
                    }else if(BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_OFF){
                        isBlueToothEnable=false;
                        if (getMyApplication().getBluetoothLeService() != null) {
                            getMyApplication().getBluetoothLeService().close();
                            getMyApplication().setBluetoothLeService(null);
                        }
                        UIHelper.dismiss();
                    }
                    break;
                case "com.torviria.russia..ACTION_GATT_CONNECTED":
                    break;
                case "com.torviria.russia..ACTION_GATT_DISCONNECTED":
                    UIHelper.dismiss();
                    // Shares the isDialogShow guard with the 10-second timeout in
                    // NETWORK_BLUETOOTH, so only one of them runs the fallback.
                    if(!isDialogShow){
                        if(!isBluetoothSuccess){
                            new Thread(unlockRun).start();
                            isDialogShow=true;
                        }
                    }
                    break;
                case "com.nokelock..ACTION_GATT_SERVICES_DISCOVERED":
                    handler.sendEmptyMessageDelayed(BLUETOOTH_ZERO, 2000);
                    break;
                case "com.torviria.russia..ACTION_BLE_REAL_DATA":
                    String data = intent.getStringExtra("data");
                    parseData(data);
                    break;
                case "com.torviria.russia..ACTION_END":
                    cancelTimer();
                    tvTime.setText("--");
                    isriding=false;
                    ll_riding_math.setVisibility(View.GONE);
                    Intent serviceIntent=new Intent(MapsActivity.this, LockStateService.class);
                    stopService(serviceIntent);
                    new Thread(currentOrderRun).start();
                    break;

            }
        }
    }

    /**
     * Stops LockStateService. This no-argument overload is used when the server reports no
     * unfinished order.
     */
    private void stopService(){
        Intent i = new Intent(this, LockStateService.class);
        stopService(i);
    }
    /**
     * Runs on a worker thread and reads currentLng and zoomLevel at that moment. Markers go to
     * message 2. Any exception, including a null currentLng, ends in message 5.
     */
    private Runnable latlngRun=new Runnable() {
        @Override
        public void run() {
            MarkerInfoResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("latitude", currentLng.latitude+"");
                map.put("longitude", currentLng.longitude+"");
                map.put("scale",String.valueOf(zoomLevel));
                String url = "https://sys.bikeshare.example/appGetShareBikeInfo";
                response = JsonParser.getMarkerInfoResponse(getPostRequst(DataUtil.getData(map), url));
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
     * The advertisement reply goes to NETWORK_ADVERTISING. Its URL path is appended to the server
     * base when the dialog is built.
     */
    private Runnable adRun=new Runnable() {
        @Override
        public void run() {
            AdvertisingResponse response = null;
            try {
                response = JsonParser.getAdvertisingResponse(getGetRequst("https://sys.bikeshare.example/appgetadvertisingl"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_ADVERTISING, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Requests a walking route from mStartPt to mEndPt as a query string appended after "?". Both
     * must be non-null, otherwise the exception leads to message 5. The reply goes to message 3.
     */
    private Runnable routeRun=new Runnable() {
        @Override
        public void run() {
            RouteResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("origin", mStartPt.latitude+","+mStartPt.longitude);
                map.put("destination",mEndPt.latitude+","+mEndPt.longitude);
                map.put("sensor","false");
                map.put("mode","walking");
                String url ="http://maps.googleapis.com/maps/api/directions/json?";
                response = JsonParser.getRouteResponse(HttpUtil.getMsg(url + DataUtil.getData(map)));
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
     * Unlocks through the server alone, using the lock number, the user's mobile and, when known,
     * the location. Message 25 then stores order_id and opens the progress screen.
     */
    private Runnable unlockRun=new Runnable() {
        @Override
        public void run() {
            UnlockResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("lockno",lockid);
                map.put("uid",getUser_2().getMobile());
                if(mLastLocation!=null)map.put("location",mLastLocation.getLatitude()+","+mLastLocation.getLongitude());
                String url = "https://sys.bikeshare.example/unlock";
                response = JsonParser.getUnlockResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(25, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Same endpoint with the isEnable flag. The reply carries the order id and the simNo that
     * NETWORK_BLUETOOTH uses as the device address.
     */
    private Runnable bluetoothUnlock=new Runnable() {
        @Override
        public void run() {
            BluetoothUnlockResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("lockno",lockid);
                map.put("uid",getUser_2().getMobile());
                map.put("isEnable",String.valueOf(isBlueToothEnable));
                if(mLastLocation!=null)map.put("location",mLastLocation.getLatitude()+","+mLastLocation.getLongitude());
                String url = "https://sys.bikeshare.example/unlock";
                response = JsonParser.getBluetoothUnlockResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_BLUETOOTH, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Reads the riding panel's visibility from the worker thread. With the panel hidden it asks by
     * user; with a ride shown it asks by order_id. The same runnable serves as the 10 s ride poll.
     */
    private Runnable noFinishedRun=new Runnable() {
        @Override
        public void run() {
            SingleTravelResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                if(ll_riding_math.getVisibility()==View.GONE)map.put("uid",getUser_2().getMobile());
                else map.put("orderId",order_id+"");
                String url ="https://sys.bikeshare.example/getNoFinishedTravelOrder";
                response = JsonParser.getSingleTravelResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_GET_NO_FINISHED, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    private Runnable userRun=new Runnable() {
        // Kept as a field of the runnable and never reset, so a run that throws after an earlier
        // success posts the earlier response again as message 6. card and noChargeRun share this
        // pattern.
        private UserResponse response;
        @Override
        public void run() {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", getUser_2().getMobile());
                String url = "https://sys.bikeshare.example/loaduserinfo";
                response = JsonParser.getUserResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(6, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Sends the number shown in tvAppointCode with the current action value, which is read when
     * the thread runs.
     */
    private Runnable appointRun=new Runnable() {
        @Override
        public void run() {
            BaseResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("lockno", tvAppointCode.getText().toString());
                map.put("uid",getUser_2().getMobile());
                map.put("action",action);
                String url ="https://sys.bikeshare.example/reserveLock";
                response = JsonParser.getBaseResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_APPOINTMENT, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Fetches the order named by order_id after the end broadcast. NETWORK_ORDER then opens
     * RideResultActivity with it.
     */
    private Runnable currentOrderRun=new Runnable() {
        @Override
        public void run() {
            SingleTravelResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderId",order_id+"");
                String url ="https://sys.bikeshare.example/getTravelOrder";
                response = JsonParser.getSingleTravelResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_ORDER, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Asks the server for the order's lock state after a Bluetooth reply. NETWORK_LOCK_STATE
     * compares the returned 0 or 1 with lockAction.
     */
    private Runnable lockState=new Runnable() {
        @Override
        public void run() {
            LockStateResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderId",String.valueOf(order_id));
                String url ="https://sys.bikeshare.example/getTravelOrderState";
                response = JsonParser.getLockStateResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_LOCK_STATE, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Reports the lockAction and, when known, the location for the order. NETWORK_BLUETOOTH_STATE
     * starts the ride on success when lockAction is 0.
     */
    private Runnable bluetoothLockState=new Runnable() {
        @Override
        public void run() {
            BaseResponse response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderId",String.valueOf(order_id));
                map.put("lockAction",String.valueOf(lockAction));
                if(mLastLocation!=null){
                    map.put("lat",String.valueOf(mLastLocation.getLatitude()));
                    map.put("lon",String.valueOf(mLastLocation.getLongitude()));
                }
                String url ="https://sys.bikeshare.example/changeBluetoothOrderState";
                response = JsonParser.getBaseResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_BLUETOOTH_STATE, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Fetches the time card status. NETWORK_CARD sets or clears the coupon flag that gates
     * scanning and recharge.
     */
    private Runnable card=new Runnable() {
        private CardResponse response;
        @Override
        public void run() {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", getUser_2().getMobile());
                String url = "https://sys.bikeshare.example/getTimeCardStatus";
                response = JsonParser.getCardResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_CARD, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Reports the current order_id after the confirmation dialog. The reply message is shown in
     * either case.
     */
    private Runnable noChargeRun=new Runnable() {
        private BaseResponse response;
        @Override
        public void run() {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderId", String.valueOf(order_id));
                String url = "https://sys.bikeshare.example/m?xwl=ibike365/webapi/appfeedbackTravelOrder";
                response = JsonParser.getBaseResponse(getPostRequst(DataUtil.getData(map), url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_NO_CHARGE, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    };


    /**
     * Fallback for getAddress that calls the geocoding web service for the given point.
     * NETWORK_ADDRESS takes the second result when there are at least two, otherwise the first.
     */
    private class AddressThread extends Thread{
        private LatLng currentLatLng;
        public AddressThread(LatLng currentLatLng){
            this.currentLatLng=currentLatLng;
        }

        @Override
        public void run() {
            AddressResponse response = null;
            try {
                response = JsonParser.getAddressResponse(HttpUtil.getMsg("http://maps.googleapis.com/maps/api/geocode/json?latlng="+ currentLatLng.latitude+","+ currentLatLng.longitude+"&sensor=true"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                handler.sendMessage(handler.obtainMessage(NETWORK_ADDRESS, response));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    }
    /**
     * Holds the activity weakly and skips messages once it has been collected. The cases still use
     * the outer instance's fields and views directly.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> reference;
        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            MapsActivity activity = (MapsActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Adds markers only for a non-empty list. Markers from earlier queries are
                    // removed beforehand by mMap.clear in the callers.
                    case 2:
                        MarkerInfoResponse response = (MarkerInfoResponse) msg.obj;
                        if (response != null) {
                            List<MarkerInfo> markers=response.getData();
                            if (markers!= null&&markers.size() > 0) {
                                addOverlays(markers);
                            }
                        }
                        break;
                    // Decodes every step polyline of every leg into "lat"/"lng" strings, then
                    // draws them with show. The time and text views end with the values of the
                    // last leg processed, and that time sets the zoom in locationCenter.
                    case 3:
                        RouteResponse routeResponse=(RouteResponse) msg.obj;
                        if(routeResponse!=null&&routeResponse.getRoutes()!=null&&routeResponse.getRoutes().size()>0){
                            float time=0;
                            List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
                            for(int j=0;j<routeResponse.getRoutes().size();j++){
                                List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
                                for(int k=0;k<routeResponse.getRoutes().get(j).getLegs().size();k++){
                                    time=routeResponse.getRoutes().get(j).getLegs().get(k).getDuration().getValue();
                                    tvBikeTime.setText(routeResponse.getRoutes().get(j).getLegs().get(k).getDuration().getText());
                                    tvBikeDistance.setText(routeResponse.getRoutes().get(j).getLegs().get(k).getDistance().getText());
                                    List<Steps> stepsList=routeResponse.getRoutes().get(j).getLegs().get(k).getSteps();
                                    for(int n=0;n<stepsList.size();n++){
                                        String polyLine=stepsList.get(n).getPolyline().getPoints();
                                        List<LatLng> decodePoly=DataUtil.decodePoly(polyLine);
                                        for(int m=0;m<decodePoly.size();m++) {
                                            HashMap<String, String> hm = new HashMap<String, String>();
                                            hm.put("lat", Double.toString(decodePoly.get(m).latitude));
                                            hm.put("lng", Double.toString(decodePoly.get(m).longitude));
                                            path.add(hm);
                                        }
                                    }
                                    routes.add(path);
                                }
                            }
                            if (routes.size()>0) {
                                show(routes,time);
                            }
                        }
                        break;
                    // Posted by the startRide timer every 10 s to refresh the ride through
                    // noFinishedRun.
                    case 60:
                        new Thread(noFinishedRun).start();
                        break;
                    case NETWORK_ADDRESS:
                            AddressResponse addressResponse= (AddressResponse) msg.obj;
                            // Uses the address only when the service status is "OK"; any other
                            // status leaves addressStr unchanged.
                            if("OK".equals(addressResponse.getStatus())){
                                List<Results> results=addressResponse.getResults();
                                if(results!=null&&results.size()>0){
                                    if (results.size()>=2) addressStr=results.get(1).getFormatted_address();
                                    else addressStr=results.get(0).getFormatted_address();
                                    tvCurrentAddress.setText(addressStr);
                                }
                            }
                        break;
                    // Shared failure path for every request. It closes any progress dialog, lets
                    // scans start again if a Bluetooth unlock had succeeded, and shows a network
                    // error toast.
                    case  5:
                        if (!Utils.checkActivityNoValid(activity)) {
                            if (progress != null)
                                progress.dismiss();//关闭进度条
                        }
                        if(isBluetoothSuccess){
                            isBluetoothClickable=true;
                        }
                        UIHelper.showToast(activity,getString(R.string.NetworkConnectionIsAbnormal));
                        break;
                    // Decrements before displaying. With CURRENT_DELAY at 125, the tick shows 124:
                    // 2 minutes and "04" seconds, with the zero padding for seconds under 10. At 0
                    // it stops the timer and shows that the reservation ended.
                    case APPOINTMENT:
                        if(activity.CURRENT_DELAY <=0){
                            cancelTimer();
                            tvBikeCountdown.setText(R.string.TheReservationEnds);
                        }else{
                            activity.CURRENT_DELAY --;
                            String second, minute;
                            int timeS=activity.CURRENT_DELAY %60;
                            if(timeS<10){
                                second="0"+timeS+getString(R.string.Second);
                            }else{
                                second=timeS+getString(R.string.Second);
                            }
                            minute=activity.CURRENT_DELAY /60+getString(R.string.Minute);
                            tvBikeCountdown.setText(minute+Utils.getSpace()+second);

                        }
                        break;
                    // On success the countdown starts only for action "1", which also hides the
                    // route and reservation list. A failure shows the server message.
                    case NETWORK_APPOINTMENT://预约
                        BaseResponse appointResponse = (BaseResponse) msg.obj;
                        if (appointResponse.isSuccess()) {
                            if(action.equals("1")){
                                llRoutePlanning.setVisibility(View.GONE);
                                startAppointment();
                            }
                        } else {
                            showErrorToast(appointResponse.getMsg());
                        }
                        break;
                    // Stores the fresh user. The label invites scanning if the user has recharged
                    // or used a coupon. A failed reply clears the stored user.
                    case 6:
                        UserResponse userResponse = (UserResponse) msg.obj;
                        if (userResponse.isSuccess()) {
                            User user= userResponse.getData();
                            getMyApplication().getMyUserManager().storeUserInfo(user);
                            if(user.isrecharge()){
                                tvLogin.setText(R.string.ScanCodeCanRide);
                            }else{
                                if(PreferenceUtil.getCouponUsed()){
                                    tvLogin.setText(R.string.ScanCodeCanRide);
                                }else{
                                    tvLogin.setText(R.string.CompleteTheRegistrationToRideBike);
                                }
                            }
                        } else {
                            getMyApplication().getMyUserManager().clean();
                            showErrorToast(userResponse.getMsg());
                        }
                        break;
                    case NETWORK_ADVERTISING:
                        AdvertisingResponse adResponse= (AdvertisingResponse) msg.obj;
                        if(adResponse.isSuccess()){
                            Advertising advertising=adResponse.getData();
                            AdvertisingDialog dialog=new AdvertisingDialog(MapsActivity.this,"https://sys.bikeshare.example"+advertising.getUrl(),advertising.getTitle(),advertising.getContent());
                            dialog.show();
                        }
                        break;
                    // Recentres, keeps the new order id and opens OpenLockProgressActivity with
                    // request code 11. Its RESULT_OK starts ride tracking in onActivityResult.
                    case 25://扫码开锁
                        UnlockResponse unlockResponse = (UnlockResponse) msg.obj;
                        if (unlockResponse.isSuccess()) {
                            centerToMyLocation();
                            order_id=unlockResponse.getData();
                            Intent intent=new Intent(activity,OpenLockProgressActivity.class);
                            intent.putExtra("lockid",String.valueOf(order_id));
                            startActivityForResult(intent,11);
                        } else {
                            showErrorToast(unlockResponse.getMsg());
                        }
                        break;
                    // Formats the duration in seconds: 45 gives "45 s", 125 gives "2 min", and
                    // 3725 gives 1 hour and (3725 − 3600)/60 = 2 minutes. Success restores the
                    // ride state and calls startRide. Failure hides the riding panel and stops the
                    // timer and service.
                    case NETWORK_GET_NO_FINISHED:
                        SingleTravelResponse noFinishedResponse = (SingleTravelResponse) msg.obj;
                        if (noFinishedResponse.isSuccess()) {
                            Travel travel=noFinishedResponse.getData();
                            int duration=travel.getDuration();
                            if(duration<60){
                                tvTime.setText(duration+getString(R.string.Second));
                            }else if(duration>=60&&duration<3600){

                                tvTime.setText(duration/60+getString(R.string.Minute));
                            }else{
                                int hour=duration/3600;
                                int minute=(duration-hour*60*60)/60;
                                tvTime.setText(hour+getString(R.string.Hour)+Utils.getSpace()+minute+getString(R.string.Minute));
                            }
                            setViewGone();
                            lockid=travel.getLockNo();
                            tvBikeNo.setText(travel.getLockNo());
                            tvMoney.setText(getString(R.string.CurrencySymbol)+travel.getCost());
                            order_id=travel.getId();
                            startRide();
                        } else {
                            ll_riding_math.setVisibility(View.GONE);
                            isriding=false;
                            cancelTimer();
                            stopService();
                        }
                        break;
                    case NETWORK_ORDER:
                        SingleTravelResponse singleTravelResponse = (SingleTravelResponse) msg.obj;
                        if (singleTravelResponse.isSuccess()) {
                            Travel orderTravel=singleTravelResponse.getData();
                            Intent i=new Intent(MapsActivity.this,RideResultActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("travel",orderTravel);
                            i.putExtras(bundle);
                            startActivity(i);
                        } else {
                            showErrorToast(singleTravelResponse.getMsg());
                        }
                        break;
                    // Re-enables scanning first. After an unlock (lockAction 0), state 0 is
                    // reported to the server and state 1 starts the ride directly. After a lock
                    // (lockAction 1), state 1 is reported. Other combinations do nothing.
                    case NETWORK_LOCK_STATE:
                        isBluetoothClickable=true;
                        LockStateResponse lockStateResponse=(LockStateResponse) msg.obj;
                        if (lockStateResponse.isSuccess()) {
                            if(lockAction==0){
                                if(lockStateResponse.getData()==0){
                                    new Thread(bluetoothLockState).start();
                                }else if(lockStateResponse.getData()==1){
                                    startRide();
                                    setViewGone();
                                }
                            }else if(lockAction==1){
                                if(lockStateResponse.getData()==1){
                                    new Thread(bluetoothLockState).start();
                                }
                            }
                        }
                        break;
                    case NETWORK_BLUETOOTH_STATE:
                        BaseResponse baseResponse=(BaseResponse) msg.obj;
                        if(baseResponse.isSuccess()){
                            if(lockAction==0){
                                startRide();
                                setViewGone();
                            }
                        }
                        break;
                    // Sent 2 s after service discovery. The reply is handled in the token branch
                    // of parseData.
                    case BLUETOOTH_ZERO:
                        MyApplication.getContext().getBluetoothLeService().writeCharacteristic(gettoken);
                        break;
                    case BLUETOOTH_ONE:
                        byte [] ones={0x02,0x01,0x01,0x01, token[0], token[1], token[2], token[3],0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
                        MyApplication.getContext().getBluetoothLeService().writeCharacteristic(ones);
                        break;
                    // Sent from parseData by the listed reply in the branch that also marks
                    // success. It uses the shared password and the current token.
                    case BLUETOOTH_TWO:
                        sendDataBytes = new byte[16];
                        sendDataBytes[0] = 0x05;
                        sendDataBytes[1] = 0x01;//设置
                        sendDataBytes[2] = 0x06;
                        sendDataBytes[3] = SampleGattAttributes.password[0];
                        sendDataBytes[4] = SampleGattAttributes.password[1];
                        sendDataBytes[5] = SampleGattAttributes.password[2];
                        sendDataBytes[6] = SampleGattAttributes.password[3];
                        sendDataBytes[7] = SampleGattAttributes.password[4];
                        sendDataBytes[8] = SampleGattAttributes.password[5];
                        sendDataBytes[9] = token[0];
                        sendDataBytes[10] = token[1];
                        sendDataBytes[11] = token[2];
                        sendDataBytes[12] = token[3];
                        sendDataBytes[13] = 0;
                        sendDataBytes[14] = 0;
                        sendDataBytes[15] = 0;
                        MyApplication.getContext().getBluetoothLeService().writeCharacteristic(sendDataBytes);
                        break;
                    // Sent 1 s after the token is stored, so that token holds the reply's bytes.
                    case BLUETOOTH_THREE:
                        sendDataBytes = new byte[16];
                        sendDataBytes[0] = 0x05;
                        sendDataBytes[1] = 0x0E;
                        sendDataBytes[2] = 0x01;
                        sendDataBytes[3] = 0x01;
                        sendDataBytes[4] = token[0];
                        sendDataBytes[5] = token[1];
                        sendDataBytes[6] = token[2];
                        sendDataBytes[7] = token[3];
                        sendDataBytes[8] = 0;
                        sendDataBytes[9] = 0;
                        sendDataBytes[10] = 0;
                        sendDataBytes[11] = 0;
                        sendDataBytes[12] = 0;
                        sendDataBytes[13] = 0;
                        sendDataBytes[14] = 0;
                        sendDataBytes[15] = 0;
                        getMyApplication().getBluetoothLeService().writeCharacteristic(sendDataBytes);
                        break;
                    // The simNo must be non-empty, longer than 12 characters and contain ":" to be
                    // used as a device address; for example, "AA:BB:CC:DD:EE:FF" has 17. Any other
                    // value falls back to unlockRun. After connecting, if neither success nor the
                    // fallback has happened within 10 s, the timeout runs unlockRun once and
                    // closes the connection.
                    case NETWORK_BLUETOOTH:
                        BluetoothUnlockResponse bluetoothUnlockResponse = (BluetoothUnlockResponse) msg.obj;
                        if (bluetoothUnlockResponse.isSuccess()) {
                            centerToMyLocation();
                            order_id=bluetoothUnlockResponse.getData().getOrderId();
                            String simNo=bluetoothUnlockResponse.getData().getSimNo();
                            if(TextUtils.isEmpty(simNo)||simNo.length()<=12||!simNo.contains(":")){
                                new Thread(unlockRun).start();
                            }else{
                                UIHelper.showProgress(activity, R.string.connecting);
                                MyApplication.getContext().getBluetoothLeService().connect(bluetoothUnlockResponse.getData().getSimNo());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIHelper.dismiss();
                                        if(!isDialogShow){
                                            if(!isBluetoothSuccess){
                                                new Thread(unlockRun).start();
                                                isDialogShow=true;
                                                MyApplication.getContext().getBluetoothLeService().close();
                                            }
                                        }
                                    }
                                },10000);
                            }
                        } else {
                            showErrorToast(bluetoothUnlockResponse.getMsg());
                        }
                        break;
                    case NETWORK_NO_CHARGE:
                        BaseResponse noChargeResponse = (BaseResponse) msg.obj;
                        if (noChargeResponse.isSuccess()) {
                            UIHelper.showToast(activity,"Аномальная информация представляется успешно");
                        } else {
                            UIHelper.showToast(activity,noChargeResponse.getMsg());
                        }
                        break;
                    // Card type "5" sets the coupon-used flag, other types leave it unchanged, and
                    // a failed reply clears it. The flag decides whether scanning is allowed
                    // without recharge.
                    case NETWORK_CARD:
                        CardResponse cardResponse= (CardResponse) msg.obj;
                        if (cardResponse.isSuccess()){
                            if("5".equals(cardResponse.getData().getCardType()))PreferenceUtil.setCouponUsed(true);
                        }else{
                            PreferenceUtil.setCouponUsed(false);
                        }
                        break;
                    default:
                }
            }
        }
    }
}
