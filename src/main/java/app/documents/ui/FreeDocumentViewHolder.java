/*
 * Inflates and fills the card for a free-form document exchanged with a bank branch: subject,
 * date, branch, message, attachments, status and the sender's officials. The constructor resolves
 * every required child view once into a CreditDocsBinding. bindDocument then reads metadata fields
 * from a BaseDocument, writes them into those views and sets each view's visibility. Whether the
 * document came from the bank picks the branch caption, and it also hides the status and the
 * officials rows. The branch lookup and the form state are read through the shared
 * MBSClient.instance.
 */
package app.documents.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.binding.CreditDocsBinding;
import listeners.AttachmentActionListener;
import app.dialogs.ViewUtils;
import app.valdalor.AttachmentsFieldView;
import app.graphics.DrawableTint;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.banking.FormState;

import java.util.List;

public final class FreeDocumentViewHolder {
    /**
     * Holds every looked-up child view; it is set only in the constructor, which throws rather
     * than leave it unset.
     */
    public final CreditDocsBinding binding;

    public FreeDocumentViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with attachToRoot false, so the root is not added to parent here; the parent
        // only supplies layout params.
        View root = inflater.inflate(
                LayoutIds.free_document_view_layout,
                parent,
                false);

        // все вложенные view обязательны: при отсутствии любой из них - исключение с её id
        int id;
        // The labelled block lets each failed lookup jump straight to the code after it, with id
        // still holding the failing view's id. Reaching the end assigns binding and returns, which
        // skips the throw.
        lookup:
        {
            id = ViewIds.attachments_layout;
            LinearLayout attachmentsLayout = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (attachmentsLayout == null) {
                break lookup;
            }

            id = ViewIds.attachments_list;
            FrameLayout attachmentsList = (FrameLayout) ViewUtils.findChildViewById(root, id);
            if (attachmentsList == null) {
                break lookup;
            }

            id = ViewIds.date;
            TextViewMasked date = (TextViewMasked) ViewUtils.findChildViewById(root, id);
            if (date == null) {
                break lookup;
            }

            id = ViewIds.divider;
            StyledView divider = (StyledView) ViewUtils.findChildViewById(root, id);
            if (divider == null) {
                break lookup;
            }

            id = ViewIds.fromToBranchName;
            StyledAppCompatTextView fromToBranchName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (fromToBranchName == null) {
                break lookup;
            }

            id = ViewIds.message;
            StyledAppCompatTextView message = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (message == null) {
                break lookup;
            }

            id = ViewIds.phoneOfficials;
            StyledAppCompatTextView phoneOfficials = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (phoneOfficials == null) {
                break lookup;
            }

            id = ViewIds.senderOfficials;
            StyledAppCompatTextView senderOfficials = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (senderOfficials == null) {
                break lookup;
            }

            id = ViewIds.status;
            StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (status == null) {
                break lookup;
            }

            id = ViewIds.status_indicator;
            ImageView statusIndicator = (ImageView) ViewUtils.findChildViewById(root, id);
            if (statusIndicator == null) {
                break lookup;
            }

            id = ViewIds.subject;
            StyledAppCompatTextView subject = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (subject == null) {
                break lookup;
            }

            // Casting root to LinearLayout requires the layout's top element to be a LinearLayout,
            // otherwise a ClassCastException is thrown instead.
            binding = new CreditDocsBinding((LinearLayout) root, attachmentsLayout, attachmentsList, date, divider,
                    fromToBranchName, message, phoneOfficials, senderOfficials, status, statusIndicator, subject);
            return;
        }
        // getResourceName gives the full package:type/entry name of the failing id for the
        // exception message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void bindDocument(BaseDocument document, AttachmentActionListener listener) {
        CreditDocsBinding binding = this.binding;
        Context context = binding.getContentLayout().getContext();

        String documentType = document.getDocumentType();
        // Only the exact type "FreeDocFromBank" counts as incoming from the bank; every other type
        // is treated as sent to it.
        boolean fromBank = documentType.equals("FreeDocFromBank");

        String title = document.getMetaField("Title").asString("");

        String branchName;
        // When isVerifiedByBank is true, the branch is found by its record id in the account
        // registry and shown by its short name, or as empty if none matches. Otherwise the name
        // stored on the document is used directly.
        if (DocumentUtils2.isVerifiedByBank()) {
            String branchBankRecordId = document.getMetaField("BranchBankRecordID").asString(null);
            AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
            Branch branch = accountRegistry.findBranch(branchBankRecordId);
            branchName = branch != null ? branch.nameShort : "";
        } else {
            branchName = document.getMetaField("BranchName").asString("");
        }

        // The same branchName fills either template; for example, an incoming document uses
        // freeDocumentFromTmpl.
        String fromToBranchName = fromBank
                ? Localization.getLocalizedFormat(context, StringIds.freeDocumentFromTmpl, branchName)
                : Localization.getLocalizedFormat(context, StringIds.freeDocumentToTmpl, branchName);

        // The message counts as HTML only if it is non-blank and holds a '<' followed by a letter
        // or '/' and later a '>'. (?s) lets . match newlines, so a tag on any line counts: "a < b"
        // stays plain, while "x\n<b>y</b>" is HTML. In the HTML branch the auto-link mask is
        // cleared before setText because an active mask makes TextView run Linkify on the new
        // text, which replaces the anchors parsed from the HTML.
        String message = document.getMetaField("Message").asString("");

        // дата
        ((TextViewMasked) binding.date).setTextMasked(document.documentDate);
        // тема
        ((StyledAppCompatTextView) binding.subject).setText(title);
        // филиал
        ((StyledAppCompatTextView) binding.fromToBranchName).setText(fromToBranchName);

        // сообщение
        // если сообщение содержит html-теги, то применяем теги при отображении
        boolean textIsHtml = AmountFormatter.isNotBlank(message) && message.matches("(?s).*<[a-zA-Z/][^>]*>.*");

        // A message with HTML tags is parsed as HTML with clickable links; plain text has web URLs auto-linked.
        if (textIsHtml) {
            ((StyledAppCompatTextView) binding.message).setAutoLinkMask(0);
            //noinspection deprecation
            ((StyledAppCompatTextView) binding.message).setText(Html.fromHtml(message));
            ((StyledAppCompatTextView) binding.message).setMovementMethod(LinkMovementMethod.getInstance());
            ((StyledAppCompatTextView) binding.message).applyLinkColors(StringIds.key_linkColor, ColorIds.text_link, 0, 0);
        } else {
            ((StyledAppCompatTextView) binding.message).setAutoLinkMask(Linkify.WEB_URLS);
            ((StyledAppCompatTextView) binding.message).setText(message);
        }

        // прикрепленные файлы
        List attachments = (List) document.getMetaField("Attachments").value;
        // A null or empty Attachments value hides the whole attachments section.
        boolean hasAttachments = attachments != null && attachments.size() > 0;

        if (hasAttachments) {
            // A throwaway field model exists only to drive AttachmentsFieldView, and it holds the
            // same list object read from the document.
            AttachmentsField field = new AttachmentsField();
            field.name = "Attachments";
            field.fieldType = FieldType.ATTACHMENTS_LIST;
            field.required = true;
            // Viewed, not edited: no add row and no swipe to delete.
            field.editable = false;
            field.attachments = attachments;

            // Clearing attachmentsList before adding keeps a rebind of this holder from showing
            // two lists, and the caller's listener is passed through to the view. When a later
            // document has no attachments, the old view stays inside the hidden section.
            AttachmentsFieldView fieldView = new AttachmentsFieldView(
                    binding.getContentLayout().getContext(),
                    field,
                    null,
                    listener);

            ((FrameLayout) binding.attachmentsList).removeAllViews();
            ((FrameLayout) binding.attachmentsList).addView(fieldView);
        }

        ((LinearLayout) binding.attachmentsLayout).setVisibility(hasAttachments ? View.VISIBLE : View.GONE);

        // статус
        if (!fromBank) {
            // Status text and indicator tint are set only for documents sent to the bank; for bank
            // documents both views are hidden below and their content is left as it was.
            long status = document.status;

            String statusText = ConversionStyles.getStatusText(document.getDocumentType(), status);

            int statusIndicatorIconColor = ConversionStyles.getStatusIconColor(context, document.status);

            ((StyledAppCompatTextView) binding.status).setText(statusText);

            // The icon color depends only on the numeric status, while the status text also
            // depends on the document type.
            DrawableTint.applyTint(((ImageView) binding.statusIndicator).getDrawable(), statusIndicatorIconColor);
        }

        ((StyledAppCompatTextView) binding.status).setVisibility(fromBank ? View.GONE : View.VISIBLE);
        ((ImageView) binding.statusIndicator).setVisibility(fromBank ? View.GONE : View.VISIBLE);

        // The officials rows can show only when formState is not ready and the document is
        // outgoing; in every other case both rows are hidden.
        boolean mobileClient = ((FormState) MBSClient.instance.notificationController.formState).isReady();

        boolean juniorVisibility;

        if (!mobileClient && !fromBank) {
            String senderOfficials = document.getMetaField("SenderOfficials").asString("");
            String senderOfficialsTmpl = Localization.getLocalizedFormat(context, StringIds.freeDocumentToBankSenderOfficialsTmpl, senderOfficials);

            String phoneOfficials = document.getMetaField("PhoneOfficials").asString("");
            String phoneOfficialsTmpl = Localization.getLocalizedFormat(context, StringIds.freeDocumentToBankPhoneTmpl, phoneOfficials);

            ((StyledAppCompatTextView) binding.senderOfficials).setText(senderOfficialsTmpl);
            ((StyledAppCompatTextView) binding.phoneOfficials).setText(phoneOfficialsTmpl);

            // Each row's visibility follows the raw metadata value, not the formatted template, so
            // a template around an empty name stays hidden. For example, SenderOfficials "" with
            // PhoneOfficials "123" shows only the phone row.
            juniorVisibility = !TextUtils.isEmpty(senderOfficials);
            boolean phoneVisibility = !TextUtils.isEmpty(phoneOfficials);
            ((StyledAppCompatTextView) binding.phoneOfficials).setVisibility(phoneVisibility ? View.VISIBLE : View.GONE);
        } else {
            juniorVisibility = false;
            ((StyledAppCompatTextView) binding.phoneOfficials).setVisibility(View.GONE);
        }

        ((StyledAppCompatTextView) binding.senderOfficials).setVisibility(juniorVisibility ? View.VISIBLE : View.GONE);
    }

}
