// Stand-in for RongCloud IMKit (io.rong.imkit.RongIM): a plain stand-in that opens the
// conversation screens by rong:// intents, joins chat rooms at once and keeps registrations.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM instance = new RongIM();
    private static ConversationBehaviorListener behaviorListener;
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    // 消息类型 -> 展示模板, 由模板的 @ProviderTag(messageContent) 决定
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new LinkedHashMap<>();

    private final List<String> joinedChatRooms = new ArrayList<>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Opens rong://<package>/conversationlist, one query parameter per conversation type
     * (its value: whether that type is shown aggregated).
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist");
        for (Map.Entry<String, Boolean> e : supportedConversation.entrySet()) {
            builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
    }

    /**
     * Opens rong://<package>/conversation/private?targetId=..&title=..
     */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Joins at once: the room is recorded and onSuccess is called; an empty room id fails.
     */
    public void joinChatRoom(String chatRoomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        // Here defMessageCount is ignored and the callback runs before this method returns,
        // whereas RongCloud's joinChatRoom asks the server first, pulls that many recent room
        // messages and calls back later.
        if (chatRoomId == null || chatRoomId.isEmpty()) {
            callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        joinedChatRooms.add(chatRoomId);
        callback.onSuccess();
    }

    public List<String> getJoinedChatRooms() {
        return joinedChatRooms;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!messageTypes.contains(type)) {
            messageTypes.add(type);
        }
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ProviderTag can not be empty");
        }
        templates.put(tag.messageContent(), provider);
    }

    /** 取某消息类型注册的展示模板, 未注册时为 null */
    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /**
     * 会话界面的点击行为. 返回 false 时保持默认处理.
     */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
