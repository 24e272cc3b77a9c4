/*
 * Feeds chat messages to a RecyclerView in reverse list order, so adapter position 0 shows the
 * last element of messages. getItemViewType turns each message's send status, type and attachment
 * into a MessageViewType ordinal. onCreateViewHolder maps that ordinal to a layout and holder
 * class, and onBindViewHolder compares each message with the one before it in the list to hide a
 * repeated sender or date. A click on a message body tagged with an Attachment saves that file,
 * first asking for storage write permission when it is not granted.
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import java.util.ArrayList;

import ru.webim.android.sdk.Message;

import androidx.core.content.ContextCompat;
import files.FileUtils;

public final class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Raw list of Message objects in list order; every access maps adapter position p to index
     * size - p - 1.
     */
    public final ArrayList messages;
    /**
     * Set by onClick and cleared by saveAttachment after a save attempt; it stays set while a
     * permission request is pending.
     */
    public Message.Attachment pendingAttachment;
    public final ChatFragment chatFragment;

    public MessageAdapter(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
        this.messages = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.messages.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Example with 5 messages: position 0 reads index 4 and position 4 reads index 0.
        Message message = (Message) this.messages.get((this.messages.size() - i) - 1);
        // A message still being sent always uses the visitor row, whatever its type.
        if (message.getSendStatus() == Message.SendStatus.SENDING) {
            return MessageViewType.VISITOR.ordinal();
        }
        switch (message.getType()) {
            case CONTACT_REQUEST:
            case OPERATOR:
                return MessageViewType.OPERATOR.ordinal();
            case VISITOR:
                return MessageViewType.VISITOR.ordinal();
            case OPERATOR_BUSY:
                return MessageViewType.INFO_OPERATOR_BUSY.ordinal();
            // File messages get the file row only for a non-image attachment; an image or a
            // missing attachment falls back to the plain visitor or operator row.
            case FILE_FROM_VISITOR:
                if (message.getAttachment() != null
                        && message.getAttachment().getFileInfo().getImageInfo() == null) {
                    return MessageViewType.FILE_FROM_VISITOR.ordinal();
                }
                return MessageViewType.VISITOR.ordinal();
            case FILE_FROM_OPERATOR:
                if (message.getAttachment() != null
                        && message.getAttachment().getFileInfo().getImageInfo() == null) {
                    return MessageViewType.FILE_FROM_OPERATOR.ordinal();
                }
                return MessageViewType.OPERATOR.ordinal();
            // KEYBOARD and KEYBOARD_RESPONSE are never returned here, so only the six other types
            // reach onCreateViewHolder from this adapter.
            default:
                return MessageViewType.INFO.ordinal();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message;
        Message previousMessage;
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        message = (Message) this.messages.get((this.messages.size() - position) - 1);
        boolean shouldShowDate = true;

        // The previous message sits one index earlier in the list, which is adapter position + 1;
        // the guard keeps that index at 0 or above, so the oldest message has none. With 3
        // messages, position 0 uses indexes 2 and 1, and position 2 gets null.
        if (position < this.messages.size() - 1) {
            previousMessage = (Message) this.messages.get(((this.messages.size() - position) - 1) - 1);
        } else {
            previousMessage = null;
        }

        // consecutive operator messages from the same operator do not repeat the sender
        if (previousMessage != null
                && (message.getType().equals(Message.Type.OPERATOR)
                || message.getType().equals(Message.Type.FILE_FROM_OPERATOR))
                && (previousMessage.getType().equals(Message.Type.OPERATOR)
                || previousMessage.getType().equals(Message.Type.FILE_FROM_OPERATOR))
                && previousMessage.getOperatorId().equals(message.getOperatorId())) {
            ((IncomingMessageViewHolder) messageViewHolder).showSender = false;
        }

        // the date is shown only when the day differs from the previous message
        if (previousMessage != null && message.getTime() / 86400000L == previousMessage.getTime() / 86400000L) {
            shouldShowDate = false;
        }
        // Dividing by 86,400,000 ms gives a UTC day number: times 90,000,000 and 172,900,000 fall
        // on days 1 and 2, so the date is shown.
        messageViewHolder.bind(message, shouldShowDate);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        MessageViewHolder holder;
        // viewType is an ordinal from getItemViewType, turned back into its enum value.
        MessageViewType viewType2 = MessageViewType.values()[viewType];

        LayoutInflater inflater = LayoutInflater.from(chatFragment.getContext());
        int layoutId;
        switch (viewType2) {
            case OPERATOR:
            case FILE_FROM_OPERATOR:
                layoutId = LayoutIds.webim_item_message_received;
                break;
            case VISITOR:
            case FILE_FROM_VISITOR:
                layoutId = LayoutIds.webim_item_message_sent;
                break;
            case INFO:
                layoutId = LayoutIds.webim_item_info_message;
                break;
            case INFO_OPERATOR_BUSY:
                layoutId = LayoutIds.webim_item_op_busy_message;
                break;
            default:
                layoutId = LayoutIds.webim_item_info_message;
                break;
        }

        final View itemView = inflater.inflate(layoutId, parent, false);

        // Operator rows get IncomingMessageViewHolder, whose showSender flag onBindViewHolder may
        // clear; visitor rows get SendingMessageViewHolder and info rows the base
        // MessageViewHolder.
        switch (viewType2) {
            case OPERATOR:
            case FILE_FROM_OPERATOR:
                holder = new IncomingMessageViewHolder(this, itemView);
                break;
            case VISITOR:
            case FILE_FROM_VISITOR:
                holder = new SendingMessageViewHolder(this, itemView);
                break;
            case INFO:
            case INFO_OPERATOR_BUSY:
                holder = new MessageViewHolder(this, itemView);
                break;
            default:
                holder = null;
        }
        return holder;
    }

    public final void saveAttachment() {
        ChatFragment fragment;

        // Nothing is saved without a pending attachment, a context and a fragment view, and the
        // attachment then stays set.
        if (pendingAttachment == null || (fragment = chatFragment).getContext() == null || chatFragment.getView() == null) {
            return;
        }

        String fileName = pendingAttachment.getFileInfo().getFileName();
        String uri = pendingAttachment.getFileInfo().getUrl();
        // The file name goes in as both the second and third argument of FileUtils.writeFile, with
        // the attachment URL parsed as the source Uri; the boolean result picks the success or
        // failure toast.
        boolean success = FileUtils.writeFile(this.chatFragment.getContext(), Uri.parse(uri), fileName, fileName);
        Context context = fragment.getView().getContext();

        String message = success ?
                Localization.getLocalizedFormat(fragment.getContext(), StringIds.savingImageTmpl, fileName) :
                Localization.getLocalizedString(fragment.getContext(), StringIds.savingFailed);
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        pendingAttachment = null;
    }

    @Override
    public final void onClick(View view) {
        if (this.chatFragment.getActivity() == null) {
            return;
        }

        // Only the message body view handles clicks, and only when its tag holds a
        // Message.Attachment.
        if (view.getId() != ViewIds.text_message_body) {
            return;
        }
        pendingAttachment = (Message.Attachment) view.getTag();
        if (pendingAttachment == null) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED; without it the fragment requests write
        // permission with request code 1 and nothing is saved here, otherwise the file is saved at
        // once.
        if (ContextCompat.checkSelfPermission(this.chatFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            this.chatFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        } else {
            saveAttachment();
        }
    }

}
