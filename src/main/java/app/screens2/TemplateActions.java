/*
 * Opens and deletes document templates on behalf of a host fragment. openTemplate starts a payment
 * or invoice form prefilled from the template, choosing the payment form only when the template
 * type is PaymentOrder. deleteTemplate shows a progress dialog, tags the host view with a
 * per-template worker tag and the listener, and starts the delete worker with presenterRef as its
 * target.
 */
package app.screens2;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.activities.InvoiceFormActivity;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Template;

import app.banking.AccountRegistry;
import callbacks.TemplateRegistry;
import app.dialogs.DialogHelper;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

public final class TemplateActions {

    public final BaseFragment host;
    public final AccountRegistry presenterRef;
    public final TemplateRegistry listener;

    public TemplateActions(BaseFragment host, AccountRegistry presenterRef, TemplateRegistry listener)
    {
        this.host = host;
        this.presenterRef = presenterRef;
        this.listener = listener;
    }

    public final void openTemplate(@NonNull Template template)
    {
        // Returns silently when the fragment isn't attached to a context.
        if (host.getContext() == null)
        {
            return;
        }

        Intent intent = new Intent();
        // Any template type other than PaymentOrder, null included, opens the invoice form.
        // Calling equals on the literal keeps a null type from throwing.
        intent.setClass(host.getContext(),
                "PaymentOrder".equals(template.templateType) ? PaymentFormActivity.class : InvoiceFormActivity.class
        );
        intent.putExtra("ActionID", "NEW_FROM_TEMPLATE");
        intent.putExtra("BankRecordID", template.bankRecordId);
        intent.putExtra("DocumentType", template.templateType);
        intent.putExtra("PaymentType", template.paymentType);

        host.getContext().startActivity(intent);
    }

    public final void deleteTemplate(@NonNull Template template)
    {
        DialogHelper.showDefaultDialog((AppCompatActivity) host.getActivity());

        Bundle options = new Bundle();
        options.putParcelable("Document", template);
        options.putString("ActionID", "DELETE");

        String tag = "com.valritix.mbcphone.threads.worker.DeleteTemplateDataWorker." + template.bankRecordId;

        // The host must already have a view, because getView() is used without a check. The tag
        // ends in bankRecordId, so deleting different templates gives different tags.
        host.getView().setTag(tag);
        host.getView().setTag(ViewIds.PresenterObjectTag, listener);
        MBSClient.instance.notificationController.startWorker(host, tag, presenterRef, 96, options);
    }
}
