/*
 * Binds messages the visitor is sending: after the attachment layout is bound, a message in
 * SENDING status shows a progress bar in place of its time, and any other status shows the time
 * and hides the bar.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources2.ViewIds;

import ru.webim.android.sdk.Message;

public final class SendingMessageViewHolder extends AttachmentViewHolder {
    public final ProgressBar sendingProgress;

    public SendingMessageViewHolder(MessageAdapter callbacks, View view) {
        super(callbacks, view);
        this.sendingProgress = view.findViewById(ViewIds.sending_msg);
    }

    @Override
    public final void bind(Message message, boolean showDate) {
        super.bind(message, showDate);
        // Set to 1 while sending and 0 otherwise; this runs after the base bind, so it overrides
        // the time visibility set there.
        int showProgress = message.getSendStatus() == Message.SendStatus.SENDING ? 1 : 0;
        TextView timeText = this.timeText;
        if (timeText != null) {
            timeText.setVisibility(showProgress != 0 ? View.GONE : View.VISIBLE);
        }

        ProgressBar sendingProgress = this.sendingProgress;
        if (sendingProgress != null) {
            sendingProgress.setVisibility(showProgress != 0 ? View.VISIBLE : View.GONE);
        }

    }
}
