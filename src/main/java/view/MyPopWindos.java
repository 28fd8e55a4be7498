/*
 * Builds the marker popup for the map fragment. The caller fills it through setters before showing
 * it: the title and navigation target come from a Marker, and the popup also takes an image, text,
 * time, start point, a video value (vurl) and an audio value (murl). Tapping the image does one of
 * two things. It opens PlayViewActivity when vurl is not "vd". When vurl is "vd", it drives one
 * MediaPlayer owned by the popup. The paused flag is shared by the click handler, setTime and the
 * player callbacks, and it decides whether a tap resumes the current track or reloads murl.
 */
package view;

import activity.NavigationActivity;
import activity.PlayViewActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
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

import java.io.IOException;

import util.ToastUtil;

public class MyPopWindos extends PopupWindow implements  MediaPlayer.OnCompletionListener,  MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener  {
    private View mMenuView;
    /**
     * Is 1 only after a tap has paused playback. setTime, onCompletion and onError set it back to
     * 0, so the next tap reloads murl instead of resuming.
     */
    private int paused = 0;
    private Activity context;
    private NewMainFragment mf;
    private String vurl;
    private String murl;
    private String imageUrl;
    private LatLonPoint mStartPoint;
    public ImageView popimg;
    private TextView xiangqing;
    private TextView oetime;
    private TextView ttttttzzz;
    public ImageView ps;
    private TextView title;
    /**
     * Created once per popup and reused for every marker; reset() clears it before each new source
     * is loaded.
     */
    public  MediaPlayer mp;

    public MyPopWindos(final Activity context, final NewMainFragment mf) {
        super(context);


        this.context = context;
        this.mf = mf;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnBufferingUpdateListener(this);
        // Inflated with a null parent, so the root's layout params are not applied; the popup sets
        // its own width and height further down.
        mMenuView = inflater.inflate(R.layout.map_popwindos, null);

        title = mMenuView.findViewById(R.id.title);
        popimg = mMenuView.findViewById(R.id.popimg);
        oetime = mMenuView.findViewById(R.id.oetime);
        xiangqing = mMenuView.findViewById(R.id.xiangqi);
        ttttttzzz = mMenuView.findViewById(R.id.ttttttzzz);
        ps = mMenuView.findViewById(R.id.ps);

        // Lets long text scroll inside its TextView.
        xiangqing.setMovementMethod(ScrollingMovementMethod.getInstance());


        // A tap on the background closes the popup. Child views with their own click listeners
        // handle their own taps instead.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.popimg).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both vurl and murl are read at tap time, so the values from the latest setVurl
                // and setMurl calls apply.
                if (!getVurl().equals("vd")) {
                    Intent intent = new Intent(context, PlayViewActivity.class);
                    intent.putExtra("VOD", getVurl());
                    intent.putExtra("IMG", getImageUrl());
                    intent.putExtra("NAME", title.getText().toString());
                    context.startActivity(intent);
                } else {
                    // A murl equal to "v" shows a toast and never touches the player.
                    if (!getMurl().equals("v")) {
                        // Three states. If playing, pause and set paused to 1. If paused is 1,
                        // resume. Otherwise load murl from the start.
                        if (mp.isPlaying()) {
                            ps.setImageResource(R.mipmap.bof);
                            // 暂停当前试听
                            mp.pause();
                            paused = 1;
                        } else if (paused == 1) {
                            mp.start();
                            ps.setImageResource(R.mipmap.zant);
                        } else {
                            // reset() puts the player back to idle, which setDataSource needs even
                            // after a finished or stopped track.
                            mp.reset();
                            // 设置需要试听的歌曲
                            try {
                                // prepare() is synchronous, so this click handler waits until the
                                // source has loaded before start() runs.
                                mp.setDataSource(context, Uri.parse(getMurl()));
                                // 把歌曲加载到内存
                                mp.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Not prepared, so there is nothing to start.
                                return;
                            }
                            // 开始播放
                            mp.start();

                            ps.setImageResource(R.mipmap.zant);
                        }
                    } else {
                        ToastUtil.show("暂无讲解");

                    }

               }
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
     * Rebinds the daohang button on each call, so its listener captures the current marker.
     */
    public void setMarker(final Marker marker){
        title.setText(""+marker.getTitle());
        mMenuView.findViewById(R.id.daohang).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁popupwindon
                dismiss();
                //实现启动导航页面
               Intent intent = new Intent(context, NavigationActivity.class);
                // The latitude goes under "myjingdu" and the longitude under "myweidu".
                // setmStartPoint must have been called before the tap.
                intent.putExtra("myjingdu",getmStartPoint().getLatitude());
                intent.putExtra("myweidu",getmStartPoint().getLongitude());
                intent.putExtra("dijingdu",marker.getPosition().latitude);
                intent.putExtra("diweidu",marker.getPosition().longitude);
                // mf.citycode is read when the button is tapped, not when setMarker ran.
                intent.putExtra("mCurrentCityName",mf.citycode);
                context.startActivity(intent);

           }
        });
    }
    /**
     * Keeps the url for getImageUrl, which the image tap passes to PlayViewActivity as "IMG", and
     * loads it into popimg through Glide.
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        Glide.with(context).load(imageUrl).into(popimg);
    }
    public void setxiangqing(String content){
        xiangqing.setText(""+content);
    }
    public void setTime(String time){
        // A null time or the exact text "时间：null" shows "暂无数据" instead.
        if (time!=null&&!time.equals("时间：null")) {
            oetime.setText(time);
        }else {
            oetime.setText("暂无数据");
        }
        // Suppose a track was paused (paused is 1) and the popup is then reused for another
        // marker. This reset makes the next tap load the new murl rather than resume the old
        // track.
        paused = 0;
    }
    /**
     * The jid is captured when the listener is bound. Calling again replaces the listener with the
     * new jid.
     */
    public void startserach(final String jid){
        mMenuView.findViewById(R.id.jdddd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mf.getMapjingidan(jid);

            }
        });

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

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
       // The player ends up stopped, so paused is cleared and a later tap reloads it through
       // reset().
       paused = 0;
       mediaPlayer.stop();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

        mediaPlayer.reset();
        // The player is idle now, so a later tap reloads it. Returning true tells MediaPlayer the
        // error was handled, so onCompletion does not call stop() on the idle player.
        paused = 0;
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    public String getImageUrl() {
        return imageUrl;
    }
}
