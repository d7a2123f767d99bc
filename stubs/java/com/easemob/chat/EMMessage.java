// Stand-in for the chat service SDK's message (no registry serves the SDK): a text message to a peer.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final String to;
    private final String text;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    /** A text message to be sent to the user named {@code to}. */
    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(text, to);
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }
}
