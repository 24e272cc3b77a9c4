/*
 * Handles actions on a statement document: opening invoice or payment forms for it, creating a
 * payment template from it through a background worker, and reacting to file download results. The
 * mode given at construction decides whether confirm-dialog results are acted on. Mode 0 ignores
 * them. Any other mode starts the CREATE_TEMPLATE worker and, on its reply, shows a success
 * tooltip or an error toast. In every mode, while an activity is attached, a finished download
 * closes the progress dialog and opens the file, and a failed one just closes it.
 */
package app.dialogs.actions;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import callbacks.ActionsCallback;
import callbacks.ConfirmDialogListener;

import com.valritix.mbcphone.activities.InvoiceFormActivity;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.widget.forms.IExportPresenter;

import app.dalrelix.Localization;

import java.io.File;

import files.FileUtils;

public final class StatementDocumentPresenter implements IExportPresenter, ConfirmDialogListener, ActionsCallback
{
    /**
     * Mode 0 limits the presenter to closing dialogs and opening downloads; other values also
     * enable the template flow.
     */
    public final int mode;
    public final BaseFragment fragment;
    public final AccountRegistry taskRunner;

    public StatementDocumentPresenter(BaseFragment fragment, int mode)
    {
        this.mode = mode;
        if (mode != 1)
        {
            this.fragment = fragment;
            this.taskRunner = (AccountRegistry)MBSClient.instance.notificationController.accountRegistry;
        }
        else
        {
            this.fragment = fragment;
            this.taskRunner = (AccountRegistry)MBSClient.instance.notificationController.accountRegistry;
        }
    }

    /**
     * Starts InvoiceFormActivity for a new document of the given type, pre-filled with the
     * statement's INN, fiscal reason code and short name; does nothing when the fragment has no
     * context.
     */
    public final void openInvoiceForm(StatementDoc doc, String documentType)
    {
        BaseFragment fragment = this.fragment;
        if (fragment.getContext() != null)
        {
            // Capacity 3 matches the three values put below, which travel together as a single
            // extra.
            ContentValues values = new ContentValues(3);
            values.put("INN", doc.inn);
            values.put("FiscalReasonCode", doc.fiscalReasonCode);
            values.put("NameShort", doc.nameShort);

            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), InvoiceFormActivity.class);
            intent.putExtra("ActionID", "NEW");
            intent.putExtra("DocumentType", documentType);
            intent.putExtra("REMOTE_CORRESP_DICTIONARY_ITEM_DATA", values);
            fragment.getContext().startActivity(intent);
        }
    }

    /**
     * Starts PaymentFormActivity with the caller's action id, the whole statement document and its
     * bank record id; skipped when the fragment has no context.
     */
    public final void openPaymentForm(StatementDoc doc, String actionId)
    {
        BaseFragment fragment = this.fragment;
        if (fragment.getContext() != null)
        {
            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), PaymentFormActivity.class);
            intent.putExtra("ActionID", actionId);
            intent.putExtra("StatementDoc", doc);
            intent.putExtra("BankRecordID", doc.bankRecordId);

            // Any non-empty payment type code sends PaymentType 3; with a null or empty code the
            // extra is left out.
            if (!TextUtils.isEmpty(doc.paymentTypeCode))
            {
                intent.putExtra("PaymentType", 3);
            }
            fragment.getContext().startActivity(intent);
        }
    }

    @Override
    public final void onConfirmDialogResult(Bundle bundle, boolean confirmed)
    {
        switch (this.mode)
        {
            case 0:
                break;
            default:
                String actionId = bundle.getString("ActionID");
                // Only a confirmed CREATE_TEMPLATE starts work; the template name comes from the
                // dialog's Text extra and the bank record id is passed through from the dialog
                // bundle.
                if (confirmed && "CREATE_TEMPLATE".equals(actionId))
                {
                    BaseFragment fragment = this.fragment;
                    DialogHelper.showDefaultDialog((AppCompatActivity)fragment.getActivity());

                    Bundle params = new Bundle();
                    params.putString("ActionID", actionId);
                    params.putString("TemplateName", bundle.getString("Text"));
                    params.putString("BankRecordID", bundle.getString("BankRecordID"));
                    // The document type is fixed to PaymentOrder, so every template made here is a
                    // payment-order template.
                    params.putString("DocumentType", "PaymentOrder");

                    // Before the worker starts with code 94, the root view gets the same tag
                    // string passed to startWorker, plus this presenter under PresenterObjectTag.
                    String workerTag = "com.valritix.mbcphone.threads.worker.DocumentActionsDataWorker.";
                    fragment.rootView.setTag("com.valritix.mbcphone.threads.worker.DocumentActionsDataWorker.");
                    fragment.rootView.setTag(ViewIds.PresenterObjectTag, this);
                    MBSClient.instance.notificationController.startWorker(this.fragment, workerTag, this.taskRunner, 94, params);
                }
                break;
        }
    }

    @Override
    public final void onExportDone()
    {
    }

    @Override
    public final void onExportFailed()
    {
    }

    @Override
    public final void onFileDownloadFailed()
    {
        // Both branches only close the progress dialog, and only while the fragment is attached to
        // an activity.
        int mode = this.mode;
        BaseFragment fragment = this.fragment;
        switch (mode)
        {
            case 0:
                if (fragment.getActivity() != null)
                {
                    DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
                }
                break;
            default:
                if (fragment.getActivity() != null)
                {
                    DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
                }
                break;
        }
    }

    @Override
    public final void onFileDownloaded(File file)
    {
        int mode = this.mode;
        BaseFragment fragment = this.fragment;
        switch (mode)
        {
            case 0:
                if (fragment.getActivity() != null)
                {
                    DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
                    // The progress dialog is closed first, then the downloaded file is opened from
                    // the fragment's activity.
                    FileUtils.openFile(fragment.getActivity(), file);
                }
                break;
            default:
                if (fragment.getActivity() != null)
                {
                    DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
                    FileUtils.openFile(fragment.getActivity(), file);
                }
                break;
        }
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object result)
    {
        // The progress dialog is closed for any reply; only a CREATE_TEMPLATE reply in a non-zero
        // mode adds the success tooltip, shown without extras or callback. A missing ActionID
        // defaults to the empty string, which matches no action.
        int mode = this.mode;
        BaseFragment fragment = this.fragment;
        switch (mode)
        {
            case 0:
                DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
                break;
            default:
                DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
                if ("CREATE_TEMPLATE".equals(bundle.getString("ActionID", "")))
                {
                    String message = Localization.getLocalizedString(fragment.getContext(), StringIds.saveTemplateResultOk);
                    DialogHelper.showTooltipWithExtras((AppCompatActivity)fragment.getActivity(), message, null, null);
                }
                break;
        }
    }

    @Override
    public final void onRequestFailed(Bundle bundle, String message, String details)
    {
        int mode = this.mode;
        BaseFragment fragment = this.fragment;
        switch (mode)
        {
            case 0:
                DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
                break;
            default:
                DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
                // A failed template request shows the worker's message as a toast; other failures
                // only close the progress dialog.
                if ("CREATE_TEMPLATE".equals(bundle.getString("ActionID", "")))
                {
                    DialogHelper.showToast(fragment.getActivity(), message);
                }
                break;
        }
    }
}
