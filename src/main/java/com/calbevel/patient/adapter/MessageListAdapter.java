/*
 * Lists messages with their content and a formatted date-time, reusing rows through a
 * MessageItemHolder kept as the view tag.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetMessageListData;
import com.calbevel.patient.util.Util;

public class MessageListAdapter extends BaseListAdapter {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MessageItemHolder holder = null;
        // Only a new row inflates the layout and looks up its text views. A recycled row reads the
        // holder back from its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.message_list_item, null);
            holder = new MessageItemHolder(this);
            holder.timeText = (TextView)view.findViewById(R.id.message_list_time);
            holder.contentText = (TextView)view.findViewById(R.id.message_list_content);
            view.setTag(holder);
        } else {
            holder = (MessageItemHolder)view.getTag();
        }

        GetMessageListData.MessageItemData message = (GetMessageListData.MessageItemData)getItem(position);
        holder.contentText.setText(message.content);
        // message.time is scaled by 1000, as from seconds to milliseconds, and the long literal
        // keeps the product in long arithmetic before it goes to Util.getFormatDateTime.
        holder.timeText.setText(Util.getFormatDateTime(context, message.time * 1000l));
        return view;
    }
}
