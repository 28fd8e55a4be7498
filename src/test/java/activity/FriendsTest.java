/*
 * Robolectric tests for the people, friends and messages screens, with the data set up through
 * AppTest's login and post helpers. Each test logs users in by phone and builds state with post
 * calls. It makes one of them the current user with use, then opens activities and polls for their
 * asynchronous replies with waitUntil. The private helpers cover navigation (page, messages,
 * friendsOf, answer), clicking a dialog button by its label, and searching the log. The setup
 * helpers return their user so the calls can be nested.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.dantetian.worldgo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import adapter.Msgadapter;
import bean.MsgABean;
import component.CustomizeMessage;
import config.Config;
import framgment.GroupChatActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import testsupport.AppTest;
import util.SPUtil;

/** People, friends and messages, and the IM stand-in they use. */
public class FriendsTest extends AppTest {

    /**
     * Gives b a profile, has a open it and send a request, and has b accept it from messages.
     * Afterwards each friend list holds the other user, and a second acceptance shows the server's
     * refusal.
     */
    @Test
    public void friendRequestSeenInMessagesAndAcceptedListsBothAsFriends() throws Exception {
        JSONObject a = login("13900000701"), b = login("13900000702");
        // Born thirty years and one day ago, so the age shown is 30 on whatever day the test runs.
        String born = LocalDate.now().minusYears(30).minusDays(1).toString();
        for (String[] kv : new String[][]{{"sex", "2"}, {"born_date", born}, {"abstract", "爱爬山"}}) {
            post("home/user/saveUserInfo", "uid", id(b), "key", kv[0], "value", kv[1]);
        }
        use(a);
        PeopleActivity page = page(new Intent().putExtra("uid", id(b)));
        String shown = screen(page.getWindow().getDecorView());
        // The profile lines must appear in this order, ending with the add-friend button label.
        assertTrue(shown, shown.contains(name(b) + "\n性别\n女\n年龄\n30岁\n个性签名\n爱爬山\n加为好友\n"));
        page.findViewById(R.id.log).performClick();
        // PeopleActivity reports the server's reply only in the log, so the test polls the log
        // rather than the screen.
        waitUntil(() -> logged("好友请求已发送"));

        // Switches the saved id so that messages() opens b's inbox.
        use(b);
        CovenMsgActivity msgs = messages();
        ListView list = msgs.findViewById(R.id.list_a);
        assertTrue(screen(list), screen(list).startsWith(name(a) + "\n") && screen(list).contains(name(a) + " 请求加你为好友"));
        View row = list.getChildAt(0);
        // The row badge is visible while the request is unanswered.
        assertEquals(View.VISIBLE, row.findViewById(R.id.jiaobiao).getVisibility());
        list.performItemClick(row, 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(screen(ask.getWindow().getDecorView()).contains("是否确认加为好友"));
        click(ask, "加为好友");
        // Waits until the dialog has closed and the badge has gone, so the acceptance has been
        // processed.
        waitUntil(() -> !ask.isShowing() && list.getChildAt(0).findViewById(R.id.jiaobiao).getVisibility() == View.GONE);

        // friendsOf also switches the current user, so each list is the one its user sees.
        assertEquals(name(a) + "\n", screen(friendsOf(b).findViewById(R.id.list_a)));
        assertEquals(name(b) + "\n", screen(friendsOf(a).findViewById(R.id.list_a)));

        // 再次同意: 服务器拒绝, 提示原因
        use(b);
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(ShadowDialog.getLatestDialog(), "加为好友");
        waitUntil(() -> "你们已经是好友了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * An owner's messages list mission applications. A pull-to-refresh brings in newer ones at the
     * top, and answering each one from the applicant's page changes that applicant's status on the
     * server.
     */
    @Test
    public void applicationsAnsweredFromTheApplicantsPage() throws Exception {
        // The owner is certified before the mission is saved.
        JSONObject owner = verified(login("13900000710"));
        String mid = post("home/Mission/saveMission", "user_id", id(owner), "title", "湖边徒步", "max_number", "5")
                .getJSONObject("data").getString("id");
        // c applies before the inbox opens; d logs in now but applies only after the first load.
        JSONObject c = applicant(login("13900000711"), mid), d = login("13900000712");
        use(owner);
        CovenMsgActivity msgs = messages();
        ListView list = msgs.findViewById(R.id.list_a);
        // Only c's application exists when the inbox first loads.
        assertEquals(1, list.getCount());
        // 新的报名: 下拉刷新后出现在最上面
        applicant(d, mid);
        msgs.onRefresh();
        waitUntil(() -> list.getCount() == 2);
        assertTrue(screen(list), screen(list).startsWith(name(d) + "\n"));

        // d's newer application is on top, so c is row 1. The two buttons lead to the statuses
        // checked below: zzz1 gives 1 and zzz gives 2.
        answer(msgs, 1, c, mid, R.id.zzz1);
        answer(msgs, 0, d, mid, R.id.zzz);
        waitUntil(() -> "1".equals(applyStatus(mid, c)) && "2".equals(applyStatus(mid, d)));
        applicant(login("13900000713"), mid);                     // a second pull shows it too
        msgs.onRefresh();
        waitUntil(() -> list.getCount() == 3);
    }

    /**
     * A recycled message row must not end up with an avatar that was requested for its previous
     * position. Native graphics mode gives the decoded bitmaps real pixels, so sameAs compares the
     * actual images.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messageRowScrolledOnBeforeItsAvatarArrivesShowsOnlyTheNewAvatar() {
        ArrayList<MsgABean> two = new ArrayList<>();
        for (String img : new String[]{"upload/seed_sudi.png", "upload/seed_lingyin.png"}) {
            MsgABean m = new MsgABean();
            m.setImg(Config.inpatch + img);
            m.setStatus("0");
            two.add(m);
        }
        Msgadapter adapter = new Msgadapter(RuntimeEnvironment.getApplication(), two);
        // The second avatar is fully loaded first, so it can serve as the reference.
        View second = adapter.getView(1, null, null);
        waitUntil(() -> avatar(second) != null);
        View row = adapter.getView(0, null, null);                 // the first avatar is on its way
        adapter.getView(1, row, null);                             // scrolled on: the row shows the second message
        // A fresh view for position 0 provides the first avatar to compare against.
        View first = adapter.getView(0, null, null);
        waitUntil(() -> avatar(first) != null);
        // The recycled row shows the second bitmap, and the first bitmap differs from it, so the
        // late first download did not overwrite the row.
        assertTrue(avatar(row).sameAs(avatar(second)) && !avatar(first).sameAs(avatar(second)));
    }

    /**
     * Opens a friend's page from the friend list, checks the chat link, deletes the friend and
     * confirms the list empties. Later pulls to refresh show friends added in the meantime, and
     * onLoad at the end of the list only reports the bottom.
     */
    @Test
    public void friendDeletedFromTheirPageLeavesTheList() throws Exception {
        // friends(b, a) makes the two users friends on the server and returns the new user.
        JSONObject a = login("13900000721"), b = friends(login("13900000722"), a);
        use(a);
        ActivityController<FriendActivity> friends = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("id", id(a))).setup();
        ListView list = friends.get().findViewById(R.id.list_a);
        waitUntil(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PeopleActivity page = page(shadowOf(friends.get()).getNextStartedActivity());
        // For someone who is already a friend, the button reads as delete.
        assertEquals("删除好友", text(page.getWindow().getDecorView(), R.id.log));

        page.findViewById(R.id.msg).performClick();
        Uri chat = shadowOf(page).getNextStartedActivity().getData();
        // clearQuery removes targetId and title so that only the conversation path is compared.
        assertEquals("rong://com.example.dantetian.worldgo/conversation/private", chat.buildUpon().clearQuery().build().toString());
        assertEquals(id(b) + "/" + name(b), chat.getQueryParameter("targetId") + "/" + chat.getQueryParameter("title"));

        page.findViewById(R.id.log).performClick();
        waitUntil(() -> logged("已删除好友"));
        // A pause and resume of the friends screen is expected to reload its list.
        friends.pause().resume();
        waitUntil(() -> list.getCount() == 0);
        // pull to refresh, scroll to the end, pull again: each pull shows the friends made meanwhile
        friends(login("13900000723"), a);
        friends.get().onRefresh();
        // Advances the main looper by two seconds so delayed main-thread work, such as the end of
        // a refresh, can run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> list.getCount() == 1);
        friends.get().onLoad();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With no more pages, onLoad reports the end of the list as a toast.
        assertEquals("已滑动到底部", ShadowToast.getTextOfLatestToast());
        friends(login("13900000724"), a);
        friends.get().onRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> list.getCount() == 2);
    }

    /**
     * A chat-room portrait tap ignores the user's own portrait and opens the friend's page with
     * the delete action for another user.
     */
    @Test
    public void chatRoomPortraitOpensThePersonWithTheFriendship() throws Exception {
        JSONObject a = login("13900000731"), b = friends(login("13900000732"), a);
        use(a);
        GroupChatActivity room = Robolectric.buildActivity(GroupChatActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.example.dantetian.worldgo/conversation1/chatroom?targetId=浙江省"))).setup().get();
        RongIM.ConversationBehaviorListener im = RongIM.getConversationBehaviorListener();
        // Tapping one's own portrait returns false and starts no activity.
        assertFalse(im.onUserPortraitClick(room, Conversation.ConversationType.CHATROOM, new UserInfo(id(a), name(a), null)));
        assertNull(shadowOf(room).getNextStartedActivity());
        im.onUserPortraitClick(room, Conversation.ConversationType.CHATROOM, new UserInfo(id(b), name(b), null));
        PeopleActivity page = page(shadowOf(room).getNextStartedActivity());
        assertEquals("删除好友", text(page.getWindow().getDecorView(), R.id.log));
        page.findViewById(R.id.log).performClick();
        waitUntil(() -> logged("已删除好友"));
    }

    /**
     * The message template registered for CustomizeMessage draws the red-packet row, gives its
     * summary and reacts to a click.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void redPacketMessageShownByItsRegisteredTemplate() {
        IContainerItemProvider.MessageProvider<CustomizeMessage> template =
                (IContainerItemProvider.MessageProvider<CustomizeMessage>) RongIM.getMessageTemplate(CustomizeMessage.class);
        CustomizeMessage red = new CustomizeMessage();
        Message message = Message.obtain("浙江省", Conversation.ConversationType.CHATROOM, red);
        // The sender id appears in the click toast checked at the end.
        message.setSenderUserId("1001");
        View view = template.newView(RuntimeEnvironment.getApplication(), null);
        template.bindView(view, 0, red, UIMessage.obtain(message));
        assertEquals("系统红包\n", screen(view));
        assertEquals("系统红包", template.getContentSummary(red).toString());
        template.onItemClick(view, 0, red, UIMessage.obtain(message));
        assertEquals("点击了1001红包", ShadowToast.getTextOfLatestToast());
    }

    // ---- steps ----

    /** A person's page once the server's answer is shown. */
    private static PeopleActivity page(Intent intent) {
        // Returns only once the name field has been filled from the server's reply.
        PeopleActivity page = Robolectric.buildActivity(PeopleActivity.class, intent).setup().get();
        waitUntil(() -> !text(page.getWindow().getDecorView(), R.id.persoanl_data_name_ok).isEmpty());
        return page;
    }

    /** The logged-in user's messages, opened from the home screen once it has them. */
    private static CovenMsgActivity messages() {
        // Waits for the home badge, then opens messages through the nav button as a user would.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View badge = home.get().findViewById(R.id.jiaobiao);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        home.get().findViewById(R.id.nav_msg).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The home screen is torn down once its intent is captured; the messages screen is built
        // from that intent alone.
        home.pause().stop().destroy();
        return Robolectric.buildActivity(CovenMsgActivity.class, intent).setup().get();
    }

    private static FriendActivity friendsOf(JSONObject user) throws Exception {
        use(user);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("id", id(user))).setup().get();
        // Waits until at least one row has been laid out, not just until the adapter has data.
        waitUntil(() -> ((ListView) friends.findViewById(R.id.list_a)).getChildCount() > 0);
        return friends;
    }

    /** Taps an application in the messages and answers it on the applicant's page. */
    private static void answer(CovenMsgActivity msgs, int row, JSONObject who, String mid, int button) throws Exception {
        ListView list = msgs.findViewById(R.id.list_a);
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(msgs).getNextStartedActivity();
        // The applicant's page must receive the applicant's uid and the mission id.
        assertEquals(id(who) + "/" + mid, intent.getStringExtra("uid") + "/" + intent.getStringExtra("mid"));
        PeopleActivity page = page(intent);
        // On an applicant's page the add-friend button is hidden and the answer buttons are used
        // instead.
        assertEquals(View.GONE, page.findViewById(R.id.log).getVisibility());
        page.findViewById(button).performClick();
    }

    private static void click(Dialog dialog, String label) {
        clickText(dialog.getWindow().getDecorView(), label);
    }

    /**
     * Depth-first search for a TextView whose text equals the label exactly. If performClick
     * returns false, the search moves on to later views.
     */
    private static boolean clickText(View v, String label) {
        if (v instanceof android.widget.TextView && label.equals(((android.widget.TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Bitmap avatar(View row) {
        Drawable head = ((ImageView) row.findViewById(R.id.mheadpic)).getDrawable();
        // Null until the image arrives; the cast expects the loaded image to be a BitmapDrawable.
        return head == null ? null : ((BitmapDrawable) head).getBitmap();
    }

    /** PeopleActivity logs the add/delete replies under ">>>>>". */
    private static boolean logged(String msg) {
        // Matches on a substring, so any earlier reply in the log that contains the text also
        // counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(">>>>>")) {
            if (item.msg.contains(msg)) {
                return true;
            }
        }
        return false;
    }

    // ---- setup through the server ----



    /** b and a made friends: b asks, a agrees. */
    private static JSONObject friends(JSONObject b, JSONObject a) throws Exception {
        // b sends the request to a, and then the agree call is made with a as request_user_id and
        // b as friend_user_id.
        post("home/user/addFriends", "request_user_id", id(b), "accept_user_id", id(a));
        post("home/user/agreeFriendRequest", "request_user_id", id(a), "friend_user_id", id(b));
        return b;
    }

    private static JSONObject verified(JSONObject u) throws Exception {
        post("home/user/certification", "uid", id(u), "front", "upload/f.png", "behind", "upload/b.png");
        return u;
    }

    private static JSONObject applicant(JSONObject u, String mid) throws Exception {
        // Each applicant is certified through verified before the application is posted.
        post("home/Mission/apply", "user_id", id(verified(u)), "mission_id", mid);
        return u;
    }

    /**
     * Returns null when the user is not among the applicants. Checked exceptions are wrapped in
     * AssertionError so the method can be used inside waitUntil lambdas.
     */
    private static String applyStatus(String mid, JSONObject who) {
        try {
            JSONArray people = post("home/Mission/getMissionInfo", "mission_id", mid).getJSONObject("data").getJSONArray("apply_user_list");
            for (int i = 0; i < people.length(); i++) {
                if (people.getJSONObject(i).getString("id").equals(id(who))) {
                    return people.getJSONObject(i).getString("status");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void use(JSONObject user) throws Exception {
        // The app reads the current user from the saved id key, so this decides whose data the
        // screens load.
        SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("id", user.getString("id"));
    }

    private static String id(JSONObject user) throws Exception {
        return user.getString("id");
    }

    private static String name(JSONObject user) throws Exception {
        return user.getString("username");
    }
}
