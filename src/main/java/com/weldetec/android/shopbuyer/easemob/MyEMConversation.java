/*
 * Pairs one EMConversation with two strings, header and name, through plain getters and setters.
 * Nothing here fills or checks them, so each field stays null until its setter is called.
 */
package com.weldetec.android.shopbuyer.easemob;

import com.easemob.chat.EMConversation;

/**
 * A chat conversation with the peer's display name and head image.
 */
public class MyEMConversation {

    private EMConversation conversation;
    private String header;
    private String name;

    public EMConversation getConversation() {
        return conversation;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
