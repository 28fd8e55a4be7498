/*
 * Shows a marker popup from the map_popwindos1 layout, with the navigation button shown and the
 * jdddd view hidden. Setters fill the title, image, text and time, and a tap on the background
 * dismisses it. The urls and start point are only stored and returned through getters. The
 * MediaPlayer callbacks act only on the player passed to them.
 */
package view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;

import framgment.NewMainFragment;

public class MyPopWindos1 extends PopupWindow implements MediaPlayer.OnCompletionListener,  MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener  {
    private View mMenuView;
    private NewMainFragment mf;
    private String vurl;
    private String murl;
    private String imageUrl;
    private LatLonPoint mStartPoint;
    private int paused = 0;
    private Activity context;
    public ImageView popimg;
    private TextView xiangqing;
    private TextView oetime;
    private TextView ttttttzzz;
    public ImageView ps;
    private TextView title;
    public MyPopWindos1(final Activity context, final NewMainFragment mf) {
        super(context);

        this.context=context;
        this.mf=mf;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.map_popwindos1, null);
        title=mMenuView.findViewById(R.id.title);
        popimg=mMenuView.findViewById(R.id.popimg);
        oetime=mMenuView.findViewById(R.id.oetime);
        xiangqing=mMenuView.findViewById(R.id.xiangqi);
        ttttttzzz=mMenuView.findViewById(R.id.ttttttzzz);
        ps=mMenuView.findViewById(R.id.ps);
        // The visibility is set in code, so it does not depend on the layout's defaults.
        mMenuView.findViewById(R.id.daohang).setVisibility(View.VISIBLE);
        mMenuView.findViewById(R.id.jdddd).setVisibility(View.GONE);
        xiangqing.setMovementMethod(ScrollingMovementMethod.getInstance());
        mMenuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Only the title is set here. Concatenating with "" turns a null title into the text "null"
     * rather than throwing.
     */
    public void setMarker(final Marker marker){
        title.setText(""+marker.getTitle());


    }
    /**
     * Only loads the image into popimg; the imageUrl field is left as it was.
     */
    public void setImageUrl(String imageUrl){
        Glide.with(context).load(imageUrl).into(popimg);
    }
    public void setxiangqing(String content){
        xiangqing.setText(""+content);
    }
    /**
     * A null time or the exact text "时间：null" shows "暂无数据". It also clears paused.
     */
    public void setTime(String time){
        if (time!=null&&!time.equals("时间：null")) {
            oetime.setText(time);
        }else {
            oetime.setText("暂无数据");
        }
        paused = 0;
    }

    public LatLonPoint getmStartPoint() {
        return mStartPoint;
    }

    public void setmStartPoint(LatLonPoint mStartPoint) {
        this.mStartPoint = mStartPoint;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    /**
     * Stops the player once playback reaches its end.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
    }

    /**
     * reset() returns the player to idle. Returning false reports the error as unhandled, so
     * MediaPlayer goes on to call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

        mediaPlayer.reset();
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    public String getImageUrl() {
        return imageUrl;
    }
}
