/*
 * Base holder for one chat message row: the constructor looks up the shared views once, and bind
 * fills them from a webim Message. Text, date, time and tick may be absent from a given layout, so
 * bind null-checks each of them. Subclasses call this bind first and then adjust the same views.
 */
package app.chat.adapter;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import ru.webim.android.sdk.Message;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public final MessageAdapter callbacks;

    public final TextView bodyText;

    public final TextView dateText;

    public final TextView timeText;

    public final ImageView tickIcon;

    public final LinearLayout messageBody;

    /**
     * The message last bound, set at the start of bind; subclasses read it after calling
     * super.bind.
     */
    public Message message;

    public MessageViewHolder(MessageAdapter callbacks, View view) {
        super(view);
        this.callbacks = callbacks;

        this.bodyText = view.findViewById(ViewIds.text_message_body);
        this.dateText = view.findViewById(ViewIds.text_message_date);
        this.timeText = view.findViewById(ViewIds.text_message_time);
        this.tickIcon = view.findViewById(ViewIds.tick);

        RelativeLayout quotedMessage = view.findViewById(ViewIds.quote_message);

        LinearLayout quotedMessageBody = view.findViewById(ViewIds.quote_body);
        TextView quotedMessageSenderName = view.findViewById(ViewIds.quote_sender_name);
        TextView quotedMessageText = view.findViewById(ViewIds.quote_text);
        this.messageBody = view.findViewById(ViewIds.message_body);
    }

    public void bind(Message message, boolean showDate) {
        this.message = message;
        // Subclasses may hide the body container, so each bind shows it again for recycled rows.
        this.messageBody.setVisibility(View.VISIBLE);
        final TextView bodyText = this.bodyText;
        if (bodyText != null) {
            bodyText.setText(message.getText());
            bodyText.setVisibility(View.VISIBLE);
        }

        MessageAdapter adapter = callbacks;
        final TextView dateText = this.dateText;
        if (dateText != null) {
            // The caller decides through showDate whether this row shows a date header, written in
            // the device's date format.
            if (showDate) {
                java.text.DateFormat dateFormat = DateFormat.getDateFormat(adapter.chatFragment.getContext());
                dateText.setText(dateFormat.format(message.getTime()));
                dateText.setVisibility(View.VISIBLE);
            } else {
                dateText.setVisibility(View.GONE);
            }
        }
        final TextView timeText = this.timeText;
        if (timeText != null) {
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(adapter.chatFragment.getContext());
            timeText.setText(timeFormat.format(message.getTime()));
            timeText.setVisibility(View.VISIBLE);
        }
        final ImageView tickIcon = this.tickIcon;
        if (tickIcon != null) {
            // A double tick marks a message read by the operator; the tick is visible only while
            // the send status is SENT.
            tickIcon.setImageResource(message.isReadByOperator() ? DrawableIds.ic_double_tick : DrawableIds.ic_tick);
            tickIcon.setVisibility((message.getSendStatus() == Message.SendStatus.SENT) ? View.VISIBLE : 8);
        }
    }

}
