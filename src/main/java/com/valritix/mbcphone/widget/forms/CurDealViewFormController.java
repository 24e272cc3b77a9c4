/*
 * Shows a read-only currency deal inside a fragment and lets the user download its attachments.
 * The constructor restores the deal and its bank record id from saved state or fragment arguments.
 * drawForm builds the layout once through a DealViewHolder, and saveState writes both values back
 * under the same keys. Tapping an attachment starts a download worker behind a cancellable
 * progress dialog. The result arrives through onFileDownloaded or onFileDownloadFailed, which
 * close the dialog and reset the shared isDownloadAttachmentFired flag and the tags put on the
 * fragment view.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.documents.ui.DealViewHolder;
import files.FileUtils;
import listeners.ItemClickListener;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;
import app.binding.CorpCardPetitionBinding;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CurDeal;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.io.File;
import java.util.List;

public class CurDealViewFormController implements IFormController, IExportPresenter, ItemClickListener {

    private BaseFragment context;
    private CurDeal document;
    private String curTransferBankRecordId;
    private AccountRegistry bankData;
    /**
     * True from the start of an attachment download until its result arrives or it is cancelled.
     * It decides whether cancelling the progress dialog aborts the download or closes the
     * activity.
     */
    private boolean isDownloadAttachmentFired;

    /**
     * Non-null once drawForm has run; while it is set, later drawForm calls do nothing.
     */
    private DealViewHolder documentViewHolder;

    public CurDealViewFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;
        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // Saved state takes priority over fragment arguments, so a recreated fragment keeps the
        // deal it held instead of re-reading the launch arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("Document"))
            document = (CurDeal) savedInstanceState.getParcelable("Document");
        else if (context.getArguments() != null && context.getArguments().containsKey("Document"))
            document = (CurDeal) context.getArguments().getParcelable("Document");

        // The bank record id is looked up in the same order and is sent as DOCUMENT_ID with every
        // attachment download request.
        if (savedInstanceState != null && savedInstanceState.containsKey("DOCUMENT_ID"))
            curTransferBankRecordId = savedInstanceState.getString("DOCUMENT_ID");
        else if (context.getArguments() != null && context.getArguments().containsKey("DOCUMENT_ID"))
            curTransferBankRecordId = context.getArguments().getString("DOCUMENT_ID");

        // Without a deal there is nothing to draw, so the user sees an error toast and the
        // activity is finished. If the fragment has no activity, nothing happens here.
        if (document == null) {
            if (context.getActivity() != null) {
                DialogHelper.showToast(context.getActivity(), Localization.getLocalizedString(context.getActivity(), StringIds.errorDocumentLoad));
                context.getActivity().finish();
            }
        }
    }

    /**
     * Runs when the progress dialog is cancelled. During a download it closes the dialog and
     * clears the download state, leaving the screen open. With no download in progress, cancelling
     * closes the whole activity.
     */
    public static void cancelProgressFromBundle(CurDealViewFormController boundContext, Bundle savedInstanceState) {
        if (boundContext.context.getActivity() != null) {
            if (boundContext.isDownloadAttachmentFired) {
                boundContext.hideProgress();
                boundContext.cancelDownloadAttachment();
            } else {
                boundContext.context.getActivity().finish();
            }
        }
    }

    /**
     * Clears the download flag and the task tags set on the fragment view
     */
    private void cancelDownloadAttachment() {
        isDownloadAttachmentFired = false;
        // The tags are cleared only while the fragment still has a view; the flag is reset
        // regardless.
        if (context.getView() != null) {
            context.getView().setTag(null);
            context.getView().setTag(ViewIds.PresenterObjectTag, null);
        }
    }

    @Override
    public void drawForm() {
        if (documentViewHolder != null) // form is already drawn
            return;
        // Any earlier content of the data container is removed before the holder's root view is
        // added.
        ViewGroup placeHolder = (ViewGroup) context.getView().findViewById(ViewIds.data);
        placeHolder.removeAllViews();
        documentViewHolder = new DealViewHolder(placeHolder);
        placeHolder.addView(documentViewHolder.binding.root);

        DealViewHolder viewHolder = documentViewHolder;
        CurDeal document = this.document;
        // Registers this controller as the holder's item click listener; its onItemClick starts
        // attachment downloads.
        viewHolder.itemClickListener = this;

        Context context = viewHolder.binding.root.getContext();

        CorpCardPetitionBinding binding = viewHolder.binding;
        // isRegisteredInBank picks the deal type label. The same flag later decides the number and
        // date labels and whether the registration date row is shown.
        String dealTypeLabel = Localization.getLocalizedString(context, document.isRegisteredInBank ? StringIds.dealTypeRegisteredInBank : StringIds.dealTypeNotRegisteredInBank);
        binding.dealType.setText(dealTypeLabel);
        ((StyledAppCompatTextView) binding.dealNumber).setText(document.number);
        String date = DateUtils.formatDate(document.date);
        binding.dealDate.setText(date);
        // A null or empty note hides the note block. The note text view copies the block's
        // visibility, so both are shown or hidden together.
        int notePartVisibility = TextUtils.isEmpty(document.note) ? View.GONE : View.VISIBLE;
        binding.noteLayout.setVisibility(notePartVisibility);
        binding.note.setText(document.note);
        binding.note.setVisibility(binding.noteLayout.getVisibility());
        binding.details.setText(document.details);

        // Deals not registered with the bank show contract number and date labels and hide both
        // registration date views. Registered deals fill in the formatted registration date
        // instead.
        if (!document.isRegisteredInBank) {
            binding.numberLabel.setText(Localization.getLocalizedString(context, StringIds.contractNumber));
            binding.dateLabel.setText(Localization.getLocalizedString(context, StringIds.contractDate));
            binding.registrationDateLabel.setVisibility(View.GONE);
            binding.registrationDate.setVisibility(View.GONE);
        } else {
            date = DateUtils.formatDate(document.registrationDate);
            binding.registrationDate.setText(date);
        }

        List<CurDeal.Operation> operations = document.operations;
        // A null or empty operation list hides the header and container rather than leaving an
        // empty section. Otherwise the container is emptied first so its rows match the list, with
        // one row per operation showing its code and its amount formatted in the operation's
        // currency.
        if (operations != null && !operations.isEmpty()) {
            viewHolder.applyDividers((LinearLayout) binding.operationsContainer);
            ((LinearLayout) binding.operationsContainer).removeAllViews();

            Context ctx = binding.root.getContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            for (int i = 0; i < operations.size(); i++) {
                // Inflating against the container without attaching gives the row layout params
                // for that container; the row is added explicitly below.
                View view = inflater.inflate(LayoutIds.cur_deal_operation_view_layout, (ViewGroup) binding.operationsContainer, false);
                TextView operCode = (TextView) view.findViewById(ViewIds.operCode);
                TextView amount = (TextView) view.findViewById(ViewIds.amount);

                CurDeal.Operation operation = operations.get(i);
                operCode.setText(operation.operCode);
                AmountFormatter.setAmount(amount, operation.amount, null, operation.currency);

                ((LinearLayout) binding.operationsContainer).addView(view);
            }
        } else {
            binding.operationsHeader.setVisibility(View.GONE);
            ((LinearLayout) binding.operationsContainer).setVisibility(View.GONE);
        }

        List<CurDeal.GroundDoc> groundDocs = document.groundDocs;
        // Ground documents follow the same pattern as operations. A null or empty list hides the
        // header and container; otherwise there is one row per entry with type, number, formatted
        // date and note.
        if (groundDocs != null && !groundDocs.isEmpty()) {
            viewHolder.applyDividers((LinearLayout) binding.groundDocsContainer);
            ((LinearLayout) binding.groundDocsContainer).removeAllViews();

            Context ctx = binding.root.getContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            for (int i = 0; i < groundDocs.size(); i++) {
                View view = inflater.inflate(LayoutIds.cur_deal_ground_doc_view_layout, (ViewGroup) binding.groundDocsContainer, false);
                TextView documentType = (TextView) view.findViewById(ViewIds.documentType),
                        dealSupplement = (TextView) view.findViewById(ViewIds.documentNumber),
                        dealSupplementDate = (TextView) view.findViewById(ViewIds.date),
                        groundDocName = (TextView) view.findViewById(ViewIds.note);

                CurDeal.GroundDoc groundDoc = groundDocs.get(i);
                documentType.setText(groundDoc.documentType);
                dealSupplement.setText(groundDoc.documentNumber);
                dealSupplementDate.setText(DateUtils.formatDate(groundDoc.date));
                groundDocName.setText(groundDoc.note);

                ((LinearLayout) binding.groundDocsContainer).addView(view);
            }
        } else {
            binding.groundDocsHeader.setVisibility(View.GONE);
            ((LinearLayout) binding.groundDocsContainer).setVisibility(View.GONE);
        }

        List<CurDeal.Attachment> attachments = document.attachments;
        if (attachments != null && !attachments.isEmpty()) {
            viewHolder.applyDividers(binding.attachmentsContainer);
            binding.attachmentsContainer.removeAllViews();

            Context ctx = binding.root.getContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Pixel size of the medium horizontal margin, used as both the top and bottom margin
            // of every attachment row.
            int mdpi = ctx.getResources().getDimensionPixelOffset(DimenIds.medium_horizontal_margin);
            for (int i = 0; i < attachments.size(); i++) {
                View row = inflater.inflate(LayoutIds.list_item_attachment, binding.attachmentsContainer, false);
                View attachmentLayout = row.findViewById(ViewIds.attachment_layout);

                TextView name = (TextView) row.findViewById(ViewIds.attachment_name);
                CurDeal.Attachment attachment = attachments.get(i);
                // A null or empty attachment name is displayed as "file".
                name.setText(TextUtils.isEmpty(attachment.name) ? "file" : attachment.name);
                // The row's list index is stored as the tag of its clickable layout, and the view
                // holder is its click listener, so a click can be traced back to the attachment.
                attachmentLayout.setTag(i);
                attachmentLayout.setOnClickListener(viewHolder);

                // The cast to LinearLayout params holds because the row was inflated against the
                // LinearLayout attachments container.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getLayoutParams();
                params.topMargin = mdpi;
                params.bottomMargin = mdpi;

                binding.attachmentsContainer.addView(row);
            }
        } else {
            binding.attachmentsHeader.setVisibility(View.GONE);
            binding.attachmentsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExportDone() {
    }

    @Override
    public void onExportFailed() {
    }

    /**
     * A failed download ends like a cancelled one: the dialog closes and the download state is
     * cleared, so the next tap can start a new download.
     */
    @Override
    public void onFileDownloadFailed() {
        hideProgress();
        cancelDownloadAttachment();
    }

    @Override
    public void onFileDownloaded(File downloadedFile) {
        hideProgress();
        cancelDownloadAttachment();
        // The file is opened only after the progress dialog and download state are cleared.
        FileUtils.openFile(context.getContext(), downloadedFile);
    }

    @Override
    public void onItemClick(int position) {
        // Nothing starts while the fragment has no view, since the task tags are stored on that
        // view.
        if (context.getView() != null && position >= 0 && position <= document.attachments.size()) {
            // The flag is set along with the progress dialog, so cancelling the dialog takes the
            // download branch of cancelProgressFromBundle.
            showProgressWithCancel();
            isDownloadAttachmentFired = true;

            CurDeal.Attachment attachment = document.attachments.get(position);

            // The request names a download action for a currency transfer document. It then adds
            // the deal's record id, the attachment's own record id and its file name.
            Bundle bundle = android.support.v4.media.session.e_2.c("ActionID", "DOWNLOAD", "DocumentType", "CurTransfer");
            bundle.putString("DOCUMENT_ID", curTransferBankRecordId);
            bundle.putString("BankRecordID", attachment.bankRecordId);
            bundle.putString("Name", attachment.name);

            // The task id joins the worker's class name prefix with a timestamp appended by
            // UiUtils.
            String taskId = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.GetAttachmentDataWorker."));

            // The fragment view carries the task id and this controller under PresenterObjectTag
            // until cancelDownloadAttachment clears them.
            context.getView().setTag(taskId);
            context.getView().setTag(ViewIds.PresenterObjectTag, this);

            MBSClient.instance.notificationController.startWorker(context, taskId, bankData, 95, bundle);
        }

    }

    @Override
    public void saveState(Bundle outState) {
        // Only non-null values are written, under the same keys the constructor reads back.
        if (document != null)
            outState.putParcelable("Document", document);

        if (curTransferBankRecordId != null)
            outState.putString("DOCUMENT_ID", curTransferBankRecordId);
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    private void showProgressWithCancel() {
        String dlgMsg = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        // Cancelling this dialog calls cancelProgressFromBundle with the dialog's bundle.
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), dlgMsg, bundle -> cancelProgressFromBundle(this, bundle));
    }
}
