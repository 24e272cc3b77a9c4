/*
 * Shows a read-only view of one currency conversion document, loading it by bank record id and
 * drawing it with its available actions. Calls must follow the order setContext, init, then draw,
 * because init reads the fragment arguments and saved state through the context. draw starts a
 * load behind a progress dialog when the document is not yet loaded. onLoadDocumentDone or
 * onLoadDocumentFailed then update the shared FormState and finish through onRequestDone, while
 * saveState keeps the document and the flag so a recreated form can redraw without reloading.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CurConversion;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dalrelix.Localization;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.forms.FormContext;

public class CurConversionViewFormController implements IDocumentFormController, ScreenComponent {
    private FormContext context;

    private CurConversion document;
    private FormState formState;
    private AccountRegistry bankData;
    private String bankRecordId;
    private DocumentViewBuilder viewDrawer;
    private CurConversionActionsHandler actionsHandler;
    private long actionsLastClickTime = 0;

    void onActionSelected(DocActionLabel action) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000){
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        actionsHandler.doAction(action.action);
    }

    private void loadDocument() {
        String customerId = AccountUtils.getCurrentCustomerId();
        // The key combines a worker class name, the current customer and the document id, so loads
        // for different customers or documents get different keys.
        String processKey = "com.valritix.mbcphone.threads.worker.CurConversionGetDataWorker." +
                customerId + "." + bankRecordId;

        Bundle params = new Bundle();
        params.putString("BankRecordID", bankRecordId);

        MBSClient.instance.notificationController.loadData(context, processKey,
                bankData, 146, params);
    }

    private void onRequestDone() {
        // On success the view is built with the handler's action list. On failure the progress
        // dialog is hidden and the whole dialog fragment closed, so the context must be a
        // DialogFragment.
        if (formState.isDocumentLoaded()) {
            actionsHandler.setDocument(document);
            viewDrawer = new DocumentViewBuilder(
                    (ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data),
                    document);
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = this::onActionSelected;
            viewDrawer.createView(null);
            hideProgress();
        } else {
            hideProgress();
            ((androidx.fragment.app.DialogFragment) context).dismiss();
        }
    }

    @Override
    public void draw() {
        if (!formState.isDocumentLoaded()) {
            prepareData();
        } else {
            actionsHandler.setDocument(document);
            // The drawer is created once and reused, but its document and actions are reset on
            // every draw so a restored document is shown with current actions.
            if (viewDrawer == null) {
                viewDrawer = new DocumentViewBuilder(
                        (ViewGroup) ((Fragment) context).getView().findViewById(ViewIds.data),
                        document);
                viewDrawer.actionListener = this::onActionSelected;
            }
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.createView(null);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Without saved state the document counts as not loaded, which makes the first draw start
        // a load.
        formState = savedInstanceState != null ?
                (FormState) savedInstanceState.getParcelable("FormState") : new FormState();
        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankRegistry;
        bankRecordId = ((Fragment) context).getArguments().getString("BankRecordID");
        actionsHandler = new CurConversionActionsHandler(context, bankData);

        if (savedInstanceState != null && savedInstanceState.containsKey("Document")) {
            document = savedInstanceState.getParcelable("Document");
        }
    }

    @Override
    public void setContext(FormContext context) {
        this.context = context;
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) ((Fragment) context).getActivity());
    }

    /**
     * Passed as the progress dialog's callback; it ignores the result and dismisses the whole
     * form.
     */
    void exitAfterProgress(Bundle result) {
        ((androidx.fragment.app.DialogFragment) context).dismiss();
    }

    private void prepareData() {
        showProgress();
        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void showProgress() {
        String infoMessage = Localization.getLocalizedString(
                ((Fragment) context).getContext(),
                StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) ((Fragment) context).getActivity(),
                infoMessage, this::exitAfterProgress);
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        this.document = (CurConversion) document;
        formState.setDocumentLoaded(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle result) {
        // Only the flag changes and the document field keeps its old value, after which
        // onRequestDone dismisses the form.
        formState.setDocumentLoaded(false);
        onRequestDone();
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        // A document is saved only when present, but the form state is always saved, so a bundle
        // from saveState always carries FormState for init.
        if (document != null) {
            savedInstanceState.putParcelable("Document", document);
        }
        savedInstanceState.putParcelable("FormState", formState);
    }

    /**
     * Parcelable holder for the loaded flag, written as a single byte of 1 or 0. The parcel
     * constructor must read exactly what writeToParcel writes, and the synchronized accessors let
     * the flag be set and read from different threads.
     */
    public static class FormState implements Parcelable {
        private boolean isDocumentLoaded;

        public FormState() {
            isDocumentLoaded = false;
        }

        private FormState(Parcel in) {
            isDocumentLoaded = in.readByte() != 0;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeByte((byte) (isDocumentLoaded ? 1 : 0));
        }

        public static final Creator<FormState> CREATOR = new Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel parcel) {
                return new FormState(parcel);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };
    }
}
