/*
 * Shows one row per MyEMConversation: head image, display name, and the text and time of the last
 * message. Head paths that do not already start with "http" get HttpUtil.API put in front. When no
 * name is known, the chat user name is shown instead.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.easemob.MyEMConversation;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息列表适配器：每行一个会话（MyEMConversation）
 */
public class MessageListAdapter extends MyBaseAdapter {

	/**
	 * Shows month-day and 24-hour time.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public MessageListAdapter(Context context, List<Object> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for both fresh and recycled rows, so every field is rewritten each time.
		display(convertView, holder, position);
		return convertView;
	}

	private void display(View view, ViewHolder holder, int position) {
		MyEMConversation conversation = (MyEMConversation) getItem(position);
		// The conversation's user name serves as the fallback when no display name is known.
		String userName = conversation.getConversation().getUserName();
		// 服务器返回的头像是相对路径，"01" 时给的是完整地址
		String header = conversation.getHeader();
		// For example, a header "a.jpg" becomes HttpUtil.API + "a.jpg", while "http…" values pass
		// unchanged and null stays null.
		if (header != null && !header.startsWith("http")) {
			header = HttpUtil.API + header;
		}
		String name = conversation.getName() != null ? conversation.getName() : userName;
		ImageUtil.displayHeadImage(header, holder.header);
		holder.name.setText(name);
		// Both the text and the time shown come from the same last message.
		EMMessage lastMessage = conversation.getConversation().getLastMessage();
		holder.message.setText(lastMessage.getText());
		holder.time.setText(mFormat.format(new Date(lastMessage.getMsgTime())));
	}

	static class ViewHolder {
		ImageView header;
		TextView name;
		TextView message;
		TextView time;

		public ViewHolder(View view) {
			header = (ImageView) view.findViewById(R.id.message_list_item_header);
			name = (TextView) view.findViewById(R.id.message_list_item_name);
			message = (TextView) view.findViewById(R.id.message_list_item_message);
			time = (TextView) view.findViewById(R.id.message_list_item_time);
		}
	}
}
