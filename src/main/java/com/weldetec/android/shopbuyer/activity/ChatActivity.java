/*
 * Shows one text conversation with another user whose user name is a phone number. The opener
 * passes phone and name through startChatActivity. getIntentParams reads them before initView
 * builds the list from the stored conversation for that phone. Sending goes through sendText. Its
 * callback clears the input and refreshes the list on the UI thread, or shows a failure toast.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.MyBaseAdapter;
import com.weldetec.android.shopbuyer.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天页：与一个用户（用户名即手机号）的会话，输入文字发送
 */
public class ChatActivity extends BaseActivity {

    private ListView lvMessage;
    private EditText etInput;
    private Button btnSend;

    /** 对方用户名（手机号） */
    private String mPhone;
    /** 对方名称 */
    private String mName;

    private MessageAdapter mMessageAdapter;

    /**
     * @param phone       对方手机号（聊天用户名）
     * @param name        对方名称（标题）
     * @param img         对方头像
     * @param type        0：店铺 ｜1：商品咨询
     * @param productName 商品名称
     * @param productImg  商品图片
     */
    public static void startChatActivity(Context context, String phone, String name, String img, String type, String productName, String productImg) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("name", name);
        intent.putExtra("img", img);
        intent.putExtra("type", type);
        intent.putExtra("productName", productName);
        intent.putExtra("productImg", productImg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must run before initView, which uses mPhone and mName.
        getIntentParams();
        initView();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        // Without an intent both fields stay null.
        if (intent != null) {
            mPhone = intent.getStringExtra("phone");
            mName = intent.getStringExtra("name");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(mName);
        lvMessage = (ListView) findViewById(R.id.chat_lv_message);
        etInput = (EditText) findViewById(R.id.chat_et_input);
        btnSend = (Button) findViewById(R.id.chat_btn_send);
        btnSend.setOnClickListener(this);

        EMConversation conversation = EMChatManager.getInstance().getConversation(mPhone);
        // The adapter holds the conversation's own message list rather than a copy, so
        // notifyDataSetChanged re-reads whatever that list contains.
        mMessageAdapter = new MessageAdapter(conversation.getAllMessages());
        lvMessage.setAdapter(mMessageAdapter);
        // Scrolls to the last row so the newest message is visible on entry.
        lvMessage.setSelection(mMessageAdapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_btn_send:
                // Trimmed, so input made only of spaces is never sent.
                String content = etInput.getText().toString().trim();
                if (content.length() > 0) {
                    sendText(content);
                }
                break;
        }
    }

    /**
     * 发送文字消息
     */
    private void sendText(String content) {
        // The new text message is addressed to mPhone.
        EMMessage message = EMMessage.createTxtSendMessage(content, mPhone);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The callback's work touches views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The input is cleared only on success; after a failure the text stays so
                        // it can be sent again.
                        etInput.getText().clear();
                        mMessageAdapter.notifyDataSetChanged();
                        lvMessage.setSelection(mMessageAdapter.getCount() - 1);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Not static, so it can use ChatActivity.this as its context.
     */
    class MessageAdapter extends MyBaseAdapter {

        /**
         * Shows month-day and 24-hour time in each row.
         */
        private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        MessageAdapter(List<EMMessage> messages) {
            mContext = ChatActivity.this;
            // The raw cast shares the caller's list without copying it.
            mList = (List) messages;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Every row uses the sent-message layout, whichever side wrote the message.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_message_text_send_list_item, parent, false);
            }
            EMMessage message = (EMMessage) getItem(position);
            ((TextView) convertView.findViewById(R.id.chat_message_list_item_time)).setText(mFormat.format(new Date(message.getMsgTime())));
            ((TextView) convertView.findViewById(R.id.chat_message_list_item_text)).setText(message.getText());
            return convertView;
        }
    }
}
