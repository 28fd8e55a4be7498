// Stand-in for RongCloud IMLib (io.rong.imlib.model.Conversation): conversation types.
package io.rong.imlib.model;

/**
 * ConversationType has only three values here, whereas RongCloud's enum also has GROUP, DISCUSSION
 * and other types.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"),
        SYSTEM("system"),
        CHATROOM("chatroom");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
