/*
 * Renders a list of Conversation items, each either a document from the bank or one going to the
 * bank, with view type 1 used for a load-more row. For other types, onCreateViewHolder inflates a
 * conversation row holder and gives it the adapter's click listener. onBindViewHolder then fills
 * that row from the item's fields, and load-more rows are left untouched. The direction is decided
 * from the conversation type string. It then controls the stage title, the type label and whether
 * a reply button appears.
 */
package app.ui.list;

import android.support.v4.media.d_2;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.action.ConversionStyles;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.dalrelix.Localization;
import util.ValueParser;

import com.valritix.mbcphone.structures.Conversation;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatButton;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class ConversationAdapter extends BaseListAdapter {

    /**
     * Handed to each row holder when it is created, so holders that already exist keep the
     * reference they were given.
     */
    public ConversationClickListener conversationClickListener;

    public ConversationAdapter() {
        super(1);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type != 1) {
            final Conversation conversation = (Conversation) getItem(position);
            final ConversationHolder conversationHolder = (ConversationHolder) holder;

            final String conversationType = conversation.conversationType;
            // Only the exact type FreeDocFromBank counts as incoming. Any other value, including
            // null, is treated as going to the bank.
            final boolean incomingDoc = "FreeDocFromBank".equals(conversationType);

            // The stage is derived from the conversation's status and is used only for the stage
            // title of outgoing items.
            final int stage = org.spongycastle.asn1.cmc.a_2.C(Integer.MIN_VALUE, conversation.status);

            // Incoming documents have no stage title, so the text is null and its view is hidden
            // below.
            final String conversationStage = incomingDoc ? null : ConversionStyles.getStageTitle(conversationType,stage);

            // The date field is parsed to a Long, with null passed as the parser's fallback.
            final Long conversationDate = ValueParser.parseLong(conversation.date, null);

            final int inComConverType = incomingDoc ? StringIds.conversationTypeFromBank : StringIds.conversationTypeToBank;

            // Flags arrive as strings and only "1" means true, so "0", "true" or null all give
            // false.
            final boolean attachments = "1".equals(conversation.attachments);

            // Reply is offered only for incoming documents whose canReply is "1". Outgoing items
            // never show the button.
            final boolean replyEnabled = incomingDoc && "1".equals(conversation.canReply);

            final d_2 binding = conversationHolder.binding;

            ((StyledAppCompatTextView) binding.h).setText(conversationStage);
            ((StyledAppCompatTextView) binding.h).setVisibility(incomingDoc ? View.GONE : View.VISIBLE);

            ((TextViewMasked) binding.c).setTextMasked(conversationDate);
            final StyledAppCompatTextView typeView = (StyledAppCompatTextView) binding.d;
            typeView.setText(Localization.getLocalizedString(typeView.getContext(),inComConverType));

            ((StyledAppCompatTextView) binding.j).setText(conversation.title2);

            ((StyledImageView) binding.e).setVisibility(attachments ? View.VISIBLE : View.GONE);

            ((StyledAppCompatTextView) binding.f).setText(conversation.text);

            ((StyledAppCompatButton) binding.g).setVisibility(replyEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return new ConversationHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(LayoutIds.conversation_list_item, parent, false),
                    conversationClickListener
            );
        } else {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false));
        }
    }
}
