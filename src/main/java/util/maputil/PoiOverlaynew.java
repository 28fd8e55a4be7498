/*
 * Places markers for a list of MapBean entries on an AMap map, moves the camera to fit them, and
 * maps a tapped marker back to its entry. The constructor chosen decides which calls have data:
 * the two MapBean constructors feed addToMap, zoomToSpan, getPoiIndex and getPoiItem, while the
 * LatLng-list constructor only feeds allzoomToSpan. addToMap picks a marker style from the statue
 * string. For several styles a marker is created only once Glide delivers a circular 60x60 bitmap,
 * so markers reach mPoiMarks later and possibly out of list order. mPoiMarks is the shared list
 * that every marker-adding path appends to and that removeFromMap empties.
 */
package util.maputil;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MapBean;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.dantetian.worldgo.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import view.GlideCircleTransform;

public class PoiOverlaynew {
    /**
     * Map that receives every marker and camera move; only the two zoom methods check it for null,
     * returning without moving the camera.
     */
    private AMap mAMap;
    private List<MapBean> mPois;//信息类型
    /**
     * Markers created by this overlay, appended either directly in addToMap or later inside Glide
     * callbacks; removeFromMap empties it and getPoiIndex searches it.
     */
    private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
    private PoiResult poiResult; // poi返回的结果
    /**
     * Mode string read by addToMap to choose the marker style; only the five-argument constructor
     * sets it.
     */
    private String statue;
    /**
     * Position of the single marker drawn when statue is "cs"; read only by getStartMarkerOptions.
     */
    private LatLonPoint mStartPoint;
    private Fragment fragment;
    /**
     * Set only by the two-argument constructor and read only by allzoomToSpan and getPointsBounds.
     */
    private List<LatLng> mPoints;//多个点

    /**
     * Leaves statue, mStartPoint and mPoints null.
     */
    public PoiOverlaynew(AMap map, List<MapBean> pois, Fragment fragment) {//这个是用于多个点
        mAMap = map;
        mPois = pois;
        this.fragment = fragment;
    }

    /**
     * s becomes statue; startPoint is read only when s is "cs".
     */
    public PoiOverlaynew(AMap map, List<MapBean> pois, Fragment fragment, String s, LatLonPoint startPoint) {//这个是用于多个点
        mAMap = map;
        mPois = pois;
        this.fragment = fragment;
        statue = s;
        mStartPoint = startPoint;
    }

    /**
     * Sets only mPoints and the map, so mPois stays null and zoomToSpan returns without moving the
     * camera for such an instance.
     */
    public PoiOverlaynew(List<LatLng> data, AMap mAMap) {//多个marker
        mPoints = data;
        this.mAMap = mAMap;
    }


    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        // Any exception thrown while this method runs is printed and swallowed, leaving already
        // added markers in place; Glide callbacks run later and are outside this try.
        try {
            // The "cs" mode ignores mPois and draws one marker from overlay_itemccc at
            // mStartPoint.
            if (statue.equals("cs")) {
                //判断是景点还是线路，用不同的样式加载
                // 将自定义 MarkerOptions 对象作为参数传入
                View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_itemccc, null);
                Marker marker = mAMap.addMarker(getStartMarkerOptions(mark));
                mPoiMarks.add(marker);
            } else {
                // With no scheduler set, Observable.from emits each MapBean in list order to
                // onNext on the calling thread, then calls onCompleted.
                Observable observable = Observable.from(mPois);
                // Kept in a field so onCompleted can reach the subscriber; each non-"cs" call of
                // addToMap replaces it.
                mySubscriber = new Subscriber<MapBean>() {
                    @Override
                    public void onNext(final MapBean s) {
                        //判断是景点还是线路，用不同的样式加载
                        // 将自定义 MarkerOptions 对象作为参数传入
                        //这里获取的都是发现的信息，所以是线路和联系，他们两个的信息各不同，所以分开写
                        if (statue.equals("1") || statue.equals("2")) {

                            //发现界面加载  红包类型
                            if (s.getIs_redPackets().equals("1")) {
                                // Red-packet entries load a fixed drawable through Glide; the
                                // marker is built only in onResourceReady, and a failed load goes
                                // to the target's empty default failure callback, so no marker is
                                // added.
                                Glide.with(fragment)
                                        .load(R.mipmap.tub)
                                        .asBitmap()
                                        .override(60, 60)
                                        .placeholder(R.mipmap.tttttt)
                                        .error(R.mipmap.tttttt)
                                        .transform(new GlideCircleTransform(fragment.getActivity()))
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                // The view is inflated without a parent and turned
                                                // into a bitmap icon by fromView in
                                                // getMarkerOptions, so its layout is captured once
                                                // at this point.
                                                View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_item, null);
                                                ImageView img = (ImageView) mark.findViewById(R.id.iv);
                                                TextView name = (TextView) mark.findViewById(R.id.name);
                                                img.setImageBitmap(resource);
                                                name.setText("" + s.getName());
                                                // 将自定义 MarkerOptions 对象作为参数传入
                                                Marker marker = mAMap.addMarker(getMarkerOptions(s, mark));
                                                // The marker carries the entry's name as its
                                                // attached object, which click handlers can read
                                                // without going through getPoiIndex.
                                                marker.setObject(s.getName());
                                                mPoiMarks.add(marker);
                                            }
                                        });

                            } else {
                                // The first image entry picks the source: "i" loads a local
                                // drawable, anything else is handed to Glide as a URL string. An
                                // empty list throws here; RxJava's safe subscriber routes that to
                                // the empty onError, which ends emission, so later entries get no
                                // marker.
                                switch (s.getImgList().get(0)) {
                                    case "i":
                                        // i 这就是图片下面的时候区分出来的图片类型的时候,给出的标示
                                        Glide.with(fragment)
                                                .load(R.mipmap.tttttt)
                                                .asBitmap()
                                                .override(60, 60)
                                                .placeholder(R.mipmap.tttttt)
                                                .error(R.mipmap.tttttt)
                                                .transform(new GlideCircleTransform(fragment.getActivity()))

                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_item, null);
                                                        ImageView img = (ImageView) mark.findViewById(R.id.iv);
                                                        TextView name = (TextView) mark.findViewById(R.id.name);
                                                        img.setImageBitmap(resource);
                                                        name.setText("" + s.getName());
                                                        // 将自定义 MarkerOptions 对象作为参数传入
                                                        Marker marker = mAMap.addMarker(getMarkerOptions(s, mark));
                                                        marker.setObject(s.getName());
                                                        mPoiMarks.add(marker);
                                                    }
                                                });
                                        // Without this break the URL branch would also run, adding
                                        // a second marker for the same entry.
                                        break;
                                    default:
                                        // Loads the first image entry as a URL; placeholder and
                                        // error drawables are set, but a marker still appears only
                                        // after a successful load.
                                        Glide.with(fragment)
                                                .load(s.getImgList().get(0))//url
                                                .asBitmap()
                                                .override(60, 60)
                                                .placeholder(R.mipmap.tttttt)
                                                .error(R.mipmap.tttttt)
                                                .transform(new GlideCircleTransform(fragment.getActivity()))

                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_item, null);
                                                        ImageView img = (ImageView) mark.findViewById(R.id.iv);
                                                        TextView name = (TextView) mark.findViewById(R.id.name);
                                                        img.setImageBitmap(resource);
                                                        name.setText("" + s.getName());
                                                        // 将自定义 MarkerOptions 对象作为参数传入
                                                        Marker marker = mAMap.addMarker(getMarkerOptions(s, mark));
                                                        marker.setObject(s.getName());
                                                        mPoiMarks.add(marker);
                                                    }
                                                });
                                        break;
                                }
                            }


                        } else {
                            //判断是景点还是线路，用不同的样式加载这个是
                            if (statue.equals("s")) {
                                // s 这就是图片下面的时候区分出来的图片类型的时候,给出的标示
                                View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_item1, null);
                                TextView name = (TextView) mark.findViewById(R.id.name);
                                ImageView img = (ImageView) mark.findViewById(R.id.iv);
                                img.setImageResource(R.mipmap.cf);
                                name.setText("" + s.getName());
                                // The name is filled in but hidden, so the icon shows only the
                                // image; the name still travels as the marker title and object.
                                name.setVisibility(View.GONE);
                                // 将自定义 MarkerOptions 对象作为参数传入
                                Marker marker = mAMap.addMarker(getMarkerOptions(s, mark));
                                marker.setObject(s.getName());
                                mPoiMarks.add(marker);
                            } else if (statue.equals("c")) {
                                // c 这就是图片下面的时候区分出来的图片类型的时候,给出的标示
                                View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_item1, null);
                                TextView name = (TextView) mark.findViewById(R.id.name);
                                ImageView img = (ImageView) mark.findViewById(R.id.iv);
                                img.setImageResource(R.mipmap.cs);
                                name.setText("" + s.getName());
                                name.setVisibility(View.GONE);
                                // 将自定义 MarkerOptions 对象作为参数传入
                                Marker marker = mAMap.addMarker(getMarkerOptions(s, mark));
                                marker.setObject(s.getName());
                                mPoiMarks.add(marker);
                            } else if (statue.equals("z")) {
                                // z 这就是图片下面的时候区分出来的图片类型的时候,给出的标示
                                View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_item1, null);
                                TextView name = (TextView) mark.findViewById(R.id.name);
                                ImageView img = (ImageView) mark.findViewById(R.id.iv);
                                img.setImageResource(R.mipmap.z1s);
                                name.setText("" + s.getName());
                                name.setVisibility(View.GONE);
                                // 将自定义 MarkerOptions 对象作为参数传入
                                Marker marker = mAMap.addMarker(getMarkerOptions(s, mark));
                                marker.setObject(s.getName());
                                mPoiMarks.add(marker);
                            } else {
                                // Any other mode uses the first image entry: "i" gives an
                                // immediate text-only marker, anything else a Glide-loaded
                                // circular image in overlay_item.
                                switch (s.getImgList().get(0)) {
                                    case "i":
                                        // i 这就是图片下面的时候区分出来的图片类型的时候,给出的标示
                                        View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_item1, null);
                                        TextView name = (TextView) mark.findViewById(R.id.name);
                                        // No image is set here, so the icon shows the layout's
                                        // default image view together with the name.
                                        name.setText(s.getName());
                                        // 将自定义 MarkerOptions 对象作为参数传入
                                        Marker marker = mAMap.addMarker(getMarkerOptions(s, mark));
                                        marker.setObject(s.getName());
                                        mPoiMarks.add(marker);
                                        // Ends the "i" case so the URL branch does not also load
                                        // "i" as an address.
                                        break;
                                    default:
                                        Glide.with(fragment)
                                                .load(s.getImgList().get(0))//url
                                                .asBitmap()
                                                .override(60, 60)
                                                .placeholder(R.mipmap.tttttt)
                                                .error(R.mipmap.tttttt)
                                                .transform(new GlideCircleTransform(fragment.getActivity()))

                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        View mark = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.overlay_item, null);
                                                        ImageView img = (ImageView) mark.findViewById(R.id.iv);
                                                        TextView name = (TextView) mark.findViewById(R.id.name);
                                                        img.setImageBitmap(resource);
                                                        name.setText("" + s.getName());
                                                        // 将自定义 MarkerOptions 对象作为参数传入
                                                        Marker marker = mAMap.addMarker(getMarkerOptions(s, mark));
                                                        marker.setObject(s.getName());
                                                        mPoiMarks.add(marker);
                                                    }
                                                });
                                        break;
                                }

                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Because emission is synchronous, this runs as soon as the list is
                        // walked, while Glide loads may still be pending and keep adding markers
                        // afterwards.
                        mySubscriber.unsubscribe();
                    }

                    // Errors from onNext, such as a null flag, an empty image list or an
                    // unparsable coordinate, end up here and are dropped without a log.
                    @Override
                    public void onError(Throwable e) {

                    }
                };
                // Returns only after every entry has been passed to onNext or emission has stopped
                // on an error.
                observable.subscribe(mySubscriber);


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the subscriber from the latest addToMap call in a non-"cs" mode.
     */
    Subscriber<MapBean> mySubscriber;

    /**
     * 从地图上删除Marker。
     */
    public void removeFromMap() {
        // The list is cleared, so calling addToMap again starts from no markers. A Glide marker
        // added after this call stays on the map.
        for (Marker mark : mPoiMarks) {
            // Takes the marker off the AMap map; the Marker object itself is left for garbage
            // collection.
            mark.remove();
        }
        mPoiMarks.clear();
    }

    /**
     * 移动镜头到当前的视角。
     */
    public void zoomToSpan() {
        try {
            // A null or empty mPois leaves the camera where it is.
            if (mPois != null && mPois.size() > 0) {
                if (mAMap == null) {
                    return;
                }
                if (mPois.size() == 1) {//判断如果只有一个的话,我么就聚焦到这个match_parent

                    // Coordinates are strings parsed with Double.valueOf; a non-numeric value
                    // throws and is printed by the catch below. A single entry centres the camera
                    // on it at zoom level 18.
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng
                            (Double.valueOf(mPois.get(0).getLatitude()), Double.valueOf(mPois.get(0).getLongitude())), 18));
                } else {//多个做规划可以省略了
                    // The bounds cover every entry, and 11 is the padding in pixels that
                    // newLatLngBounds keeps between the box and the map edge.
                    LatLngBounds bounds = getLatLngBounds();
                    mAMap.moveCamera(CameraUpdateFactory
                            .newLatLngBounds(bounds, 11));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same camera logic as zoomToSpan but over mPoints, whose LatLng values need no parsing, and a
     * single point uses zoom 14 instead of 18.
     */
    public void allzoomToSpan() {
        try {
            if (mPoints != null && mPoints.size() > 0) {
                if (mAMap == null) {
                    return;
                }
                if (mPoints.size() == 1) {//判断如果只有一个的话,我么就聚焦到这个match_parent

                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng
                            (mPoints.get(0).latitude, mPoints.get(0).longitude), 14));
                } else {//多个做规划可以省略了
                    LatLngBounds bounds = getPointsBounds();
                    mAMap.moveCamera(CameraUpdateFactory
                            .newLatLngBounds(bounds, 11));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取地图边界
     *
     * @return
     */
    private LatLngBounds getLatLngBounds() {
        // The builder grows to the smallest box holding each included point; for entries at (30,
        // 120) and (31, 121) it yields southwest (30, 120) and northeast (31, 121).
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mPois.size(); i++) {
            b.include(new LatLng(Double.valueOf(mPois.get(i).getLatitude()), Double.valueOf(mPois.get(i).getLongitude())));
        }

        return b.build();
    }

    /**
     * Same bounds computation as getLatLngBounds, taking coordinates directly from the LatLng
     * values in mPoints.
     */
    private LatLngBounds getPointsBounds() {//设置多个点的边界
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mPoints.size(); i++) {
            b.include(new LatLng(mPoints.get(i).latitude, mPoints.get(i).longitude));
        }

        return b.build();
    }


    /**
     * Position is parsed from the bean's strings, and the title is the name, which getPoiIndex
     * later matches on; the snippet is fixed, the icon is rendered from the inflated view, and the
     * info window is disabled.
     */
    private MarkerOptions getMarkerOptions(MapBean bean, View view) {//自定义的MarkerOptions
        return new MarkerOptions()
                .position(
                        new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude()))).title(bean.getName())
                .snippet("景点")
                .icon(BitmapDescriptorFactory
                        .fromView(view))
                .infoWindowEnable
                        (false)
                .
                        setFlat(true);
    }

    /**
     * Index-based variant whose title and snippet both come from the entry's name and whose icon
     * comes from getBitmapDescriptor.
     */
    private MarkerOptions getMarkerOptions(int index) {
        return new MarkerOptions()
                .position(
                        new LatLng(Double.valueOf(mPois.get(index).getLatitude()), Double.valueOf(mPois.get(index).getLongitude()))).title(getTitle(index))
                .snippet(getSnippet(index))
                .icon(getBitmapDescriptor(index))
                .setFlat(true);
    }
    /**
     * Uses mStartPoint's double coordinates directly, so no string parsing happens for the start
     * marker.
     */
    private MarkerOptions getStartMarkerOptions(View des) {//这个是自定义的markerOPtions   这个主要用于显示在地图上显示以及
        return new MarkerOptions()
                .position(
                        new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude()))
                .icon(BitmapDescriptorFactory
                        .fromView(des))
                .infoWindowEnable(false)
                .setFlat(true);
    }

    /**
     * Returns null here; being protected, it can be overridden to supply an icon for
     * getMarkerOptions(int).
     */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }

    /**
     * Supplies the entry's name as the marker title in getMarkerOptions(int).
     */
    protected String getTitle(int index) {
        return mPois.get(index).getName();
    }

    /**
     * Uses the same name as the title, so title and snippet are identical for index-based markers.
     */
    protected String getSnippet(int index) {
        return mPois.get(index).getName();
    }

    /**
     * 从marker中得到poi在list的位置。
     *
     * @param marker 一个标记的对象。
     * @return 返回该marker对应的poi在list的位置。
     */
    public int getPoiIndex(Marker marker) {
        // mPoiMarks follows marker creation order, which the image loads change, so a marker of
        // this overlay is found in mPois by the title and position it was made with.
        for (int i = 0; i < mPoiMarks.size(); i++) {
            // Confirms the marker belongs to this overlay before searching; a marker from
            // elsewhere falls through to -1.
            if (mPoiMarks.get(i).equals(marker)) {
                for (int j = 0; j < mPois.size(); j++) {
                    // Both sides build LatLng from the same strings the same way, so the exact
                    // comparison holds for a marker made by getMarkerOptions. Two entries with
                    // equal name and coordinates always resolve to the lower index; for entries 0
                    // and 3 both named "A" at (30, 120), either marker returns 0.
                    if (mPois.get(j).getName().equals(marker.getTitle()) && new LatLng(Double.valueOf(mPois.get(j).getLatitude()),
                            Double.valueOf(mPois.get(j).getLongitude())).equals(marker.getPosition())) {
                        return j;
                    }
                }
            }
        }
        // Returned when the marker is not in mPoiMarks or no entry matches its title and position.
        return -1;
    }

    /**
     * 返回第index的poi的信息。
     *
     * @param index 第几个poi。
     * @return poi的信息（MapBean）。
     */
    public MapBean getPoiItem(int index) {
        // An out-of-range index, including -1 from getPoiIndex, yields null instead of throwing.
        if (index < 0 || index >= mPois.size()) {
            return null;
        }
        return mPois.get(index);
    }
}
