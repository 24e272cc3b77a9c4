/*
 * Lists attachments grouped under document blocks. addItems flattens a list of AttachmentGroup
 * into one list in which each group is directly followed by its attachments. Groups use view type
 * 2 and are bound to DocsBlockViewHolder; every other row is bound as an attachment with an
 * editable comment. A single ClickHandler serves all clickable views. Each of those views carries
 * its adapter position, plus a template index where relevant, in view tags. Selection is limited
 * to one editable attachment at a time.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.dialogs.DelegatingTextWatcher;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageButton;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentStatus;
import com.valritix.mbcphone.widget.fields.model.DocsTemplateField;

import java.util.ArrayList;
import java.util.List;

import app.auth.listeners.ClickHandler;
import app.binding.BottomMenuSettingsHolder;
import app.dialogs.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.SelectableAdapter;
import app.camera.CameraOpener;
import app.dalrelix.Localization;

public final class FieldsAdapter extends SelectableAdapter {

    /**
     * Shared by the info button, template names, template info buttons, the add-attachment view
     * and attachment names; they are told apart by the ITEM_INDEX and listItem tags set in
     * onBindViewHolder.
     */
    public final ClickHandler clickListener = new ClickHandler(14, this);

    public AttachmentDeleteListener listener;

    @Override
    public final int getItemViewType(final int position) {
        final Object item = this.getItem(position);
        if (item instanceof AttachmentGroup) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (this.getItemViewType(position) == 2) {
            // Group header: title, required mark, error, document templates and the add button
            final AttachmentGroup g = (AttachmentGroup) this.getItem(position);
            final DocsBlockViewHolder h = (DocsBlockViewHolder) holder;
            ((StyledAppCompatTextView) h.binding.g).setText(g.title);
            ((StyledAppCompatTextView) h.binding.g).setVisibility(!TextUtils.isEmpty(g.title) ? View.VISIBLE : View.GONE);
            ((StyledImageButton) h.binding.h).setVisibility(!TextUtils.isEmpty(g.hint) ? View.VISIBLE : View.GONE);
            ((StyledImageButton) h.binding.h).setOnClickListener(this.clickListener);
            ((StyledImageButton) h.binding.h).setTag(ViewIds.ITEM_INDEX, position);
            ((StyledAppCompatTextView) h.binding.e).setVisibility(g.required ? View.VISIBLE : View.GONE);
            ((StyledAppCompatTextView) h.binding.d_3).setText(g.error);
            ((StyledAppCompatTextView) h.binding.d_3).setVisibility(!TextUtils.isEmpty(g.error) ? View.VISIBLE : View.GONE);
            final LinearLayout templatesGroup = (LinearLayout) h.binding.f;
            final List<DocsTemplateField> templates = g.items;
            // Template rows are rebuilt on every bind, because a recycled header may still hold
            // rows from another group. For example, a group with three templates gets three new
            // rows tagged listItem 0, 1 and 2.
            templatesGroup.removeAllViews();
            if (templates != null && !templates.isEmpty()) {
                final LayoutInflater inflater = LayoutInflater.from(templatesGroup.getContext());
                for (int i = 0; i < templates.size(); i++) {
                    final DocsTemplateField template = templates.get(i);
                    final View templateView = inflater.inflate(LayoutIds.list_item_attachment_template, templatesGroup, false);
                    final TextView templateName = templateView.findViewById(ViewIds.templateName);
                    final View infoBtn = templateView.findViewById(ViewIds.infoBtn);
                    templateName.setText(template.name);
                    templateName.setOnClickListener(this.clickListener);
                    templateName.setTag(ViewIds.ITEM_INDEX, position);
                    // The template's index within the group, read together with ITEM_INDEX to find
                    // which template of which group was clicked.
                    templateName.setTag(ViewIds.listItem, i);
                    infoBtn.setVisibility(!TextUtils.isEmpty(template.info) ? View.VISIBLE : View.GONE);
                    infoBtn.setOnClickListener(this.clickListener);
                    infoBtn.setTag(ViewIds.ITEM_INDEX, position);
                    infoBtn.setTag(ViewIds.listItem, i);
                    CameraOpener.adjustTouchArea(infoBtn, -100, -100, 100);
                    templatesGroup.addView(templateView);
                }
            }
            ((LinearLayout) h.binding.c).setOnClickListener(this.clickListener);
            ((LinearLayout) h.binding.c).setTag(ViewIds.ITEM_INDEX, position);
            ((LinearLayout) h.binding.c).setVisibility(g.addDisabled ? View.GONE : View.VISIBLE);
            // Header rows stop here, so the attachment branch below never runs for them.
            return;
        }
        if (this.getItemViewType(position) == 0) {
            // Type 0 rows are cast to AttachmentItem and AttachmentWithCommentViewHolder, so only
            // attachments may report that type.
            AttachmentItem file = (AttachmentItem) getItem(position);
            AttachmentWithCommentViewHolder attachmentHolder = (AttachmentWithCommentViewHolder) holder;

            BottomMenuSettingsHolder binding = attachmentHolder.binding;
            ((StyledAppCompatTextView) binding.menuStorage).setText(file.name);
            ((StyledAppCompatTextView) binding.menuStorage).setOnClickListener(this.clickListener);
            ((StyledAppCompatTextView) binding.menuStorage).setTag(ViewIds.ITEM_INDEX, position);
            ((StyledAppCompatTextView) binding.login).setText(file.error);
            ((StyledAppCompatTextView) binding.login).setVisibility(!TextUtils.isEmpty(file.error) ? View.VISIBLE : View.GONE);
            ((StyledAppCompatTextView) binding.menuStorage).setVisibility(!TextUtils.isEmpty(file.name) ? View.VISIBLE : View.GONE);
            final AttachmentStatus item_state = file.status;
            // A NEW item shows no state icon. WARNING shows the error icon, and any
            // other state shows the success icon.
            final boolean no_item_state = item_state == AttachmentStatus.NEW;
            if (!no_item_state) {
                final boolean is_warning = item_state == AttachmentStatus.WARNING;
                Context context = attachmentHolder.itemView.getContext();
                ((StyledImageView) binding.orderedItems).setImageDrawable(ThemeUtils.getDrawable(
                        context,
                        is_warning ? StringIds.key_attachmentErrorIcon : StringIds.key_attachmentSuccessIcon,
                        false,
                        is_warning ? DrawableIds.ic_circle_error : DrawableIds.ic_circle_success));
            } else {
                ((StyledImageView) binding.orderedItems).setImageDrawable(null);
            }
            // The comment hint is set again on every bind from the row's context.
            final Context context = attachmentHolder.itemView.getContext();
            ((StyledTextInputLayout) binding.host).setHint(Localization.getLocalizedString(context, StringIds.comment));
            final StyledTextInputEditText commentInput = (StyledTextInputEditText) binding.displayItems;
            commentInput.setEnabled(file.editable);
            // Drop the watcher of the previously bound item before setting the text
            final TextWatcher listener = (TextWatcher) commentInput.getTag(ViewIds.fieldTag);
            // The watcher is removed before setText, because setText fires TextWatcher callbacks
            // and would otherwise report this item's comment to the watcher built for the earlier
            // item.
            if (listener != null) {
                commentInput.removeTextChangedListener(listener);
            }
            commentInput.setText(file.comment);
            // Read-only attachments get no watcher. The removed watcher's reference stays in the
            // fieldTag, so the next bind simply removes it again.
            if (commentInput.isEnabled()) {
                final DelegatingTextWatcher delegatingTextWatcher = new DelegatingTextWatcher(2, this, file);
                commentInput.addTextChangedListener(delegatingTextWatcher);
                commentInput.setTag(ViewIds.fieldTag, delegatingTextWatcher);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Only type 2 gets a docs-block layout; every other type, including 0, is inflated as an
        // attachment row.
        if (viewType == 2) {
            final LayoutInflater inflate = LayoutInflater.from(parent.getContext());
            final View view = inflate.inflate(LayoutIds.list_item_docs_block, parent, false);
            return new DocsBlockViewHolder(view);
        }
        final LayoutInflater inflate1 = LayoutInflater.from(parent.getContext());
        final View view = inflate1.inflate(LayoutIds.list_item_attachment_with_edit_text, parent, false);
        return new AttachmentWithCommentViewHolder(view);
    }

    @Override
    public final void addItems(final Object object) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (object instanceof List) {
            // Unchecked cast: an element that is not an AttachmentGroup fails with
            // ClassCastException in the loop.
            final List<AttachmentGroup> groups = (List<AttachmentGroup>) object;
            // Each group is followed by its attachments
            for (AttachmentGroup group : groups) {
                this.items.add(group);
                if (group.attachments != null && !group.attachments.isEmpty()) {
                    this.items.addAll(group.attachments);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final void selectItem(final int position) {
        if (this.selectedItems != null && !this.selectedItems.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }
        super.selectItem(position);
    }

    @Override
    public final boolean isSelectable(int position) {
        boolean isSelectable = super.isSelectable(position);
        if (isSelectable) {
            final AttachmentItem file = (AttachmentItem) this.getItem(position);
            return file.editable;
        }
        return isSelectable;
    }
}
