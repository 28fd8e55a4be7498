/*
 * Covers the app server's own spots on the map home, reached through MapScreen.home and opened
 * through spot, which waits until a spot's marker is drawn. Tests that buy goods or take a red
 * packet first log a new phone number in with loginOnScreen, and each of them uses a different
 * number. Audio and video run on Robolectric's ShadowMediaPlayer, whose media info or exception is
 * registered per data source before playback. The guide helper reaches the popup's player through
 * reflection. Messages to Unity are read back through lastSent, and server-side results are
 * checked through post and the saved preferences.
 */
package framgment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dantetian.worldgo.ARTools.GameUtils;
import com.example.dantetian.worldgo.R;
import com.example.dantetian.worldgo.UnityPlayerActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import activity.MainActivity;
import activity.PlayViewActivity;
import activity.WcActivity;
import config.Config;
import util.avod.SampleVideo;
import util.maputil.PoiOverlaynew;
import view.MyPopWindos;

/** The app server's scenic spots on the map: guide popup, guide audio, video, goods bought, red packets, AR; the startup page and places nearby. */
public class ScenicSpotTest extends MapScreen {

    @Test
    public void aSpotsPopupShowsItsDetailsPlaysItsGuideAndItsPhotoOpensTheVideo() {
        MainActivity activity = home();
        View startup = activity.findViewById(R.id.startup);
        // The startup view appears once home has loaded, and a click hides it.
        waitUntil(() -> startup.getVisibility() == View.VISIBLE);
        startup.performClick();
        assertEquals(View.GONE, startup.getVisibility());
        map(activity).clickMarker(spot(activity, "岳王庙"));
        View popup = popup(activity);
        assertTrue(screen(popup), screen(popup).contains("岳王庙\n时间：07:30-17:30\n景点介绍\n南宋抗金名将岳飞的祠墓"));
        // a spot with guide audio and no video: its photo plays the guide, pauses it and resumes it
        String audio = Config.inpatch + "upload/seed_yuewang.wav";
        // Robolectric plays only sources that have registered media info: here a 60 s duration and
        // a 0 ms preparation delay, so preparing finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer guide = guide(activity);
        // Three taps on the same player play, pause and resume it.
        popup.findViewById(R.id.popimg).performClick();
        assertEquals(DataSource.toDataSource(audio), shadowOf(guide).getDataSource());
        assertTrue(guide.isPlaying());
        popup.findViewById(R.id.popimg).performClick();
        assertFalse(guide.isPlaying());
        popup.findViewById(R.id.popimg).performClick();
        assertTrue(guide.isPlaying());
        // played to its end, a tap plays it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(guide.isPlaying());
        popup.findViewById(R.id.popimg).performClick();
        assertTrue(guide.isPlaying());
        // This spot has no video, so tapping never starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // each spot's marker leads back to that spot, in whatever order the marker images loaded
        PoiOverlaynew overlay = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mainFragment"), "spotOverlay");
        for (String name : new String[] {"岳王庙", "断桥残雪", "苏堤春晓"}) {
            // getPoiIndex maps a marker to its index and getPoiItem maps the index back, so each
            // name must survive the round trip whatever order the images loaded in.
            assertEquals(name, overlay.getPoiItem(overlay.getPoiIndex(spot(activity, name))).getName());
        }

        map(activity).clickMarker(spot(activity, "苏堤春晓"));
        // This spot has a video, so its photo starts the player with the image in the IMG extra.
        popup(activity).findViewById(R.id.popimg).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Config.inpatch + "upload/seed_sudi.png", intent.getStringExtra("IMG"));
        // The player activity is built from the same intent and must show the title, hold the URL
        // and be playing.
        SampleVideo player = Robolectric.buildActivity(PlayViewActivity.class, intent).setup().get()
                .findViewById(R.id.video_player);
        assertEquals("苏堤春晓", player.getTitleTextView().getText().toString());
        assertEquals(Config.inpatch + "upload/seed_sudi.mp4", player.getUrl());
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // an AMap spot has neither guide nor video
        map(activity).clickMarker(poi(activity, "三潭印月"));
        popup(activity).findViewById(R.id.popimg).performClick();
        // An AMap spot has no guide, so the tap only shows a toast.
        assertEquals("暂无讲解", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuideThatCannotBeLoadedIsNotShownAsPlaying() {
        MainActivity activity = home();
        // addException makes setting this source throw, so the guide can never be prepared.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Config.inpatch + "upload/seed_yuewang.wav"), new IOException("unreachable"));
        map(activity).clickMarker(spot(activity, "岳王庙"));
        MediaPlayer guide = guide(activity);
        ImageView ps = popup(activity).findViewById(R.id.ps);
        popup(activity).findViewById(R.id.popimg).performClick();
        assertFalse(guide.isPlaying());
        // The ps icon must stay on the bof resource, the one shown while nothing plays.
        assertEquals(R.mipmap.bof, shadowOf(ps.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void goodsBoughtWithTheBalanceArePaidTooDearOrByWeChatStayUnpaid() throws Exception {
        // A new phone number starts with its own balance.
        loginOnScreen("13900005901");
        MainActivity activity = home();
        View bag = goods(activity, "岳王庙");
        // The goods popup shows a stock of 200 and a price of 25.00.
        assertTrue(screen(bag), screen(bag).contains("岳王庙门票\n剩余：\n200\n成人票一张，当日有效。\n确认支付(25.00金瓜子)"));
        order(bag);
        // The order's reply puts the balance, 50.00, on the pay panel.
        assertTrue(screen(bag), screen(bag).contains("余额：50.00"));
        // pay2 chooses the balance and payz confirms the payment.
        bag.findViewById(R.id.pay2).performClick();
        bag.findViewById(R.id.payz).performClick();
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 50.00 minus 25.00 leaves 25.00, stored under jinguazi.
        assertEquals("25.00", saved(activity, "jinguazi"));
        assertNull(popup(activity));
        // A paid order lowers the stock from 200 to 199.
        assertTrue(screen(goods(activity, "岳王庙")).contains("剩余：\n199\n"));
        bag = goods(activity, "苏堤春晓");
        order(bag);
        bag.findViewById(R.id.pay2).performClick();
        bag.findViewById(R.id.payz).performClick();
        // This item costs more than the 25.00 left, so paying from the balance is refused.
        waitUntil(() -> "余额不足，当前余额 25.00".equals(ShadowToast.getTextOfLatestToast()));
        // pay1 chooses the other payment method.
        bag.findViewById(R.id.pay1).performClick();
        bag.findViewById(R.id.payz).performClick();
        // the PayReq goes to WeChat, which this machine lacks; WeChat billing answers unpaid
        waitUntil(() -> "未安装微信, 购买未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Asking the server about the saved order number must report status 1 for the unpaid
        // order.
        assertEquals("1", post("home/payment/getPayInfo", "orderNo", saved(activity, "payid")).getJSONObject("data").getString("status"));
        // The unpaid order leaves this item's stock at 80.
        assertTrue(screen(goods(activity, "苏堤春晓")).contains("苏堤游船\n剩余：\n80\n"));
    }

    @Test
    public void aRedPacketIsTakenOnceAndItsArGuidePlaysWithUnity() {
        loginOnScreen("13900005902");
        MainActivity activity = home();
        map(activity).clickMarker(spot(activity, "断桥残雪"));
        View red = popup(activity);
        assertTrue(screen(red).contains("发现一个红包"));
        // The first tap takes the packet and adds 5.00; a second tap on the same packet is
        // refused.
        red.findViewById(R.id.zzzz).performClick();
        waitUntil(() -> "恭喜获得5.00金瓜子".equals(ShadowToast.getTextOfLatestToast()));
        red.findViewById(R.id.zzzz).performClick();
        waitUntil(() -> "你已经领取过这个红包了".equals(ShadowToast.getTextOfLatestToast()));
        // zzzz1 opens the AR screen with the spot's guide audio as its url extra.
        red.findViewById(R.id.zzzz1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Config.inpatch + "upload/seed_duanqiao.wav", intent.getStringExtra("url"));
        // A 500 ms preparation delay keeps the guide loading until looper time passes, so the
        // loading toast shows first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("url")),
                new ShadowMediaPlayer.MediaInfo(60000, 500));
        ActivityController<UnityPlayerActivity> ar = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        GameUtils.GetUnityResquest("Play");
        waitUntil(() -> "讲解加载中".equals(ShadowToast.getTextOfLatestToast()));
        // once the guide is loaded Unity is asked to play; its Play starts the guide, leaving pauses it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("RequestPlay", lastSent());
        GameUtils.GetUnityResquest("Play");
        assertEquals("StartAnim", lastSent());
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing the AR activity must send RequestPause.
        ar.pause();
        assertEquals("RequestPause", lastSent());
    }

    @Test
    public void theSideBarsToiletsAreThePlacesWithinTheirRadius() {
        MainActivity activity = home();
        activity.findViewById(R.id.nav_wc).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The extra holds the home position with the second coordinate first.
        assertEquals("120.13,30.259", intent.getStringExtra("L"));
        WcActivity wc = Robolectric.buildActivity(WcActivity.class, intent).setup().get();
        ListView list = wc.findViewById(R.id.list_a);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        String shown = screen(wc.getWindow().getDecorView());
        // A toilet within the radius is listed with its distance, 211.77m.
        assertTrue(shown, shown.contains("厕所\n北山街公共厕所\n211.77m\n"));
        // A place outside the radius is left out.
        assertFalse(shown, shown.contains("宝石山"));
    }

    /** The popup's guide player; as on a device, a call its state does not allow is an error. */
    private static MediaPlayer guide(MainActivity activity) {
        // The player sits in the popup held by the mainFragment field and is reached by
        // reflection.
        MediaPlayer guide = ((MyPopWindos) ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "mainFragment"), "myPopWindos")).mp;
        // EMULATE makes a call that the player's state does not allow act as an error, as on a
        // device, instead of being ignored.
        shadowOf(guide).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return guide;
    }

    /** The goods popup of a server spot, opened from its guide popup's 景点商品. */
    private static View goods(MainActivity activity, String spot) {
        map(activity).clickMarker(spot(activity, spot));
        popup(activity).findViewById(R.id.jdddd).performClick();
        // The wait holds until a popup with payz is up, since the goods popup takes the place of
        // the guide popup.
        waitUntil(() -> popup(activity) != null && popup(activity).findViewById(R.id.payz) != null);
        return popup(activity);
    }

    /** 确认支付: the order is made, its reply shows the balance on the pay panel again. */
    private static void order(View bag) {
        TextView balance = bag.findViewById(R.id.pay2);
        CharSequence before = balance.getText();
        bag.findViewById(R.id.pay).performClick();
        // The compare is by reference, so any newly set text counts as a change, even if it reads
        // the same.
        waitUntil(() -> balance.getText() != before);
    }

    private static String lastSent() {
        java.util.List<String[]> sent = UnityPlayer.getSentMessages();
        // Element 1 of the last sent message is what the tests compare with names such as
        // RequestPlay.
        return sent.get(sent.size() - 1)[1];
    }
}
