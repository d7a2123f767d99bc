// Stand-in for the chat service SDK's entry point (no registry serves the SDK): the service is
// kept in memory by EMChatManager, so there is nothing to set up.
package com.easemob.chat;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** The app says it is ready to hear about new messages; nothing arrives here, so there is nothing to release. */
    public void setAppInited() {
    }
}
