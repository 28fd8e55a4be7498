/*
 * Robolectric tests for missions: the province chat room, the real-name check, publishing and
 * editing a mission, the detail screen, and the joined and published lists. The tests log users in
 * and seed missions through AppTest's post. They drive the screens by clicks, faked activity
 * results and picker dialogs, and then compare the screens with the server's mission data. The
 * helpers below build screens, feed images and set picker wheels, and the server helpers return
 * ids for later calls.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dantetian.worldgo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import activity.dingdan.MyMeActivity;
import activity.fillin.SeedFactionActivity;
import framgment.GroupChatActivity;
import io.rong.imkit.RongIM;
import me.stefan.pickturelib.PickerActivity;
import me.stefan.pickturelib.Pickture;
import testsupport.AppTest;
import util.SPUtil;

/** Missions: the area chat room, the real-name check, publish, detail (join, collect, call, edit), my two lists. */
public class MissionTest extends AppTest {

    /**
     * The Zhejiang room shows the newest mission in the ticker and the list, shows its guide only
     * once, and lets the panel, report button and drawer work. Saving a new province in the picker
     * joins that room and reopens the screen for it.
     */
    @Test
    public void chatRoomListsItsMissionsAndSwitchesProvince() throws Exception {
        // num=1 fetches just the first entry of the mission list, which the room should show
        // first.
        String newest = post("home/Mission/getMissionList", "num", "1").getJSONArray("data").getJSONObject(0).getString("title");
        GroupChatActivity a = room("浙江省").get();
        View root = a.getWindow().getDecorView();
        ListView list = a.findViewById(R.id.hd_list);
        // The list needs more than one item because row 0 is a header.
        waitUntil(() -> list.getAdapter().getCount() > 1 && text(root, R.id.mission).equals(newest));   // the ticker
        assertEquals("浙江省", text(root, R.id.title));
        View guide = a.findViewById(R.id.guide3);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.GONE, room("浙江省").get().findViewById(R.id.guide3).getVisibility());     // shown once
        TextView shou = a.findViewById(R.id.shou);
        shou.performClick();                                           // 收 hides the panel and drawer, 放 shows them
        // The label and two visibilities are joined into one string so a single assertion checks
        // all three.
        assertEquals("放" + View.GONE + View.GONE, shou.getText() + "" + a.findViewById(R.id.relativeLayout).getVisibility() + a.findViewById(R.id.drawer).getVisibility());
        shou.performClick();
        assertEquals("收" + View.VISIBLE + View.VISIBLE, shou.getText() + "" + a.findViewById(R.id.relativeLayout).getVisibility() + a.findViewById(R.id.drawer).getVisibility());
        a.findViewById(R.id.jiade).performClick();
        assertEquals("谢谢您的举报，我们已开始审核", ShadowToast.getTextOfLatestToast());
        // the drawer's handle shows the list; a row opens that mission
        a.findViewById(R.id.drawer_handle).performClick();
        waitUntil(() -> list.getChildCount() > 1);
        assertTrue(screen(list), screen(list).startsWith("附近的任务\n" + newest + "\n"));
        // Row 1 is the first mission, since row 0 is the 附近的任务 header.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ActioActivity detail = Robolectric.buildActivity(ActioActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.seed_title).equals(newest));
        // the title's province picker: save joins that province's room and reopens the room for it
        a.findViewById(R.id.title).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        turn(pop, "湖南省");
        pop.getContentView().findViewById(R.id.btnpopsave).performClick();
        List<String> joined = RongIM.getInstance().getJoinedChatRooms();
        // The province joined last is at the end of the joined list.
        assertEquals("湖南省", joined.get(joined.size() - 1));
        Intent reopen = shadowOf(a).getNextStartedActivity();
        // The reopen intent is resolved through the package manager instead of reading a component
        // name from it.
        assertEquals(GroupChatActivity.class.getName(), a.getPackageManager().resolveActivity(reopen, 0).activityInfo.name);
        GroupChatActivity hunan = Robolectric.buildActivity(GroupChatActivity.class, reopen).setup().get();
        assertEquals("湖南省", text(hunan.getWindow().getDecorView(), R.id.title));
        assertTrue(a.isFinishing());
    }

    /**
     * An unverified user is sent to the real-name screen. One side is refused, both sides certify
     * the user, and after a restart the room lets the user publish and the profile shows the check
     * as done.
     */
    @Test
    public void realNameCheckUploadsBothSidesThenPublishingOpens() throws Exception {
        String uid = login("13900000601", false);
        ActivityController<GroupChatActivity> c = room("浙江省");
        GroupChatActivity room = c.get();
        // Reads the private field by reflection; "0" is the unverified status the room loads.
        waitUntil(() -> "0".equals(ReflectionHelpers.getField(room, "realNameStatus")));
        room.findViewById(R.id.place).performClick();
        assertEquals("请进行实名认证", ShadowToast.getTextOfLatestToast());
        SMActivity sm = Robolectric.buildActivity(SMActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        pick(sm, R.id.sm_front, Color.RED);
        sm.findViewById(R.id.sm_enter).performClick();
        // A single side is refused before any upload.
        assertEquals("请选择身份证正反面照片", ShadowToast.getTextOfLatestToast());
        pick(sm, R.id.sm_behind, Color.BLUE);
        sm.findViewById(R.id.sm_enter).performClick();
        waitUntil(sm::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // A full stop-and-restart cycle is expected to load the status again.
        c.pause().stop().restart().start().resume();
        waitUntil(() -> "1".equals(ReflectionHelpers.getField(room, "realNameStatus")));
        room.findViewById(R.id.place).performClick();
        assertEquals(SeedActionActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        MyMeActivity me = Robolectric.buildActivity(MyMeActivity.class, new Intent().putExtra("id", uid)).setup().get();
        waitUntil(() -> text(me.getWindow().getDecorView(), R.id.zhaungtai).equals("已认证"));
    }

    /**
     * Fills every field of the publish form, including the cover, region, dates, people range and
     * pictures, and checks that the saved mission matches the form and holds the cover and two
     * uploaded pictures.
     */
    @Test
    public void publishUploadsCoverAndPicturesThenSavesTheMission() throws Exception {
        login("13900000602", true);
        SeedActionActivity s = Robolectric.buildActivity(SeedActionActivity.class).setup().get();
        View form = s.getWindow().getDecorView();
        cover(s, Color.GREEN);
        ((EditText) s.findViewById(R.id.seed_title)).setText("西溪湿地徒步");
        ((EditText) s.findViewById(R.id.action_dtt)).setText("徒步");
        ((EditText) s.findViewById(R.id.money)).setText("300");
        s.findViewById(R.id.aaaz).performClick();                   // province and city, then the rest typed
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        turn(pop, "浙江省");
        pop.getContentView().findViewById(R.id.btnpopsave).performClick();
        EditText adrr = s.findViewById(R.id.adrr);
        assertEquals("浙江省杭州市", adrr.getText().toString());
        adrr.append("西溪路518号");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        s.findViewById(R.id.action_time).performClick();           // the start date, then the end date
        // Dates one and two years ahead keep the range in the future.
        confirm(year + 1);
        confirm(year + 2);
        s.findViewById(R.id.people_v).performClick();
        // Sets the first wheel to the minimum (2) and the second to the maximum (8) people.
        confirm(2, 8);
        assertEquals("2至8", text(form, R.id.people_s));
        // the text and pictures: three come back from the picker, the chosen grid removes one
        s.findViewById(R.id.aaaaaaaa).performClick();
        SeedFactionActivity f = Robolectric.buildActivity(SeedFactionActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        ((EditText) f.findViewById(R.id.edt)).setText("湿地里走一天，傍晚看鸟。");
        RecyclerView chosen = f.findViewById(R.id.__prv);
        waitUntil(() -> chosen.getChildCount() == 1);
        // The grid starts with one child, and tapping it opens the picker for a result.
        chosen.getChildAt(0).performClick();
        Intent picker = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(image(Color.RED).getPath(), image(Color.BLUE).getPath(), image(Color.CYAN).getPath()));
        shadowOf(f).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Pickture.PARAM_PICKRESULT, picked));
        // Three picked images plus the one existing child give four.
        waitUntil(() -> chosen.getChildCount() == 4);
        // The mark on the third child removes that picture, leaving three children.
        chosen.getChildAt(2).findViewById(R.id.pick_mark).performClick();
        waitUntil(() -> chosen.getChildCount() == 3);
        f.findViewById(R.id.save).performClick();
        AdapterView<?> pictures = s.findViewById(R.id.gv);
        // Two pictures reach the form, and imgpath holds more than one uploaded path joined by
        // commas.
        waitUntil(() -> pictures.getAdapter().getCount() == 2 && s.imgpath.contains(","));
        assertEquals("湿地里走一天，傍晚看鸟。", text(form, R.id.aaaaaaaa));

        s.findViewById(R.id.enter).performClick();
        waitUntil(s::isFinishing);
        JSONObject m = info(missionId("西溪湿地徒步"), "");
        String time = text(form, R.id.timee);
        // The shown range must be year+1 to year+2, matching the dates picked above.
        assertTrue(time, time.matches((year + 1) + "-.*至" + (year + 2) + "-.*"));
        assertEquals(time + "|浙江省杭州市西溪路518号|2|8|300|徒步|湿地里走一天，傍晚看鸟。", m.getString("start_time") + "至" + m.getString("end_time") + "|"
                + m.getString("address") + "|" + m.getString("min_number") + "|" + m.getString("max_number") + "|" + m.getString("expenditure")
                + "|" + m.getString("type") + "|" + m.getString("content"));
        String files = m.getString("img") + m.getJSONArray("content_img");       // the cover's and the two pictures' uploads
        // The cover upload is followed by a JSON array of two uploads whose slashes are escaped as
        // \/.
        assertTrue(files, files.matches("upload/u\\d+\\.jpg\\[\\{\"url\":\"upload\\\\\\/u\\d+\\.jpg\"},\\{\"url\":\"upload\\\\\\/u\\d+\\.jpg\"}]"));
    }

    /**
     * A form that is filled except for the cover, or whose cover could not be saved, or whose
     * money field shows its hint text, is refused each time without uploading anything.
     */
    @Test
    public void publishWithAPlaceholderLeftIsRefused() throws Exception {
        String uid = login("13900000603", true);
        SeedActionActivity s = Robolectric.buildActivity(SeedActionActivity.class).setup().get();
        String[] filled = {"太湖骑行", "江苏省无锡市环湖路", "2031-01-01至2031-01-02", "2至6", "100", "骑行", "绕太湖一圈"};
        int[] fields = {R.id.seed_title, R.id.adrr, R.id.timee, R.id.people_s, R.id.money, R.id.action_dtt, R.id.aaaaaaaa};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) s.findViewById(fields[i])).setText(filled[i]);
        }
        s.findViewById(R.id.enter).performClick();                  // the cover is still the placeholder
        assertEquals("请完成填写", ShadowToast.getTextOfLatestToast());
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageDirectory(image(Color.RED).toPath());     // a file: the cropped cover can't be saved
        cover(s, Color.MAGENTA);
        // Resetting the toasts means the assertion below can only match a toast from this click.
        ShadowToast.reset();
        s.findViewById(R.id.enter).performClick();
        assertEquals("请完成填写", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        cover(s, Color.YELLOW);
        ((TextView) s.findViewById(R.id.money)).setText("预计经费");
        ShadowToast.reset();
        s.findViewById(R.id.enter).performClick();
        assertEquals("请完成填写", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);      // nothing uploads
        // The server holds no published mission for this user.
        assertEquals(0, post("home/Mission/myPushMission", "user_id", uid).getJSONArray("data").length());
    }

    /**
     * The detail screen shows the seeded mission, opens a picture full size, dials the owner and
     * collects the mission. Joining then greys out the button and adds the user to the applicants.
     */
    @Test
    public void detailShowsTheMissionThenJoinsCollectsAndCalls() throws Exception {
        String uid = login("13900000604", true);
        String mid = missionId("周末西湖骑行");
        ActioActivity a = detail(mid, null);
        String shown = screen(a.getWindow().getDecorView());
        // Each value must fill a whole line of the screen dump.
        for (String s : new String[]{"西湖向导", "周末西湖骑行", "骑行", "浙江省杭州市北山街断桥", "2030-05-01至2030-05-02", "2至10  人", "50元", "环湖骑行一圈，中午在湖边野餐。"}) {
            assertTrue(s + " in\n" + shown, shown.contains("\n" + s + "\n"));
        }
        // For someone who is not the owner, the edit button and the applicant count are hidden.
        assertEquals(View.GONE + "" + View.GONE, a.findViewById(R.id.bianji).getVisibility() + "" + a.findViewById(R.id.popnum).getVisibility());
        waitUntil(() -> ((ImageView) a.findViewById(R.id.img)).getDrawable() != null && ((ImageView) a.findViewById(R.id.imageView2)).getDrawable() != null);
        AdapterView<?> pictures = a.findViewById(R.id.gv);
        waitUntil(() -> pictures.getChildCount() == 2);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent big = shadowOf(a).getNextStartedActivity();
        // The second picture's path is passed on as it is stored, without the server prefix.
        assertEquals("upload/seed_mission1b.png", big.getStringExtra("pic"));
        ImgA full = Robolectric.buildActivity(ImgA.class, big).setup().get();
        waitUntil(() -> ((ImageView) full.findViewById(R.id.img)).getDrawable() != null);
        a.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000000", dial.getAction() + " " + dial.getDataString());
        a.findViewById(R.id.sc).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView join = a.findViewById(R.id.join);
        join.performClick();
        waitUntil(() -> !join.isClickable());
        assertEquals("1", info(mid, uid).getString("is_apply"));
        ActioActivity again = detail(mid, null);                     // the applicant shows; joining stays grey
        assertEquals(1, ((AdapterView<?>) again.findViewById(R.id.hlist)).getAdapter().getCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.popnum).getVisibility());
        // The grey colour #cccccc marks joining as done.
        assertEquals(Color.parseColor("#cccccc"), ((ColorDrawable) again.findViewById(R.id.join).getBackground()).getColor());
    }

    /**
     * An unverified user's join is sent to the real-name screen. After certification and a
     * restart, the same button joins the mission.
     */
    @Test
    public void joinBeforeVerificationAsksForTheRealNameCheck() throws Exception {
        String uid = login("13900000605", false);
        String mid = missionId("周末西湖骑行");
        ActivityController<ActioActivity> c = Robolectric.buildActivity(ActioActivity.class, new Intent().putExtra("mid", mid)).setup();
        ActioActivity a = c.get();
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.seed_title).length() > 0 && a.realNameStatus != null);
        a.findViewById(R.id.join).performClick();
        assertEquals("请进行实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(SMActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", info(mid, uid).getString("is_apply"));
        // verified there, back on the detail: joining goes through
        post("home/user/certification", "uid", uid, "front", "upload/f.jpg", "behind", "upload/b.jpg");
        c.pause().stop().restart().start().resume();
        waitUntil(() -> "1".equals(a.realNameStatus));
        a.findViewById(R.id.join).performClick();
        // The join reply is logged under ---join--, which the test waits for.
        waitUntil(() -> !ShadowLog.getLogsForTag("---join--").isEmpty());
        assertEquals("1", info(mid, uid).getString("is_apply"));
    }

    /**
     * Opening the detail with b=1 shows the edit button. The form then opens prefilled with a 保存
     * button, and a changed title is saved to the same mission.
     */
    @Test
    public void editFromDetailSavesThroughBianJi() throws Exception {
        String uid = login("13900000606", true);
        String mid = newMission(uid, "湘江夜跑");
        ActioActivity a = detail(mid, "1");
        a.findViewById(R.id.bianji).performClick();
        SeedActionActivity s = Robolectric.buildActivity(SeedActionActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View form = s.getWindow().getDecorView();
        // One joined string checks the button label and three prefilled fields together.
        assertEquals("保存|湘江夜跑|湖南省长沙市橘子洲|跑步", text(form, R.id.enter) + "|" + text(form, R.id.seed_title) + "|" + text(form, R.id.aa) + "|" + text(form, R.id.action_dtt));
        ((EditText) s.findViewById(R.id.seed_title)).setText("湘江夜跑（周五）");
        s.findViewById(R.id.enter).performClick();
        waitUntil(s::isFinishing);
        JSONObject m = info(mid, uid);
        // The people range created by newMission stays 2 to 6.
        assertEquals("湘江夜跑（周五）|2|6", m.getString("title") + "|" + m.getString("min_number") + "|" + m.getString("max_number"));
    }

    /**
     * In the joined list, cancelling one's own mission is refused and cancelling an application
     * removes its row. In the published list, a row opens the mission with edit enabled, and
     * cancelling marks it as cancelled.
     */
    @Test
    public void myListsCancelAndOpenTheMissions() throws Exception {
        String theirs = newMission(login("13900000607", true), "岳麓山登高");
        String uid = login("13900000608", true);
        String mine = newMission(uid, "橘子洲露营");
        post("home/Mission/apply", "user_id", uid, "mission_id", theirs);
        Activity me = Robolectric.buildActivity(MyMeActivity.class, new Intent().putExtra("id", uid)).setup().get();
        // joined: one's own mission is refused, an application is cancelled
        me.findViewById(R.id.bm).performClick();
        Activity b = Robolectric.buildActivity(BaoMiActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ListView list = b.findViewById(R.id.list_a);
        waitUntil(() -> list.getChildCount() == 2);
        // The observer records only notifications sent after this point.
        List<Integer> told = told(list);
        assertTrue(screen(list), screen(list).matches("(?s).*我发布的\n橘子洲露营\n.*审核中\n岳麓山登高\n.*"));
        list.getChildAt(0).findViewById(R.id.textView7).performClick();
        waitUntil(() -> "该活动是你发布，不能取消！".equals(ShadowToast.getTextOfLatestToast()));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(theirs, shadowOf(b).getNextStartedActivity().getStringExtra("mid"));
        list.getChildAt(1).findViewById(R.id.textView7).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1 && screen(list).contains("橘子洲露营"));
        assertEquals("[0, 1]", told.toString());                     // emptied for the reload, then refilled
        // published: a row opens the mission with its edit button, cancel marks it 已取消
        me.findViewById(R.id.ffbu).performClick();
        Activity p = Robolectric.buildActivity(SingUpActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ListView mineList = p.findViewById(R.id.list_a);
        waitUntil(() -> mineList.getChildCount() == 1);
        // The whole row is compared as text, in screen order.
        assertEquals("2031-03-01\n进行中\n橘子洲露营\n活动时间:2031-03-01至2031-03-02\n预计经费:¥20\n取消\n", screen(mineList));
        mineList.performItemClick(mineList.getChildAt(0), 0, 0);
        Intent detail = shadowOf(p).getNextStartedActivity();
        // b=1 is what makes the detail screen show its edit button.
        assertEquals(mine + " 1", detail.getStringExtra("mid") + " " + detail.getStringExtra("b"));
        List<Integer> toldMine = told(mineList);
        mineList.getChildAt(0).findViewById(R.id.textView7).performClick();
        waitUntil(() -> screen(mineList).contains("\n已取消\n"));
        // Cancelling from the published list also empties the adapter and refills it with one row.
        assertEquals("[0, 1]", toldMine.toString());
    }

    // ---- screens ----

    private static ActivityController<GroupChatActivity> room(String province) {
        // The province is encoded so it can be used as the targetId query value.
        Uri uri = Uri.parse("rong://com.example.dantetian.worldgo/conversation1/chatroom?targetId=" + Uri.encode(province));
        return Robolectric.buildActivity(GroupChatActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
    }

    /** The detail screen once its reply and the real-name answer are in. */
    private static ActioActivity detail(String mid, String b) {
        // Waits for both the mission reply and the real-name status, since the buttons depend on
        // both.
        ActioActivity a = Robolectric.buildActivity(ActioActivity.class, new Intent().putExtra("mid", mid).putExtra("b", b)).setup().get();
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.seed_title).length() > 0 && a.realNameStatus != null);
        return a;
    }

    /** The cover as a user sets it: choose dialog, 选择本地照片, the album, then the crop's bitmap. */
    private static void cover(SeedActionActivity s, int color) {
        // Opens the cover chooser; item 0 of its dialog is 选择本地照片.
        s.findViewById(R.id.img).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent album = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Answers the album request with a content uri, which makes the screen start a crop.
        shadowOf(s).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(s).getNextStartedActivityForResult().intent;
        // The crop result carries the bitmap in the data extra.
        shadowOf(s).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(color)));
    }

    /** The counts the list's adapter tells the list of, from now on. */
    private static List<Integer> told(ListView list) {
        // The observer adds the adapter's count each time it reports a change.
        List<Integer> counts = new ArrayList<>();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                counts.add(list.getAdapter().getCount());
            }
        });
        return counts;
    }

    /** Picks an image for the view as the gallery answers ACTION_PICK: a file uri. */
    private static void pick(Activity a, int view, int color) throws Exception {
        a.findViewById(view).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, intent.getAction());
        // Answers ACTION_PICK with a file uri pointing at a freshly written JPEG.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(color))));
    }

    private static Bitmap bitmap(int color) {
        // A 200x150 bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static File image(int color) throws Exception {
        // The file name depends on the colour, so calls with the same colour overwrite the same
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + color + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Sets the open picker dialog's wheels (from the first) and presses 确定. */
    private static void confirm(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // i walks the children and n the values, skipping children that are not NumberPickers. For
        // children [picker, label, picker] and values (2, 8), i=0 sets 2 and i=2 sets 8.
        for (int i = 0, n = 0; n < values.length; i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setValue(values[n++]);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the dialog's button run before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** Turns the region popup's province wheel as a user's scroll does (its change listener hears it). */
    private static void turn(PopupWindow pop, String province) {
        NumberPicker wheel = (NumberPicker) ((ViewGroup) pop.getContentView().findViewById(R.id.citypicker)).getChildAt(0);
        // Unlike setValue, setValueInternal with true notifies the change listener. If the
        // province is not listed, indexOf returns -1.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                from(int.class, Arrays.asList(wheel.getDisplayedValues()).indexOf(province)), from(boolean.class, true));
    }

    // ---- setup through the server ----


    /** Logs a new phone in through the server, saves its id as LoginActivity does, verifies it if asked. */
    private static String login(String phone, boolean verified) throws Exception {
        // Also saves the id, so the screens then act as this user.
        String id = login(phone).getString("id");
        SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("id", id);
        if (verified) {
            post("home/user/certification", "uid", id, "front", "upload/f.jpg", "behind", "upload/b.jpg");
        }
        return id;
    }

    private static String newMission(String uid, String title) throws Exception {
        // Missions made here all share the same place, dates, 2 to 6 people, expense 20 and type
        // 跑步, and only the title changes.
        return post("home/Mission/saveMission", "user_id", uid, "title", title, "title_img", "upload/seed_mission1.png",
                "address", "湖南省长沙市橘子洲", "start_date", "2031-03-01", "end_date", "2031-03-02", "min_number", "2",
                "max_number", "6", "expenditure", "20", "type", "跑步", "content", "沿江跑十公里。").getJSONObject("data").getString("id");
    }

    private static String missionId(String title) throws Exception {
        // Searches only the first 40 missions in the list.
        JSONArray all = post("home/Mission/getMissionList", "num", "40").getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("title").equals(title)) {
                return all.getJSONObject(i).getString("id");
            }
        }
        throw new AssertionError("no mission " + title);
    }

    private static JSONObject info(String mid, String uid) throws Exception {
        // With a uid, the reply also says whether that user has applied (is_apply).
        return post("home/Mission/getMissionInfo", "mission_id", mid, "user_id", uid).getJSONObject("data");
    }
}
