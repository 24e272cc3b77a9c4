/*
 * Handles user choices for the contractor selected in a ContractorRequisitesPresenter. An action
 * dialog item does one of three things: it opens an edit form, asks to confirm a delete, or starts
 * a new payment or invoice form prefilled with the contractor's data. A confirmed delete comes
 * back to a fresh instance of this class through onConfirmDialogResult. That method shows a dialog
 * and starts a worker, with request code 133, for the contractor's record. All state is read from
 * the presenter: its fragment, selected contractor and group, data source and result launcher.
 */
package app.screens2;

import android.content.Intent;
import android.os.Bundle;

import app.action.AccountUtils;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import com.valritix.mbcphone.activities.ContractorFormActivity;
import com.valritix.mbcphone.activities.InvoiceFormActivity;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionDialogListener;
import com.valritix.mbcphone.structures.Contractor;

import callbacks.ConfirmDialogListener;

public final class ContractorActionListener implements ActionDialogListener, ConfirmDialogListener {
    public final ContractorRequisitesPresenter presenter;

    public ContractorActionListener(ContractorRequisitesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConfirmDialogResult(Bundle bundle, boolean confirmed) {
        ContractorRequisitesPresenter requisitesPresenter = this.presenter;
        // Declining the confirmation leaves everything as it is.
        if (!confirmed) {
            requisitesPresenter.getClass();
            return;
        }
        BaseFragment baseFragment2 = requisitesPresenter.fragment;
        // If the fragment has no activity, no dialog is shown and no worker is started.
        if (baseFragment2.getActivity() != null) {
            DialogHelper.showDefaultDialog((androidx.appcompat.app.AppCompatActivity) baseFragment2.getActivity());
            Bundle bundle2 = new Bundle();
            bundle2.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
            bundle2.putString("CONTRACTORS_EDIT_ACTION_TYPE", "DELETE");
            // Only the selected contractor's record is sent, as a one-element array.
            bundle2.putStringArray("BankRecordIDs", new String[]{requisitesPresenter.selectedContractor.bankRecordId});
            bundle2.putParcelable("CONTRACTORS_GROUP", requisitesPresenter.selectedGroup);
            // The worker class name plus the record id gives each contractor's delete its own key.
            // For example, bankRecordId 42 gives a tag ending in ContractorsEditDataWorker.42. The
            // same string becomes the fragment view's tag and the worker's tag.
            String a = "com.valritix.mbcphone.threads.worker.ContractorsEditDataWorker." + requisitesPresenter.selectedContractor.bankRecordId;
            baseFragment2.getView().setTag(a);
            // Keeps the presenter on the fragment view under PresenterObjectTag, next to the
            // worker tag set just above.
            baseFragment2.getView().setTag(ViewIds.PresenterObjectTag, requisitesPresenter);
            // The worker gets the same tag, the presenter's data source and the bundle built
            // above.
            MBSClient.instance.notificationController.startWorker(requisitesPresenter.fragment, a, requisitesPresenter.dataSource, 133, bundle2);
        }
    }

    @Override
    public final void onItemSelected(Object item) {
        Contractor contractor;
        ActionItem attachmentClickHandler = (ActionItem) item;
        ContractorRequisitesPresenter requisitesPresenter = this.presenter;
        BaseFragment baseFragment2 = requisitesPresenter.fragment;
        // Nothing happens without an attached activity or a selected contractor. The assignment
        // also keeps the contractor for the payment and invoice branches.
        if (baseFragment2.getActivity() == null || (contractor = requisitesPresenter.selectedContractor) == null) {
            return;
        }
        // The document type is mapped to an action code, and unknown types map to -1 and are
        // ignored. For example, "PaymentOrder" gives 1 and "OutgoingInvoice" gives 3.
        String str = attachmentClickHandler.documentType;
        str.getClass();
        int action;
        switch (str) {
            case "Contractors":
                action = 0;
                break;
            case "PaymentOrder":
                action = 1;
                break;
            case "ActWorkComplete":
                action = 2;
                break;
            case "OutgoingInvoice":
                action = 3;
                break;
            default:
                action = -1;
                break;
        }
        switch (action) {
            case 0:
                // For Contractors items, paymentType is compared with StringIds.delete. A match
                // asks for confirmation, and any other value opens the edit form.
                if (attachmentClickHandler.paymentType == StringIds.delete) {
                    if (baseFragment2.getActivity() != null) {
                        // The confirm callback is a new listener on the same presenter, so a
                        // confirmed choice runs onConfirmDialogResult above.
                        DialogHelper.showInfoDialog((androidx.appcompat.app.AppCompatActivity) baseFragment2.getActivity(), Localization.getLocalizedString(baseFragment2.getContext(), StringIds.areYouSureToDeletePaymentRequisites), null, new ContractorActionListener(requisitesPresenter));
                        return;
                    }
                    return;
                } else {
                    Intent intent = new Intent(baseFragment2.getContext(), ContractorFormActivity.class);
                    intent.putExtra("ActionID", "EDIT");
                    intent.putExtra("TYPE", "TYPE_REQUISITES");
                    intent.putExtra("CONTRACTORS_GROUP", requisitesPresenter.selectedGroup);
                    intent.putExtra("BankRecordID", requisitesPresenter.selectedContractor.bankRecordId);
                    // Launched through the presenter's registered launcher, so the form's result
                    // reaches the ListItemActionHandler it was registered with.
                    requisitesPresenter.resultLauncher.launch(intent);
                    return;
                }
            case 1:
                Intent intent2 = new Intent(baseFragment2.getActivity(), PaymentFormActivity.class);
                intent2.putExtra("ActionID", "NEW");
                // The item's paymentType is passed on unchanged as the payment type.
                intent2.putExtra("PaymentType", attachmentClickHandler.paymentType);
                intent2.putExtra("REMOTE_CORRESP_DICTIONARY_ITEM_DATA", contractor.toContentValues2());
                baseFragment2.getActivity().startActivity(intent2);
                return;
            case 2:
            // Acts of completed work and outgoing invoices share InvoiceFormActivity. The document
            // type string is passed so the form receives which of the two was chosen.
            case 3:
                Intent intent3 = new Intent(baseFragment2.getActivity(), InvoiceFormActivity.class);
                intent3.putExtra("ActionID", "NEW");
                intent3.putExtra("DocumentType", attachmentClickHandler.documentType);
                intent3.putExtra("REMOTE_CORRESP_DICTIONARY_ITEM_DATA", contractor.toContentValues2());
                baseFragment2.getActivity().startActivity(intent3);
                return;
            default:
                return;
        }
    }
}
