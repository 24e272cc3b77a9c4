/*
 * Binds free-form documents exchanged with the bank into message rows, with a load-more row for
 * view type 1. Each row shows date, subject, message, a counterparty line and icons for unread,
 * attachments and conversation; documents sent to the bank also get a status caption and tinted
 * status icon. When paginator is set and in selection mode, a check icon reflects its selection
 * state, and clear and addItems keep that state in step with the list. The two check drawables are
 * loaded and tinted once when the adapter is attached.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.FreeDocumentFromBank;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import java.util.List;

import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.binding.FreeDocumentBinding;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.payments.selection.BankFreeDocSelector;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

public final class FreeDocumentAdapter extends BaseListAdapter {

    /**
     * Single instances loaded in onAttachedToRecyclerView and set on every selectable row; they
     * are null before the adapter is attached.
     */
    public Drawable uncheckedIcon;
    public Drawable checkedIcon;

    /**
     * Selection state shared with the list screen; null hides the check icon and skips selection
     * upkeep in clear and addItems.
     */
    public BankFreeDocSelector paginator;

    public FreeDocumentAdapter() {
        super(1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Tinted once with the enabled and disabled control colors; rows only swap between these
        // two instances.
        checkedIcon = ContextCompat.getDrawable(recyclerView.getContext(), DrawableIds.ic_item_check);
        uncheckedIcon = ContextCompat.getDrawable(recyclerView.getContext(), DrawableIds.ic_ring);

        int checkedColor = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_controlButtonFirstColor, ColorIds.radio_button_checked_bg_color);
        int defaultColor = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_controlButtonColorDisabled, ColorIds.radio_button_unchecked_bg_color);

        DrawableCompat.setTint(checkedIcon, checkedColor);
        DrawableCompat.setTint(uncheckedIcon, defaultColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.free_documents_list_item, parent, false);
            return new MessageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1)
            return;

        BaseDocument baseDocument = (BaseDocument) getItem(position);

        MessageViewHolder messageViewHolder = (MessageViewHolder)holder;
        // FreeDocFromBank documents are incoming; every other type counts as sent to the bank,
        // which decides the read flag, the from/to template and whether status is shown.
        boolean isFrom = baseDocument.getDocumentType().equals("FreeDocFromBank");
        // Only incoming documents are cast to FreeDocumentFromBank; outgoing ones are never marked
        // unread, so their unread icon stays hidden.
        boolean isRead = isFrom && ((FreeDocumentFromBank)baseDocument).isRead();
        String subject = baseDocument.getMetaField("Title").asString("");
        List attachments = (List)baseDocument.getMetaField("Attachments").value;
        // A null or empty Attachments list hides the attachment icon.
        boolean hasAttachments = (attachments != null) && (attachments.size() > 0);
        // A row belongs to a conversation when ConversationID is non-empty.
        boolean isConversation = !TextUtils.isEmpty(baseDocument.getMetaField("ConversationID").asString(null));

        String branchName = "";

        // With bank verification the branch is looked up by record ID and its short name used, or
        // an empty name when not found; otherwise the name stored on the document is shown.
        if (DocumentUtils2.isVerifiedByBank()) {
            String branchId = baseDocument.getMetaField("BranchBankRecordID").asString(null);
            Branch branch = ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).findBranch(branchId);
            branchName = (branch != null) ? branch.nameShort : "";
        } else {
            branchName = baseDocument.getMetaField("BranchName").asString("");
        }

        String counterparty = isFrom ? Localization.getLocalizedFormat(holder.itemView.getContext(), StringIds.freeDocumentFromTmpl, branchName) :
                Localization.getLocalizedFormat(holder.itemView.getContext(), StringIds.freeDocumentToTmpl, branchName);

        String message = baseDocument.getMetaField("Message").asString("");

        FreeDocumentBinding binding = messageViewHolder.binding;

        ((TextViewMasked) binding.documentDateText).setTextMasked(baseDocument.documentDate);
        ((StyledImageView) binding.unreadIcon).setVisibility(isFrom && !isRead ? View.VISIBLE : View.GONE);
        ((StyledAppCompatTextView) binding.titleText).setText(subject);
        ((StyledImageView) binding.attachmentIcon).setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
        ((StyledImageView) binding.conversationIcon).setVisibility(isConversation ? View.VISIBLE : View.GONE);
        ((StyledAppCompatTextView) binding.counterpartyText).setText(counterparty);
        ((StyledAppCompatTextView) binding.messageText).setText(message);

        ImageView statusIcon = (ImageView) binding.statusIcon;
        StyledAppCompatTextView statusText = (StyledAppCompatTextView) binding.statusText;

        // Status caption and color are set only for outgoing rows; mutate keeps the tint on this
        // row's icon drawable.
        if (!isFrom) {
            long documentStatus = baseDocument.status;
            String status = ConversionStyles.getStatusLabel(baseDocument.getDocumentType(), documentStatus);
            int status_color = ConversionStyles.getStatusColor(messageViewHolder.itemView.getContext(), baseDocument.status);

            statusText.setText(status);
            DrawableCompat.setTint(statusIcon.getDrawable().mutate(), status_color);
        }

        statusText.setVisibility(isFrom ? View.GONE : View.VISIBLE);
        statusIcon.setVisibility(isFrom ? View.GONE : View.VISIBLE);

        ImageView selectIcon = (ImageView) binding.selectionIcon;

        // The check icon appears only when paginator exists, free-document selection is active,
        // selection mode is on and paginator accepts this document.
        boolean allowingSelection = (paginator != null) && paginator.freeDocActive && paginator.selectionMode && paginator.isFreeDocument(baseDocument);

        if (!allowingSelection) {
            selectIcon.setVisibility(View.GONE);
        } else {
            // While selectionActive is set every eligible row shows as checked; otherwise only
            // rows whose bankRecordId is in selectedIds do.
            boolean selected = paginator.selectionActive || paginator.selectedIds.contains(baseDocument.bankRecordId);
            selectIcon.setImageDrawable(selected ? checkedIcon : uncheckedIcon);
            selectIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clear() {
        // Emptying the list also drops paginator's selection, so no ids of removed documents stay
        // selected.
        super.clear();

        if (paginator != null)
            paginator.clearSelection();
    }

    @Override
    public void addItems(Object items) {
        // With selectionActive set, paginator rescans the whole items list after the new page is
        // appended, not only the added items.
        super.addItems(items);

        // при активном выборе просматриваются все загруженные документы
        if ((paginator != null) && paginator.selectionActive)
            paginator.scanDocuments(this.items);
    }
}
