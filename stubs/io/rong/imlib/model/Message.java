// Stand-in for RongCloud IMLib (io.rong.imlib.model.Message): one message of a conversation.
package io.rong.imlib.model;

/**
 * obtain stores the target, type and content, but this stub gives no getters for them, unlike
 * RongCloud's Message.
 */
public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String senderUserId;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }
}
