// Stand-in for the chat service SDK's manager (no registry serves the SDK): no server; the
// conversations and the messages sent live in memory for as long as the process runs.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Hashtable;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** There is no server to check against: the user is taken as logged in. */
    public void login(String userName, String password, EMCallBack callBack) {
        // The callback runs at once on the caller's thread; the real SDK reports from its own
        // thread after contacting the server.
        callBack.onSuccess();
    }

    /** The broadcast action a new incoming message would be announced with. */
    public String getNewMessageBroadcastAction() {
        return "com.easemob.chat.NEW_MESSAGE";
    }

    /** All conversations, by peer user name. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with the peer, started (empty) if there was none. */
    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Adds the message to the conversation with its receiver and reports success. */
    public synchronized void sendMessage(EMMessage message, EMCallBack callBack) {
        getConversation(message.getTo()).addMessage(message);
        // This is also called back at once on the caller's thread, and it never fails or reports
        // progress.
        callBack.onSuccess();
    }

    /** The message with that id in any conversation, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Only messages the user sends are ever stored (nothing arrives without a server), so none is unread. */
    public int getUnreadMsgsCount() {
        return 0;
    }
}
