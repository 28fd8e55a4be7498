/*
 * Shows an AMap map that follows the device location, lists nearby points of interest from
 * PoiSearch in a pull-up ScrollLayout panel, and overlays spots that the app server returns. The
 * map calls activate, which starts the location client. The first fix in onLocationChanged builds
 * the list adapter, moves the camera, runs index for the city and asks the server for spots. Every
 * PoiSearch reply comes back through onPoiSearched, which refills poiarr, redraws the POI overlay
 * and then calls drawSpots, because mMap.clear also wipes the server spots. Marker taps open a
 * red-packet popup or the spot popup. Replies to HTTP requests on the shared manager come back
 * through onNext and are sorted by method name, and the search methods share query, currentPage,
 * mapFirst and findtype.
 */
package framgment;

import activity.ChongzhiActivity;
import activity.LoginActivity;
import activity.NavigationActivity;

import adapter.ListviewAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import bean.MapBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.yinglan.scrolllayout.ScrollLayout;

import component.NEFragment;

import config.Config;

import entity.api.GetGoodsApi;
import entity.api.NewMapdApi;

import event.InitEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Animation;
import util.DisplayUtil;
import util.IsNetUtil;
import util.RxBus;
import util.SPUtil;
import util.SensorEventHelper;
import util.ToastUtil;
import util.ViewUtil;
import util.maputil.PoiOverlay;
import util.maputil.PoiOverlaynew;

import view.MyPopWindos;
import view.MyPopWindosQQRed;
import view.MyPopWindosRedBag;

/**
 * Acts as the map's location source, the location and POI search listener, the search box text
 * watcher, the input-tips listener and the HTTP reply listener, so every async result lands in one
 * of its callbacks.
 */
public class NewMainFragment extends NEFragment implements LocationSource,
        AMapLocationListener, PoiSearch.OnPoiSearchListener, TextWatcher, Inputtips.InputtipsListener,
        HttpOnNextListener {
    private MapView mMapView = null;
    private AMap mMap;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private SensorEventHelper mSensorHelper;
    /**
     * Stays false until the first successful fix, which runs the one-time setup in
     * onLocationChanged.
     */
    private boolean mFirstFix = false;
    /**
     * Last successful fix, null before the first one; the list adapter, both popups and the
     * navigation intent read it.
     */
    public LatLonPoint mStartPoint;
    private boolean isComeBack = false;
    /**
     * ARGB colors for the accuracy circle: the outline has alpha 180 and the fill has alpha 10.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private MyPopWindos myPopWindos;
    /**
     * Last POI result accepted by onPoiSearched, null until one arrives; marker clicks look up
     * photos in it and list clicks reuse its category.
     */
    private PoiResult poiesult;
    private TextView mapTypeButton;
    public TextView jiaobiao;
    private AutoCompleteTextView mKeywordText;
    private ListView minputlist;
    /**
     * Overwritten on every successful fix; citycode scopes searches and city scopes input tips.
     */
    public String citycode, city, province;
    /**
     * Rows of the suggestion list, rebuilt on each onGetInputtips; a tap reads the "name" at the
     * tapped position.
     */
    List<HashMap<String, String>> listString;
    private TextView title;
    View head;
    public ScrollLayout mScrollLayout;
    /**
     * False means the next POI result comes from index, so onPoiSearched calls initlister instead
     * of zooming and opening the panel; true means a user search is pending.
     */
    private boolean mapFirst = false;
    /**
     * 0 after index, 1 for a typed search, 2 for a suggestion tap (searched with no distance
     * bound) and 9 for the category buttons; any non-zero value brings the AAA button back when
     * the panel exits.
     */
    private int findtype = 0;
    private static final int TYPE_NOMORE = 0x01;
    private static final int TYPE_CLIKITEM = 0x02;
    private UiSettings uiSettings;
    //滑动窗口事件
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {

        @Override
        public void onChildScroll(int top) {
        }

        //拖动背景

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Maps drag progress to background opacity; for example, progress 0.4 gives 102, so
            // alpha becomes 153. Values over 1 are clamped to 255 and negative progress is
            // ignored.
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                //根据滑动的效果设置背景的透明度
                mScrollLayout.getBackground().setAlpha(255 - (int) precent);
            }
        }

        //滑动的终点

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            //折叠
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                // The AAA button only reappears when a search is in progress, so the default index
                // list leaves it hidden.
                if (findtype != 0) {
                    findViewById(R.id.AAA).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.fd).setVisibility(View.GONE);
            } else {
                // Only the fully closed state fades in the list-back button in the header; any
                // other state hides it, and both states swap AAA for fd.
                if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
                    head.findViewById(R.id.list_back).setAnimation(Animation.show());
                    head.findViewById(R.id.list_back).setVisibility(View.VISIBLE);
                } else {
                    head.findViewById(R.id.list_back).setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.AAA).setVisibility(View.GONE);
                findViewById(R.id.fd).setVisibility(View.VISIBLE);
            }
        }
    };
    PoiSearch.Query query;
    private PoiSearch poi;
    /**
     * Backing list for listviewAdapter; onPoiSearched changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<PoiItem> poiarr = new ArrayList<>();
    private ListviewAdapter listviewAdapter;
    MyLocationStyle myLocationStyle;
    ListView listView;
    PoiOverlay poiOverlay;
    private InputMethodManager inputMethodManager;
    int bc = 0;
    // 服务器上的景点(NewMapdApi)及其商品(GetGoodsApi), 红包弹窗共用这个 manager
    private HttpManager manager;
    /**
     * The request objects are reused, so each call only sets new parameters before sending them
     * through manager.
     */
    private NewMapdApi newMapdApi = new NewMapdApi();
    private GetGoodsApi getGoodsApi = new GetGoodsApi();
    private MyPopWindosRedBag redBag;
    private JSONArray spots;
    /**
     * Map-ready copies of spots, null until the server replies; drawSpots skips drawing while it
     * is null.
     */
    private List<MapBean> spotBeans;
    /**
     * Overlay for the server spots; spotOf asks it whether a marker belongs to it.
     */
    private PoiOverlaynew spotOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The layout must be set before initview looks up views, and initmap needs the MapView
        // that initview finds.
        setContentView(R.layout.fragment_map_main);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initview(savedInstanceState);
        initmap();
        // Created before redBag, which receives it so its own requests also come back through
        // onNext.
        manager = new HttpManager(this, this);
        myPopWindos = new MyPopWindos(getActivity(), this);
        redBag = new MyPopWindosRedBag(getActivity(), this, manager);
        // Without a network, the mecenter button opens LoginActivity right away; initlister later
        // sets the same action once a POI result has arrived.
        if (!IsNetUtil.isNetworkConnected(getActivity())) {
            ToastUtil.show("当前无网络");
            findViewById(R.id.mecenter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }
        // Opens the RongIM conversation list for the private and system conversation types, each
        // mapped to false.
        findViewById(R.id.msggrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Boolean> supportedConversation = new HashMap<>();
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), supportedConversation);
            }
        });
    }

    /**
     * Registers most click and map listeners. It is called from onPoiSearched when a result
     * arrives while mapFirst is false, so the search, category and marker handlers only exist
     * after the first index result; it needs mMap, head, listView and title to be set up.
     */
    private void initlister() {
        //美食
        findViewById(R.id.food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches by category with no keyword. findtype is set after the query is built,
                // so the 5 km bound check in doSearchQuery uses the value left by the previous
                // search.
                doSearchQuery("", "餐饮服务");
                findViewById(R.id.ic).setVisibility(View.GONE);
                title.setText("美食");
                findtype = 9;
            }
        });

        //厕所
        findViewById(R.id.wc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "200300" category is listed under the title 厕所; onPoiSearched keeps every
                // POI returned for this category.
                doSearchQuery("", "200300");
                findViewById(R.id.ic).setVisibility(View.GONE);
                title.setText("厕所");
                findtype = 9;
            }
        });

        //住宿
        findViewById(R.id.hotel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearchQuery("", "住宿服务");
                findViewById(R.id.ic).setVisibility(View.GONE);
                title.setText("住宿");
                findtype = 9;
            }
        });
        //点击回到当前页面
        findViewById(R.id.comeback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recenters on the map's own location over 800 ms, keeping the current zoom.
                LatLng lgl = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
                mMap.animateCamera(CameraUpdateFactory.changeLatLng(lgl), 800, new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        //地图界面点击事件

        // 点击Marker
        mMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Starts navigation from the last fix, mStartPoint, to the marker's position; the
                // intent keys are read by NavigationActivity.
                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                intent.putExtra("myjingdu", mStartPoint.getLatitude());
                intent.putExtra("myweidu", mStartPoint.getLongitude());
                intent.putExtra("dijingdu", marker.getPosition().latitude);
                intent.putExtra("diweidu", marker.getPosition().longitude);
                intent.putExtra("mCurrentCityName", citycode);
                startActivity(intent);
            }
        });


        //点击具体的景点

        mMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // Red-packet spots are checked first and take over the tap. Other markers with snippet
            // 景点 open the spot popup. Returning false for any other marker lets the map apply its
            // default marker handling.
            @Override
            public boolean onMarkerClick(Marker marker) {
                myPopWindos.setMarker(marker);
                JSONObject spot = spotOf(marker);
                if (spot != null && spot.optString("is_redPackets").equals("1")) {
                    showRedPacket(spot);
                    return true;
                }
                if (marker.getSnippet().equals("景点")) {
                    // Matches by title, so if several POIs share a title, the last match supplies
                    // the photo. A POI without photos shows none.
                    for (int i = 0; i < poiesult.getPois().size(); i++) {
                        if (poiesult.getPois().get(i).getTitle().equals(marker.getTitle())) {
                            myPopWindos.setmStartPoint(mStartPoint);
                            myPopWindos.setMarker(marker);
                            myPopWindos.setImageUrl(poiesult.getPois().get(i).getPhotos().isEmpty() ? null : poiesult.getPois().get(i).getPhotos().get(0).getUrl());
                        }
                    }
                    // spot is null for markers from the POI search, and fillPop then clears the
                    // fields that only server spots carry.
                    fillPop(spot);
                    // The wall view covers the map while the popup is shown; the dismiss listener
                    // below hides it again.
                    findViewById(R.id.wall).setVisibility(View.VISIBLE);
                    myPopWindos.showAsDropDown(findViewById(R.id.comeback));
                    mMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        myPopWindos.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                findViewById(R.id.wall).setVisibility(View.GONE);
            }
        });


        //点击搜索按钮
        findViewById(R.id.ck_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search overlay, hides the host activity's navigation and sm views,
                // pushes the panel to its exit position and toggles the soft keyboard.
                findViewById(R.id.ic).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.navigation).setVisibility(View.GONE);
                getActivity().findViewById(R.id.sm).setVisibility(View.GONE);
                mKeywordText.requestFocus();
                if (mScrollLayout.isSupportExit()) {
                    mScrollLayout.setToExit();
                }
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        //点击搜索界面返回按钮
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.ic).setVisibility(View.GONE);
                getActivity().findViewById(R.id.navigation).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.sm).setVisibility(View.VISIBLE);
                findViewById(R.id.serch_view).setVisibility(View.GONE);
                findViewById(R.id.textView).setVisibility(View.VISIBLE);
                // Restores the default view and reloads the city list; index sets mapFirst back to
                // false, so that result runs initlister again.
                index(citycode);
            }
        });
        //点击确定
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollLayout.scrollToExit();
                findViewById(R.id.ic).setVisibility(View.GONE);
                getActivity().findViewById(R.id.navigation).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.sm).setVisibility(View.VISIBLE);
                findViewById(R.id.serch_view).setVisibility(View.GONE);
                findViewById(R.id.textView).setVisibility(View.VISIBLE);
                index(citycode);
            }
        });
        mKeywordText.addTextChangedListener(this);// 添加文本输入框监听事件
        //点击输入提示列表框时
        minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (minputlist.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.ic).setVisibility(View.GONE);
                    findtype = 2;
                    doSearchQuery("" + listString.get(position).get("name"), "");
                    ViewUtil.hideSoftInput(getActivity());
                }
            }
        });
        //点击地图切换
        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles only between normal and satellite; any other map type switches back to
                // normal.
                if (mMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
                    mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                } else {
                    mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
            }
        });
        //搜索
        mKeywordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean isSearch = false;
                // Handles the IME send action or an Enter key. Empty or blank text falls back to
                // the default city list, and in both cases the event is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!mKeywordText.getText().toString().trim().equals("")) {
                        findtype = 1;//设置搜索类型为自定义搜索
                        doSearchQuery(mKeywordText.getText().toString(), "");//开始搜索
                        findViewById(R.id.ic).setVisibility(View.GONE);
                        ViewUtil.hideSoftInput(getActivity());
                        listviewAdapter.notifyDataSetChanged();
                        title.setText("" + mKeywordText.getText());
                    } else {
                        ToastUtil.show("查询内容不能为空");
                        index(citycode);
                    }
                    isSearch = true;
                }
                return isSearch;
            }
        });
        mMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mScrollLayout.isSupportExit()) {
                    mScrollLayout.setToExit();
                }
            }
        });
        findViewById(R.id.mecenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });

        //点击可上滑列表选项
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header view added in initdata, so row i maps to poiarr.get(i -
                // 1). For example, tapping row 3 searches the string form of poiarr.get(2) with
                // the category of the last accepted query.
                if (i > 0) {
                    doSearchQuery("" + String.valueOf(poiarr.get(i - 1)), poiesult.getQuery().getCategory());
                    mScrollLayout.setToOpen();
                }
            }
        });
        //可上滑列表头回到顶部
        head.findViewById(R.id.list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                head.findViewById(R.id.list_back).setAnimation(Animation.hid());
                head.findViewById(R.id.list_back).setVisibility(View.INVISIBLE);
                mScrollLayout.setToOpen();
            }
        });
        findViewById(R.id.AAA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollLayout.setToOpen();
            }
        });

        //点击搜索界面的返回标志
        findViewById(R.id.serch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.ic).setVisibility(View.VISIBLE);
                findViewById(R.id.serch_view).setVisibility(View.GONE);
                mScrollLayout.scrollToExit();
            }
        });
        //点击搜索返回
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.ic).setVisibility(View.VISIBLE);
                findViewById(R.id.serch_view).setVisibility(View.GONE);
                mScrollLayout.scrollToExit();
            }
        });

        findViewById(R.id.msggrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Boolean> supportedConversation = new HashMap<>();
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), supportedConversation);
            }
        });
    }


    //初始化listview
    private void initdata() {
        // Runs once on the first fix, because the adapter takes mStartPoint; the header must be
        // added before setAdapter so position 0 is the header.
        listviewAdapter = new ListviewAdapter(getActivity(), poiarr, mStartPoint);
        listView.addHeaderView(head);
        listView.setAdapter(listviewAdapter);
    }

    //初始化控件
    private void initview(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.mapview);
        // The MapView must receive the saved state before initmap calls getMap.
        mMapView.onCreate(savedInstanceState);
        jiaobiao = (TextView) findViewById(R.id.jiaobiao);//消息标记
        // Posts InitEvent(1) on RxBus so listeners elsewhere learn that the map views exist.
        RxBus.getInstance().post(new InitEvent(1));
        mapTypeButton = (TextView) findViewById(R.id.qirhuan);//地图类型
        title = (TextView) findViewById(R.id.find_text);

        mKeywordText = (AutoCompleteTextView) findViewById(R.id.input_edittext);//搜索框
        minputlist = (ListView) findViewById(R.id.inputlist);//输入列表框
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        listView = (ListView) findViewById(R.id.list_view);//滑动时的列表框
        head = LayoutInflater.from(getActivity()).inflate(R.layout.head_map_listhead, null);//滑动列表的头部，
        findViewById(R.id.comeback).getBackground().setAlpha(230);//设置透明度
        findViewById(R.id.msggrop).getBackground().setAlpha(230);//设置透明度
        mapTypeButton.getBackground().setAlpha(230);//设置透明度
        //滑动具体控制
        mScrollLayout.setMinOffset(1);
        mScrollLayout.setMaxOffset((int) (DisplayUtil.getScreenHeight(getActivity()) * 0.5));
        mScrollLayout.setExitOffset(DisplayUtil.dip2px(getActivity(), 50));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollLayout.setToExit();
        mScrollLayout.getBackground().setAlpha(0);
    }

    //地图初始化
    private void initmap() {
        mMap = mMapView.getMap();
        mSensorHelper = new SensorEventHelper(getActivity());
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
        //设置地图界面
        uiSettings = mMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // Negative logo margins move the map logo away from its default spot.
        uiSettings.setLogoLeftMargin(-200);
        uiSettings.setLogoBottomMargin(-200);
        // Registering this class as the location source makes the map call activate once
        // setupLocationStyle enables my-location.
        mMap.setLocationSource(this);
        setupLocationStyle();//设置个性化定位蓝点样式

    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPause lets go of the helper, so it is made again here.
        if (mSensorHelper == null) {
            mSensorHelper = new SensorEventHelper(getActivity());
        }
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    /**
     * The sensor helper is unregistered and dropped, so onResume builds a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The popup and its guide player go with this fragment.
        myPopWindos.mp.release();
        // deactivate may already have destroyed and nulled the client, which is why this check is
        // needed.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 is treated as a fix; any other code is logged and changes no state.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                mStartPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                if (!mFirstFix) {
                    // One-time setup: list adapter, zoom level 11, an 800 ms pan to the fix, the
                    // default city search and the server spot request.
                    initdata();
                    mFirstFix = true;
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(11));
                    mMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())), 800, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Uses the code from this fix directly, because the citycode field is only
                    // assigned a few lines below.
                    index(aMapLocation.getCityCode());
                    askSpots(aMapLocation);
                }
                // These fields are refreshed on every fix, and the city is also saved under "city"
                // in SPUtil.
                citycode = aMapLocation.getCityCode();
                city = aMapLocation.getCity();
                province = aMapLocation.getProvince();
                SPUtil.getDefault(getActivity()).save("city",city);
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setSensorEnable(true);
            mLocationOption.setInterval(2000);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and nulls it, so a later activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The list is cleared only below, for a response to the current query, so a failed,
        // empty or stale response leaves the results shown.
        if (rCode == 1000) {
            if (poiResult.getPois().size() > 0 && poiResult.getQuery() != null) {
                if (poiResult.getQuery().equals(query)) {
                    poiesult = poiResult;
                    List<PoiItem> poiItems = new ArrayList<>();
                    // The three category searches keep every POI; any other search keeps only type
                    // codes 110202 and 110203.
                    if (poiResult.getQuery().getCategory().equals("餐饮服务") || poiResult.getQuery().getCategory().equals
                            ("200300") || poiResult.getQuery().getCategory().equals("住宿服务")) {
                        poiItems = poiResult.getPois();
                    } else {
                        for (int k = 0; k < poiResult.getPois().size(); k++) {
                            if (poiResult.getPois().get(k).getTypeCode().equals("110202") || poiResult.getPois().get(k).getTypeCode().equals("110203")) {
                                poiItems.add(poiResult.getPois().get(k));
                            }
                        }
                    }
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                    // Type 190105 is dropped from the list but still goes on the map; for example,
                    // 20 kept POIs with 3 of that type show 17 rows and 20 markers.
                    poiarr.clear();
                    for (int j = 0; j < poiItems.size(); j++) {
                        if (!poiItems.get(j).getTypeCode().equals("190105")) {
                            poiarr.add(poiItems.get(j));
                        }
                    }
                    listviewAdapter.notifyDataSetChanged();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing the map also removes the server spots, so drawSpots runs right
                        // after the new POI overlay is added.
                        mMap.clear(true);
                        poiOverlay = new PoiOverlay(mMap, poiItems, poiResult, this);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        drawSpots();
                        // After a user search, the map zooms to fit the results and the search
                        // view is shown. The panel opens only when there are at least two rows;
                        // otherwise it exits and AAA is hidden.
                        if (mapFirst) {
                            poiOverlay.zoomToSpan();
                            findViewById(R.id.serch_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.textView).setVisibility(View.GONE);
                            if (poiarr.size() > 1) {
                                mScrollLayout.setToOpen();
                            } else {
                                mScrollLayout.setToExit();
                                findViewById(R.id.AAA).setVisibility(View.GONE);
                            }
                        } else {
                            initlister();
                        }
                        // Any result applied here counts as a user search from now on, until index
                        // resets the flag.
                        mapFirst = true;
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    } else {
                        ToastUtil.show("对不起，没有搜索到相关数据！1");
                        mMap.clear(true);
                        poiarr.clear();
                        findViewById(R.id.AAA).setVisibility(View.GONE);
                    }
                }
            } else {
                // An empty or query-less reply restores the host's navigation view and leaves the
                // current list in place.
                ToastUtil.show("对不起，没有搜索到相关数据！2");
                getActivity().findViewById(R.id.navigation).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // Single-item searches are not started in this class, so this only logs.
        Log.e("------", "" + poiItem.toString());
    }

    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        // Custom blue-dot icon with the accuracy colors defined above; enabling my-location here
        // starts location through activate.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(5);
        mMap.setMyLocationStyle(myLocationStyle);
        mMap.setMyLocationEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every edit fires an async input-tips request for the trimmed text, limited to the
        // current city and the 110202|110203 types; replies arrive in onGetInputtips.
        String newText = charSequence.toString().trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, city);
        inputquery.setType("110202|110203");
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(getActivity(), inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Builds name and district rows; SimpleAdapter binds only "name" because just one view id
        // is given.
        if (rCode == 1000) {
            minputlist.setVisibility(View.VISIBLE);
            listString = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < tipList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", tipList.get(i).getName());
                map.put("address", tipList.get(i).getDistrict());
                listString.add(map);
            }
            SimpleAdapter aAdapter = new SimpleAdapter(getActivity().getApplicationContext(), listString,
                    R.layout.item_layout1,
                    new String[]{"name", "address"}, new int[]{R.id.poi_field_id});
            minputlist.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();
        } else {
            // On failure, the suggestion list is hidden only when the box is empty, so stale
            // suggestions stay visible while the user types.
            if (mKeywordText.getText().toString().trim().equals("")) {
                minputlist.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Zero-based result page; doSearchQuery resets it to 0, and index reuses whatever value it
     * holds.
     */
    private int currentPage = 0;

    public void nextButton() {
        // Loads the next page of the current query. With a page count of 3, pages 1 and 2 can be
        // loaded and then the toast appears. The same query object is reused, so onPoiSearched's
        // equality check still accepts the reply.
        if (query != null && poi != null && poiesult != null) {
            if (poiesult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);
                poi.searchPOIAsyn();
            } else {
                ToastUtil.show("对不起，没有搜索到相关数据！");
            }
        }
    }

    /**
     * Sets mapFirst so the reply zooms and opens the panel. An empty poiType falls back to the
     * 110202|110203 types with 20 results per page from page 0.
     */
    protected void doSearchQuery(String keyword, String poiType) {
        mapFirst = true;
        currentPage = 0;
        mMap.clear(true);
        if (poiType.equals("")) {
            query = new PoiSearch.Query(keyword, "110202|110203", citycode);
        } else {
            query = new PoiSearch.Query(keyword, poiType, citycode);
        }
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        poi = new PoiSearch(getActivity(), query);
        // Except for suggestion taps, results are limited to 5000 m around the map's current
        // location.
        if (findtype != 2) {
            poi.setBound(new PoiSearch.SearchBound(new LatLonPoint(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude()), 5000));
        }
        poi.setOnPoiSearchListener(this);
        poi.searchPOIAsyn();
    }

    /**
     * Default unbounded search for the given city code. mapFirst and findtype are reset after the
     * request is sent, which is before any reply can arrive on this thread.
     */
    public void index(String cityCode) {
        mMap.clear(true);
        query = new PoiSearch.Query("", "110202|110203", cityCode);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        poi = new PoiSearch(getActivity(), query);
        poi.setOnPoiSearchListener(this);
        poi.searchPOIAsyn();
        mapFirst = false;
        findtype = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Lists each suggested city's name, area code and adcode in one toast.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode()
                    + "城市编码:" + cities.get(i).getAdCode() + "\n";
        }
        ToastUtil.show(infomation);
    }

    //服务器上附近的景点, 第一次定位后请求
    private void askSpots(AMapLocation aMapLocation) {
        // The coordinates are sent as strings; the reply is handled in onNext's newMapdApi branch.
        newMapdApi.setLat("" + aMapLocation.getLatitude());
        newMapdApi.setLongl("" + aMapLocation.getLongitude());
        manager.doHttpDealF(newMapdApi);
    }

    //画服务器景点; 地图被 clear 后再调用一次把它们画回来
    private void drawSpots() {
        if (spotBeans != null) {
            spotOverlay = new PoiOverlaynew(mMap, spotBeans, this, "1", mStartPoint);
            spotOverlay.addToMap();
        }
    }

    //marker 属于服务器景点时返回该景点, 否则 null
    private JSONObject spotOf(Marker marker) {
        // The overlay's index confirms that the marker is a server spot; the JSON is then found by
        // name, so the first spot with that name is returned.
        if (spotOverlay != null && spotOverlay.getPoiIndex(marker) >= 0) {
            for (int i = 0; i < spots.length(); i++) {
                if (spots.optJSONObject(i).optString("name").equals(marker.getTitle())) {
                    return spots.optJSONObject(i);
                }
            }
        }
        return null;
    }

    //景点弹窗: 服务器景点填入图片、开放时间、详情、讲解和视频; 高德的景点没有这些
    private void fillPop(JSONObject spot) {
        // A null spot gets fixed fallback values: "v" for the audio URL, "vd" for the video URL
        // and an empty id. Server spots get server paths prefixed with Config.inpatch, and the
        // same fallbacks when those fields are empty.
        myPopWindos.setmStartPoint(mStartPoint);
        if (spot == null) {
            myPopWindos.setTime(null);
            myPopWindos.setxiangqing("");
            myPopWindos.setMurl("v");
            myPopWindos.setVurl("vd");
            myPopWindos.startserach("");
            return;
        }
        myPopWindos.setImageUrl(spot.optString("img").isEmpty() ? null : Config.inpatch + spot.optString("img"));
        myPopWindos.setTime("时间：" + spot.optString("open_time", null));
        myPopWindos.setxiangqing(spot.optString("content"));
        myPopWindos.setMurl(spot.optString("audio").isEmpty() ? "v" : Config.inpatch + spot.optString("audio"));
        myPopWindos.setVurl(spot.optString("video").isEmpty() ? "vd" : Config.inpatch + spot.optString("video"));
        myPopWindos.startserach(spot.optString("id"));
    }

    //红包景点: 领红包或 AR 讲解; 每次新建, 以便用当前登录的用户
    private void showRedPacket(JSONObject spot) {
        // The red-packet popup gets the packet id, the spot id and an optional audio URL, and
        // shows at the bottom of the map.
        MyPopWindosQQRed red = new MyPopWindosQQRed(getActivity(), manager);
        red.setRid(spot.optString("rpid"));
        red.setSid(spot.optString("id"));
        red.setVurl(spot.optString("audio").isEmpty() ? null : Config.inpatch + spot.optString("audio"));
        red.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
    }

    //景点的商品, 回复里取第一件显示在购买弹窗
    public void getMapjingidan(String jid) {
        // The goods reply fills redBag in onNext.
        getGoodsApi.setSid(jid);
        manager.doHttpDealF(getGoodsApi);
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject obj = new JSONObject(resulte);
            if (!obj.getString("status").equals("1")) {
                ToastUtil.show(obj.getString("msg"));
            } else if (mothead.equals(newMapdApi.getMethod())) {
                spots = obj.getJSONArray("data");
                spotBeans = new ArrayList<>();
                for (int i = 0; i < spots.length(); i++) {
                    JSONObject jc = spots.getJSONObject(i);
                    MapBean mb = new MapBean();
                    mb.setName(jc.getString("name"));
                    mb.setLatitude(jc.getString("latitude"));
                    mb.setLongitude(jc.getString("longitude"));
                    mb.setIs_redPackets(jc.getString("is_redPackets"));
                    //"i": 没有图片, 用自带的图标
                    List<String> img = new ArrayList<>();
                    img.add(jc.getString("img").isEmpty() ? "i" : Config.inpatch + jc.getString("img"));
                    mb.setImgList(img);
                    spotBeans.add(mb);
                }
                drawSpots();
            } else if (mothead.equals(getGoodsApi.getMethod())) {
                JSONArray goods = obj.getJSONArray("data");
                if (goods.length() == 0) {
                    ToastUtil.show(obj.getString("msg"));
                    return;
                }
                // Only the first item is used. The order number is cleared so the payment panel
                // waits for a new order reply, and the spot popup is closed before redBag opens.
                JSONObject g = goods.getJSONObject(0);
                redBag.setGoodid(g.getString("id"));
                redBag.setOrderNo(null);
                redBag.setRname(g.getString("name"));
                redBag.setxiangqing1(g.getString("content"));
                redBag.setPrice(g.getString("price"));
                redBag.setnum(g.getString("num"));
                redBag.setImageUrl(Config.inpatch + g.getString("img"));
                redBag.setMoney(SPUtil.getDefault(getActivity()).find("jinguazi"));
                myPopWindos.dismiss();
                redBag.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
            } else if (mothead.equals("CDingDdApi")) {
                //订单已生成, 支付面板用它的单号
                redBag.setOrderNo(obj.getJSONObject("data").getString("orderNo"));
                // The order reply also carries the current balance for the payment panel.
                redBag.setMoney(obj.getJSONObject("data").getString("balance"));
            } else if (mothead.equals("LiuSApi")) {
                JSONObject jc = obj.getJSONObject("data");
                // Passes prepay_id and sign to ChongzhiActivity.weixin, with a message for when
                // the payment app is missing.
                ChongzhiActivity.weixin(getActivity(), jc.getString("prepay_id"), jc.optString("sign"), "未安装微信, 购买未完成");
            } else {
                //YueApi 余额支付, GetRedApi 领红包
                ToastUtil.show(obj.getString("msg"));
                if (mothead.equals("YueApi")) {
                    // A balance payment saves the new balance under "jinguazi", the key the goods
                    // branch reads, and closes the purchase popup.
                    SPUtil.getDefault(getActivity()).save("jinguazi", obj.getJSONObject("data").getString("balance"));
                    redBag.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ApiException e) {
        ToastUtil.show("网络错误");
    }
}
