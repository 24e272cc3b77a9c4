/*
 * Marks form fields and attachment items with remarks taken from a credit petition change request.
 * Both apply methods share remarkText, which returns a remark's own text or a localized fallback.
 * applyRemark looks up one remark by field name. applyBlockRemarks matches blocks to attachment
 * groups by group key, and remarks to items by item key. validate does nothing and both automatic
 * checks are turned off, so these flags change only when an apply method is called.
 */
package app.fields.validation;

import android.content.Context;
import android.text.TextUtils;

import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.suffix.DocumentActionHandler;

import com.valritix.mbcphone.structures.CreditPetitionChangeRequest;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.AttachmentStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RemarkValidator implements FieldValidator {
    public final Context context;

    public RemarkValidator(Context context) {
        this.context = context;
    }

    @Override
    public boolean isCheckOnBlur() {
        return false;
    }

    @Override
    public boolean isCheckOnInput() {
        return false;
    }

    @Override
    public void validate(FormField formField) {
    }

    /**
     * The remark must be non-null. A null or empty text falls back to the localized checkData
     * string.
     */
    public String remarkText(CreditPetitionChangeRequest.Remark remark) {
        return TextUtils.isEmpty(remark.text)
                ? Localization.getLocalizedString(context, StringIds.checkData)
                : remark.text;
    }

    /**
     * blocks maps group keys to Block values. A null or empty attachments list leaves every group
     * untouched.
     */
    public void applyBlockRemarks(AttachmentListField attachmentListField, HashMap blocks) {
        if (attachmentListField.attachments != null) {
            if (!attachmentListField.attachments.isEmpty()) {
                for (AttachmentGroup attachmentGroup : (List<AttachmentGroup>) attachmentListField.attachments) {
                    CreditPetitionChangeRequest.Docs.Block block = (CreditPetitionChangeRequest.Docs.Block) blocks.get(attachmentGroup.key);
                    boolean hasRemarks = false;
                    for (AttachmentItem attachmentItem : (List<AttachmentItem>) attachmentGroup.items) {
                        String message = null;
                        boolean highlighted = false;
                        // Every item is reset on each call. An item without a matching remark that
                        // has content ends up not highlighted, with status SUCCESS and a null
                        // message, so any earlier warning is cleared.
                        if (block != null) {
                            CreditPetitionChangeRequest.Remark remark = (CreditPetitionChangeRequest.Remark) block.remarks.get(attachmentItem.key);
                            if (remark != null && remark.hasContent()) {
                                highlighted = true;
                                message = remarkText(remark);
                                hasRemarks = true;
                            }
                        }
                        attachmentItem.highlighted = highlighted;
                        attachmentItem.status = highlighted ? AttachmentStatus.WARNING : AttachmentStatus.SUCCESS;
                        attachmentItem.message = message;
                    }
                    if (block != null) {
                        // If no item remark matched, all of the block's remarks are scanned. A
                        // remark with content under a key that no item has still marks the group
                        // invalid.
                        if (!hasRemarks) {
                            Iterator it = block.remarks.values().iterator();
                            while (it.hasNext()) {
                                CreditPetitionChangeRequest.Remark remark2 = (CreditPetitionChangeRequest.Remark) it.next();
                                if (remark2 != null && remark2.hasContent()) {
                                    hasRemarks = true;
                                    break;
                                }
                            }
                        }
                        CreditPetitionChangeRequest.Remark remark3 = block.remark;
                        // The group message is only assigned here. Without a block-level remark
                        // that has content, the group keeps whatever message it already had.
                        if (remark3 != null && remark3.hasContent()) {
                            attachmentGroup.message = remarkText(remark3);
                            hasRemarks = true;
                        }
                    }
                    // invalid is true exactly when a remark with content was found, so every
                    // group without a block is valid.
                    attachmentGroup.invalid = hasRemarks;
                }
            }
        }
    }

    public void applyRemark(FormField field, HashMap remarks) {
        // remarks is keyed by field name. invalid and highlighted are always rewritten, but
        // validationMessage and validator are set only when a remark has content.
        CreditPetitionChangeRequest.Remark remark = (CreditPetitionChangeRequest.Remark) remarks.get(field.name);
        boolean invalid = remark != null && remark.hasContent();
        field.invalid = invalid;
        field.highlighted = invalid;
        if (invalid) {
            String message = remarkText(remark);
            field.validationMessage = new DocumentActionHandler( 10, message);
            field.validator = this;
        }
    }
}
