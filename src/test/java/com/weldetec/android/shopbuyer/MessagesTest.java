/*
 * Tests the chat screen and the conversation list built from stored chat conversations. A plain
 * Activity is used to call each screen's static start method, and the intent it records is used to
 * build the real screen. Messages are typed and sent through the UI, and the main looper is
 * drained after each send. The conversation list is checked for order, names and avatars against
 * the server's users and shops tables. Conversations persist across tests, so one test clears them
 * to get exact counts.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ChatActivity;
import com.weldetec.android.shopbuyer.activity.MessageActivity;
import com.weldetec.android.shopbuyer.easemob.MyEMConversation;

import org.junit.Test;

/** J27 conversation list, J28 chat. The chat stand-in keeps conversations for the whole run. */
public class MessagesTest extends ServerTestBase {

    private static ChatActivity chat(String phone, String name) {
        // The empty Activity only supplies a context for startChatActivity; the intent it records
        // is then used to build the chat screen.
        Activity from = start(Activity.class, null);
        ChatActivity.startChatActivity(from, phone, name, "", "0", "", "");
        return start(ChatActivity.class, shadowOf(from).getNextStartedActivity());
    }

    private static void send(ChatActivity chat, String text) throws Exception {
        type(chat, R.id.chat_et_input, text);
        click(chat, R.id.chat_btn_send);
        // The looper is drained so that the send handler's posted UI updates finish before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5); // the next message gets a later time
    }

    private static MessageActivity messages(Activity from, int rows) throws Exception {
        MessageActivity.startMessageActivity(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        final MessageActivity m = start(MessageActivity.class, next);
        // The list loads asynchronously, so the wait ends once at least the expected number of
        // conversations is present. Earlier tests may have left more.
        waitFor(() -> list(m).getAdapter().getCount() >= rows);
        return m;
    }

    private static ListView list(MessageActivity m) {
        return (ListView) m.findViewById(R.id.message_lv);
    }

    @Test
    public void chatSendsTextAndTheConversationIsListed() throws Exception {
        logIn("1");
        ChatActivity chat = chat("13700000003", "王阿姨家常菜");
        assertEquals("王阿姨家常菜", text(chat, R.id.actionbar_layout_tv_title));
        send(chat, "今天有红烧肉吗？");
        ListView lv = (ListView) chat.findViewById(R.id.chat_lv_message);
        assertEquals("", text(chat, R.id.chat_et_input));
        assertEquals("今天有红烧肉吗？", row(lv, lv.getAdapter().getCount() - 1, R.id.chat_message_list_item_text));
        // The chat SDK's stored conversation, keyed by the peer's phone, must hold the sent text
        // as its last message.
        assertEquals("今天有红烧肉吗？", EMChatManager.getInstance().getConversation("13700000003").getLastMessage().getText());

        ListView conversations = list(messages(chat, 1));
        assertEquals("王阿姨家常菜", row(conversations, 0, R.id.message_list_item_name));
        assertEquals("今天有红烧肉吗？", row(conversations, 0, R.id.message_list_item_message));
    }

    @Test
    public void conversationsNewestFirstWithNamesAndAvatarsFromServer() throws Exception {
        logIn("1");
        // Each send is a millisecond or more after the one before it, which gives a fixed
        // newest-first order: admin (row 0), the shop (row 1), 阿明 (row 2), then the unknown number
        // (row 3).
        send(chat("13011112222", "陌生人"), "你好");
        send(chat("13900139000", "阿明"), "明天一起买菜？");
        send(chat("13700000001", "邻家便利店"), "有牛奶吗？");
        // the newest is the admin's, whom the server isn't asked about
        ChatActivity last = chat("admin", "客服");
        send(last, "欢迎");
        ListView lv = list(messages(last, 4));
        assertEquals("邻家便利店", row(lv, 1, R.id.message_list_item_name));
        assertEquals("有牛奶吗？", row(lv, 1, R.id.message_list_item_message));
        assertEquals("阿明", row(lv, 2, R.id.message_list_item_name));
        // Avatars come from the server by the peer's phone: a user's uimg from the users table and
        // a shop's simg from the shops table.
        assertEquals(server.row("users", "umobile", "13900139000").get("uimg").getAsString(),
                ((MyEMConversation) lv.getAdapter().getItem(2)).getHeader());
        assertEquals(server.row("shops", "smobile", "13700000001").get("simg").getAsString(),
                ((MyEMConversation) lv.getAdapter().getItem(1)).getHeader());
        // a peer the server doesn't know keeps its phone as its name
        assertEquals("13011112222", row(lv, 3, R.id.message_list_item_name));
    }

    @Test
    public void blankTextIsNotSentAndUnknownPeersShowAsAdmin() throws Exception {
        logIn("1");
        // Conversations from earlier tests in the run are removed, so the list count below is
        // exact.
        EMChatManager.getInstance().getAllConversations().clear();
        ChatActivity silent = chat("13055556666", "无");
        send(silent, "   ");
        // Spaces-only text is not sent, so that conversation exists with no messages.
        assertEquals(0, EMChatManager.getInstance().getConversation("13055556666").getAllMessages().size());
        ChatActivity chat = chat("13077778888", "客服");
        send(chat, "在吗");
        ListView lv = list(messages(chat, 1));
        assertEquals(1, lv.getAdapter().getCount()); // the empty conversation is not listed
        // This peer is listed under the name admin, with the avatar path below joined to the
        // server's API base.
        assertEquals("admin", row(lv, 0, R.id.message_list_item_name));
        assertEquals("在吗", row(lv, 0, R.id.message_list_item_message));
        assertEquals(server.api() + "xmb/images/799320150428112821668.jpg",
                ((MyEMConversation) lv.getAdapter().getItem(0)).getHeader());
    }
}
