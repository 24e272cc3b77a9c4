/*
 * Adjusts the shared document action menu for free-form letters to the bank ("FreeDocToBank") and
 * from the bank ("FreeDocFromBank"), and handles their letter-specific actions. buildActionsList
 * lets the base class build the full list first, then removes entries based on the signing
 * setting, the bank card, the reply and conversation fields, and the user's rights. doAction opens
 * the conversation, reply or refresh path itself. Save, sign and send actions are validated first
 * and pass to the base class, but an empty title asks the user to confirm before they do.
 * doActionIfConfirmed runs the base action only on a positive answer, and callDoActionIfConfirmed
 * is its static entry point.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import hosts.ControllerHost;
import app.forms.FormContext;
import app.dialogs.DialogHelper;
import app.auth.listeners.MenuSection;
import app.bank.response.TaggedHolder;
import app.resources2.StringIds;
import app.action.AccountUtils;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.FreeDocumentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Conversation;
import com.valritix.mbcphone.structures.FreeDocumentFromBank;

/**
 * Drops free-document actions from the base list and checks the title before save or send actions.
 */
public class FreeDocumentActionsHandler extends DocumentActionsHandler {

    /**
     * doAction casts the context to a Fragment, so a non-fragment context fails once an action is
     * run.
     */
    public FreeDocumentActionsHandler(FormContext context, AccountRegistry registry) {
        super(context, registry);
    }

    /**
     * Static entry point that lets code outside this class run the package-private confirmation
     * step.
     */
    public static void callDoActionIfConfirmed(FreeDocumentActionsHandler handler, String menuAction, Bundle extra,
            boolean confirmed) {
        handler.doActionIfConfirmed(menuAction, extra, confirmed);
    }

    @Override
    public void buildActionsList() {
        // The base list is built first and then trimmed.
        super.buildActionsList();
        String documentType = document.getDocumentType();

        if ("FreeDocToBank".equals(documentType)) {
            // Only "0" drops SIGN_AND_SEND. Any other value, including a missing one read as "",
            // drops SEND_NO_SIGN.
            String signParams = document.getMetaField("SignForMessageType").asString("");
            if ("0".equals(signParams)) {
                actions.removeByKey("SIGN_AND_SEND");
            } else {
                actions.removeByKey("SEND_NO_SIGN");
            }
        }

        // This registry is used only for the COMPLETE check. The REPLY and CONVERSATION checks
        // below use the inherited bankData field.
        AccountRegistry clientBankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;

        // Dropped for any document type when the bank card is of the primary bank system.
        if (clientBankData.bankCard.isPrimaryBankSystem())
            actions.removeByKey("COMPLETE");

        if ("FreeDocFromBank".equals(documentType)) {
            // A missing CanReply reads as null, so showReply is false. REPLY is kept only when
            // CanReply is "1" and the card is inactive.
            boolean showReply = "1".equals(document.getMetaField("CanReply").asString(null));
            if (!showReply || bankData.bankCard.isActive())
                actions.removeByKey("REPLY");
        }

        boolean noConversationId = TextUtils.isEmpty(document.getMetaField("ConversationID").asString(null));
        // && binds tighter than ||. The action is dropped when there is no conversation ID, or for
        // an incoming document with an active card.
        if (noConversationId || "FreeDocFromBank".equals(documentType)
                && bankData.bankCard.isActive()
                ) {
            actions.removeByKey("CONVERSATION");
        }

        // The rights trim applies only to view forms, not edit forms, and only when the current
        // customer lacks the advanced right. For document types other than the two letter types,
        // nothing more is removed.
        if (!isEditForm() && !TaggedHolder.getInstance().hasAdvancedRight(AccountUtils.getCurrentCustomerId())) {
            if ("FreeDocToBank".equals(documentType)) {
                actions.removeByKey("DOCUMENT_HISTORY");
                actions.removeByKey("REMOVE_SIGN");
                actions.removeByKey("SEND_NO_SIGN");
                actions.removeByKey("SIGN_AND_SEND");
            } else if ("FreeDocFromBank".equals(documentType)) {
                actions.removeByKey("COMPLETE");
                actions.removeByKey("REPLY");
            }
        }
    }

    @Override
    public void doAction(final String menuAction) {
        Intent intent;

        // A switch on a String throws NullPointerException when menuAction is null.
        switch (menuAction) {
            case "CONVERSATION":
                intent = new Intent(((androidx.fragment.app.Fragment) context).getActivity(), ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.CONVERSATIONS);
                intent.putExtra("BankRecordID", document.bankRecordId);
                intent.putExtra("DocumentType", document.getDocumentType());
                intent.putExtra("SIGN_PARAMS", document.getMetaField("SignForMessageType").asString(""));
                ((androidx.fragment.app.Fragment) context).getActivity().startActivity(intent);
                break;
            case "REPLY":
                intent = new Intent(((androidx.fragment.app.Fragment) context).getActivity(), FreeDocumentFormActivity.class);
                intent.putExtra("ActionID", "REPLY");
                intent.putExtra("BankRecordID", document.bankRecordId);
                intent.putExtra("DocumentType", document.getDocumentType());
                // The cast assumes REPLY is only offered for incoming letters, which
                // buildActionsList ensures by removing it for other types.
                FreeDocumentFromBank doc = (FreeDocumentFromBank) document;
                intent.putExtra("Document", new Conversation(doc));
                ((androidx.fragment.app.Fragment) context).getActivity().startActivity(intent);
                break;
            case "REFRESH":
                // The hosting activity must be a ControllerHost whose controller is a
                // FreeDocumentViewFormController, or these casts throw ClassCastException.
                ControllerHost host = (ControllerHost) ((androidx.fragment.app.Fragment) context).getActivity();
                FreeDocumentViewFormController client = (FreeDocumentViewFormController)
                        host.getController();
                client.refreshDocument();
                break;
            case "SEND_NO_SIGN":
            case "SIGN_AND_SEND":
            case "SAVE":
            case "SIGN":
                // If checkControls fails, the method returns and no action runs.
                if (checkControls()) {
                    // With an empty title, a dialog is shown and the method returns. With a title
                    // present, there is no break, so control falls into default. For example, SIGN
                    // with the title "Invoice" runs super.doAction("SIGN").
                    if (TextUtils.isEmpty(document.getMetaField("Title").asString(""))) {
                        // Only SAVE gets the save-without-title message. The three sign and send
                        // actions share the sign message.
                        String message = "SAVE".equals(menuAction)
                                ? Localization.getLocalizedString(((androidx.fragment.app.Fragment) context).getContext(),
                                        StringIds.freeDocumentConfirmSaveWithoutTheme)
                                : Localization.getLocalizedString(((androidx.fragment.app.Fragment) context).getContext(),
                                        StringIds.freeDocumentConfirmSignWithoutTheme);

                        DialogHelper.showInfoDialog(
                                (androidx.appcompat.app.AppCompatActivity) ((androidx.fragment.app.Fragment) context).getActivity(), message, null,
                                new DispatchCallback(6, this, menuAction));
                        return;
                    }

                } else {
                    return;
                }

            // Reached directly for every other key, and by fall-through for the four save and sign
            // keys once validation passes.
            default:
                super.doAction(menuAction);
                break;
        }
    }

    /**
     * A negative answer does nothing, and the form is left as it was.
     */
    void doActionIfConfirmed(String menuAction, Bundle extra, boolean confirmed) {
        if (confirmed)
            super.doAction(menuAction);
    }
}
