/*
 * Binds credit document entries to list rows. Each row shows the bank name, localized yes or no
 * answers to two questions, and one inflated line per attachment across all the entry's blocks. In
 * checkable mode the attachments get success or error icons from attachmentErrors, and rows in
 * expandedIds show a field error and are the only selectable ones. Selected rows shrink the
 * content container by layout weight to reveal the actions container. Its delete and edit buttons
 * are tagged with the row index and wired to shared listeners.
 */
package app.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.c3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.SelectableAdapter;

import contract.DocumentClickHandler;

import com.valritix.mbcphone.structures.CreditDocs;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.binding.CreditDocsBinding;

public final class CreditDocsListAdapter extends SelectableAdapter {

    /**
     * Switches the adapter into check mode; binding, selection and the action layout all read it.
     */
    public boolean checkable;
    /**
     * Serves as the edit button's click listener and is created with this adapter.
     */
    public final c3_2 swipeHelper = new c3_2(13, this);

    public DocumentClickHandler expandHandler;
    /**
     * Holds row positions, which are checked as int positions boxed to Integer. It must be
     * non-null whenever checkable is true, since isSelectable reads it without a null check.
     */
    public Set expandedIds;
    public View.OnClickListener attachmentClickListener;
    /**
     * Keyed by row position. Each value maps a block label to the set of attachment IDs in that
     * block that failed, and the array is read only in check mode.
     */
    public SparseArray attachmentErrors;

    @Override // app.ui.list.SelectableAdapter
    public final void onBindViewHolder(RecyclerView.ViewHolder t1_2Var, int i) {
        super.onBindViewHolder(t1_2Var, i);
        if (getItemViewType(i) == 0) {
            CreditDocsViewHolder creditDocsViewHolder = (CreditDocsViewHolder) t1_2Var;
            CreditDocs creditDocs = (CreditDocs) getItem(i);

            String d = creditDocs.getMetaField("BankName").asString(null);

            View itemView = creditDocsViewHolder.itemView;
            Context context = itemView.getContext();
            // Only the exact string "1" gives the localized yes; a missing field or any other
            // value gives no.
            String localizedString = Localization.getLocalizedString(context, "1".equals(creditDocs.getMetaField("HasAccountInOtherCreditOrg").asString(null)) ? StringIds.dictItemYes : StringIds.dictItemNo);

            Context context2 = itemView.getContext();
            String localizedString2 = Localization.getLocalizedString(context2, "1".equals(creditDocs.getMetaField("HasCreditInOtherCreditOrg").asString(null)) ? StringIds.dictItemYes : StringIds.dictItemNo);

            CreditDocsBinding binding = creditDocsViewHolder.binding;
            ((StyledAppCompatTextView) binding.title).setText(d);
            ((StyledAppCompatTextView) binding.accountOpened).setText(localizedString);
            ((StyledAppCompatTextView) binding.hasCredit).setText(localizedString2);

            ((LinearLayout) binding.attachmentsList).removeAllViews();

            List list = (List) creditDocs.getMetaField("BlocksList").value;
            if (list != null && !list.isEmpty()) {
                LayoutInflater from = LayoutInflater.from(((LinearLayout) binding.attachmentsList).getContext());

                // For example, if position 2 maps Passport to the set {A7}, attachment A7 in block
                // Passport gets the error icon and any other attachment in that block gets the
                // success icon.
                Map map = this.checkable && this.attachmentErrors != null ? (Map) this.attachmentErrors.get(i) : null;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    CreditDocs.Block block = (CreditDocs.Block) it.next();
                    List list2 = block.attachments;
                    if (list2 != null && !list2.isEmpty()) {
                        // IDs of attachments in this block that failed the check
                        Set set = map != null ? (Set) map.get(block.label) : null;
                        Iterator it2 = block.attachments.iterator();
                        while (it2.hasNext()) {
                            DocumentAttachment documentAttachment = (DocumentAttachment) it2.next();

                            View viewInflate = from.inflate(LayoutIds.list_item_attachment_view_layout, (LinearLayout) binding.attachmentsList, false);
                            ImageView imageView = (ImageView)viewInflate.findViewById(ViewIds.icon_attachment);
                            TextView textView = (TextView)viewInflate.findViewById(ViewIds.attachment_name);
                            View viewFindViewById = viewInflate.findViewById(ViewIds.comment);
                            textView.setText(documentAttachment.getMetaField("FileName").asString(null));
                            textView.setOnClickListener(this.attachmentClickListener);
                            // Each line carries its own attachment as a tag, while all lines share
                            // one listener.
                            textView.setTag(ViewIds.listItem, documentAttachment);
                            viewFindViewById.setVisibility(View.GONE);

                            // Outside check mode the inflated line keeps the icon from its layout.
                            if (this.checkable) {
                                String d2 = documentAttachment.getMetaField("AttachmentID").asString(null);
                                boolean hasError = set != null && set.contains(d2);
                                imageView.setImageDrawable(ThemeUtils.getDrawable(((LinearLayout) binding.attachmentsList).getContext(), hasError ? StringIds.key_attachmentErrorIcon : StringIds.key_attachmentSuccessIcon, false, hasError ? DrawableIds.ic_circle_error : DrawableIds.ic_circle_success));
                            }
                            ((LinearLayout) binding.attachmentsList).addView(viewInflate);
                        }
                    }
                }
            }

            boolean checkable = this.checkable;
            Set set2;
            // The field error shows only in check mode and only for positions in expandedIds; a
            // null set hides it.
            boolean showFieldError = checkable && (set2 = this.expandedIds) != null && set2.contains(i);
            ((StyledAppCompatTextView) binding.fieldError).setVisibility(showFieldError ? View.VISIBLE : View.GONE);

            View viewE = (StyledLinearLayout)binding.editBtnLayout;
            View viewE2 = (StyledLinearLayout)binding.deleteBtnContainer;
            View firstView2 = creditDocsViewHolder.getFirstView();

            ArrayList arrayList = this.selectedItems;
            // An unselected row gives the whole width to the content container and hides the
            // actions.
            if (arrayList == null || !arrayList.contains(creditDocs)) {
                ((LinearLayout.LayoutParams) firstView2.getLayoutParams()).weight = 1.0f;
                ((LinearLayout)binding.actionsContainer).setVisibility(View.GONE);
            } else {
                ((LinearLayout.LayoutParams) firstView2.getLayoutParams()).weight = this.checkable ? 0.7f : 0.6f;
                ((LinearLayout.LayoutParams) ((LinearLayout)binding.actionsContainer).getLayoutParams()).weight = this.checkable ? 0.3f : 0.4f;
                ((LinearLayout)binding.actionsContainer).setVisibility(View.VISIBLE);
                // Selected rows split the width 0.7 to 0.3 in check mode and 0.6 to 0.4 otherwise,
                // and check mode also hides the delete button.
                int deleteVisibility = this.checkable ? View.GONE : View.VISIBLE;
                ((StyledLinearLayout)viewE2).setVisibility(deleteVisibility);
            }

            // Both buttons are tagged with the row position because each listener is shared by all
            // rows. Each button is wired only when its matching handler is set.
            if (this.selectionListener != null) {
                ((StyledLinearLayout)viewE2).setTag(ViewIds.ITEM_INDEX, Integer.valueOf(i));
                ((StyledLinearLayout)viewE2).setOnClickListener(this.itemClickListener);
            }

            if (this.expandHandler != null) {
                ((StyledLinearLayout)viewE).setTag(ViewIds.ITEM_INDEX, Integer.valueOf(i));
                ((StyledLinearLayout)viewE).setOnClickListener(this.swipeHelper);
            }
        }
    }

    @Override // app.ui.list.SelectableAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        return new CreditDocsViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_credit_docs, recyclerView, false));
    }

    @Override // app.ui.list.SelectableAdapter
    public final void selectItem(int i) {
        ArrayList arrayList = this.selectedItems;
        // A full refresh redraws the previously selected rows before the superclass handles the
        // new position.
        if (arrayList != null && !arrayList.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }
        super.selectItem(i);
    }

    @Override // app.ui.list.SelectableAdapter
    public final boolean isSelectable(int i) {
        if (super.isSelectable(i)) {
            // Check mode narrows selection to positions in expandedIds. For example, with
            // expandedIds {3}, only row 3 can pass, and only if the superclass also allows it.
            if (!this.checkable || this.expandedIds.contains(i)) {
                return true;
            }
        }
        return false;
    }
}
