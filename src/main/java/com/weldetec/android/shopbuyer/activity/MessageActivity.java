/*
 * Shows the chat conversation list. On creation it collects every non-empty chat conversation from
 * the chat manager and orders them newest first. It then posts their user names to the server to
 * fetch each peer's avatar and nickname before filling the list. The ListView's adapter is built
 * once over messageList, and every later load replaces that list's contents in place and notifies
 * the adapter. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy, and a REFRESH_NEW_MESSAGE event repeats the whole load.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.MessageListAdapter;
import com.weldetec.android.shopbuyer.easemob.MyEMConversation;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
    ListView lvMessage;

    private MessageListAdapter mMessageListAdapter;
    private final String TAG = MessageActivity.class.getSimpleName();
    /**
     * The adapter is built over this list, which stays empty until the first successful server
     * reply and is only ever cleared and refilled, never reassigned.
     */
    private List<Object> messageList = new ArrayList<Object>();

    public static void startMessageActivity(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        lvMessage = (ListView) findViewById(R.id.message_lv);
        setTitle("消息列表");
    }

    private void getData() {
        // The adapter must exist before getConversationInfo runs, because the response callback
        // calls notifyDataSetChanged on it.
        mMessageListAdapter = new MessageListAdapter(this, messageList);
        lvMessage.setAdapter(mMessageListAdapter);
        getConversationInfo(loadConversationsWithRecentChat());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called on each REFRESH_NEW_MESSAGE event; it rebuilds the conversation list from the chat
     * manager and requests the names again.
     */
    public void refresh() {
        getConversationInfo(loadConversationsWithRecentChat());
    }

    /**
     * 获取所有会话
     *
     * @return 按最后一条消息时间排序的非空会话
     */
    private List<MyEMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages seize为0的conversation
        List<MyEMConversation> list = new ArrayList<MyEMConversation>();
        for (EMConversation conversation : conversations.values()) {
            // Empty conversations are dropped so that every wrapped conversation has a last
            // message for the comparator to read.
            if (conversation.getAllMessages().size() != 0) {
                MyEMConversation myConversation = new MyEMConversation();
                myConversation.setConversation(conversation);
                list.add(myConversation);
            }
        }
        // 排序
        sortConversationByLastChatTime(list);
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList 要排序的会话
     */
    private void sortConversationByLastChatTime(List<MyEMConversation> conversationList) {
        // Sorts by last message time, newest first: compare(con1 at 100, con2 at 200) returns 1,
        // so the conversation at 200 comes first. Equal times return 0, and Collections.sort is
        // stable, so those keep their relative order.
        Collections.sort(conversationList, new Comparator<MyEMConversation>() {
            @Override
            public int compare(MyEMConversation con1, MyEMConversation con2) {
                EMMessage con2LastMessage = con2.getConversation().getLastMessage();
                EMMessage con1LastMessage = con1.getConversation().getLastMessage();
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Sends one request for all conversations. Only a reply with code "00" or "01" updates the
     * list, and a failed request leaves messageList as it was.
     */
    private void getConversationInfo(final List<MyEMConversation> conversationList) {
        final List<String> phoneList = new ArrayList<String>();
        for (MyEMConversation myConversation : conversationList) {
            phoneList.add(myConversation.getConversation().getUserName());
        }
        // names keeps the full list, including "admin", in the same order as conversationList, so
        // an index found in names addresses the matching conversation; only phoneList, which is
        // used for the request, has "admin" removed.
        final List<String> names = new ArrayList<String>(phoneList);
        if (phoneList.contains("admin")) {
            phoneList.remove("admin");
        }

        RequestParams params = new RequestParams();
        // Strips the brackets from Arrays.toString, so ["138", "139"] becomes "138, 139", with a
        // comma plus space between entries; an empty list gives "[]" and so an empty uid.
        params.put("uid", Arrays.toString(phoneList.toArray()).substring(1, Arrays.toString(phoneList.toArray()).length() - 1));
        HttpUtil.getInstance().post("user/backnameandImg", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    String code = response.getString("code");
                    if ("00".equals(code)) {
                        JSONArray jsonArray = response.getJSONArray("usernames");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Matches each returned uid to its conversation by its position in
                            // names; a uid that is not in the list is skipped.
                            int position = names.indexOf(jsonObject.getString("uid"));
                            if (position < 0) continue;
                            conversationList.get(position).setHeader(jsonObject.getString("uimg"));
                            conversationList.get(position).setName(jsonObject.getString("unickname"));
                        }
                        messageList.clear();
                        messageList.addAll(conversationList);
                        mMessageListAdapter.notifyDataSetChanged();
                    } else if ("01".equals(code)) {
                        if (conversationList != null && conversationList.size() != 0) {
                            for (int i = 0; i < conversationList.size(); i++) {
                                conversationList.get(i).setHeader(HttpUtil.API + "xmb/images/799320150428112821668.jpg");
                                conversationList.get(i).setName("admin");
                            }
                            messageList.clear();
                            messageList.addAll(conversationList);
                            mMessageListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("数据解析失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }


    /**
     * EventBus delivers this method on the main thread, so refresh can touch views directly; other
     * event types are ignored.
     */
    public void onEventMainThread(EventType type) {
        switch (type) {
            case REFRESH_NEW_MESSAGE:
                refresh();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
