/*
 * Binds messages received from an operator: on top of the attachment layout it writes the send
 * time and, unless told to skip once, shows the sender's name and avatar. File messages from an
 * operator put the name in the view placed for images, and other messages use the ordinary name
 * view.
 */
package app.chat.adapter;

import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import ru.webim.android.sdk.Message;

public final class IncomingMessageViewHolder extends AttachmentViewHolder {
    public final MessageAdapter chatCallbacks;

    public final TextView senderNameText;

    public final TextView imageSenderNameText;

    public final ImageView senderPhoto;

    public final TextView sentTimeText;
    /**
     * When false, the next bind hides the name and avatar and then sets the flag back to true, so
     * it suppresses the sender for one bind only; a caller must clear it again before each bind
     * where the sender should be hidden.
     */
    public boolean showSender;

    public IncomingMessageViewHolder(MessageAdapter callbacks, View view) {
        super(callbacks, view);
        this.showSender = true;
        this.chatCallbacks = callbacks;

        this.sentTimeText = view.findViewById(ViewIds.text_message_time);
        this.senderNameText = view.findViewById(ViewIds.sender_name);
        this.imageSenderNameText = view.findViewById(ViewIds.sender_name_for_image);
        this.senderPhoto = view.findViewById(ViewIds.sender_photo);
    }

    @Override
    public final void bind(Message message, boolean showDate) {
        super.bind(message, showDate);
        MessageAdapter callbacks = this.chatCallbacks;
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(callbacks.chatFragment.getContext());
        TextView sentTimeText = this.sentTimeText;
        sentTimeText.setText(timeFormat.format(message.getTime()));
        TextView imageSenderNameText = this.imageSenderNameText;
        TextView senderNameText = this.senderNameText;
        ImageView senderPhoto = this.senderPhoto;
        if (this.showSender) {
            if (message.getType().equals(Message.Type.FILE_FROM_OPERATOR)) {
                imageSenderNameText.setVisibility(View.VISIBLE);
                senderNameText.setVisibility(View.GONE);
                imageSenderNameText.setText(message.getSenderName());
            } else {
                imageSenderNameText.setVisibility(View.GONE);
                senderNameText.setVisibility(View.VISIBLE);
                senderNameText.setText(message.getSenderName());
            }
            String avatarURL = message.getSenderAvatarUrl();
            senderPhoto.setVisibility(View.VISIBLE);
            // The last loaded URL is kept as a view tag under ViewIds.avatarUrl, so rebinding the
            // same avatar skips a new Glide request.
            if (avatarURL != null) {
                // load the avatar only when it differs from the one already shown
                if (!avatarURL.equals(senderPhoto.getTag(ViewIds.avatarUrl))) {
                    ChatFragment fragment = callbacks.chatFragment;
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(fragment);
                    com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = requestManager.as(Drawable.class);
                    requestBuilder.load(avatarURL).into(senderPhoto);
                    senderPhoto.setTag(ViewIds.avatarUrl, avatarURL);
                }
            } else {
                // Without a URL the default account icon is shown and the tag is cleared, so a
                // later message with any URL is loaded again.
                ChatFragment fragment = callbacks.chatFragment;
                Drawable drawable = fragment.getResources().getDrawable(DrawableIds.ic_account);
                senderPhoto.setImageDrawable(drawable);
                senderPhoto.setTag(ViewIds.avatarUrl, null);
                senderPhoto.setVisibility(View.VISIBLE);
            }
        } else {
            senderNameText.setVisibility(View.GONE);
            imageSenderNameText.setVisibility(View.GONE);
            senderPhoto.setVisibility(View.GONE);
            showSender = true;
        }
    }
}
