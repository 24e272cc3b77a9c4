package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.documents.ui.ActionClickListener;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import app.forms.FormContext;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import app.action.AccountUtils;

/**
 * View controller for a Faster Payments QR code petition. It loads the document through a worker, draws it
 * with DocumentViewBuilder, and runs the document actions.
 */
public class CreateQRCodePetitionViewFormController implements IDocumentFormController, ScreenComponent, ActionClickListener {
    private CreateQRCodePetition document;
    private FormState formState;
    private String bankRecordId;
    private CreateQRCodePetitionActionsHandler actionsHandler;
    private DocumentViewBuilder viewDrawer;
    private AccountRegistry bankData;
    private FormContext context;
    /** Time of the last accepted action click, on the elapsedRealtime clock. */
    private long actionsLastClickTime = 0;

    /** The loading progress was cancelled: the view closes. */
    public static void applyQrPetitionDialogResult(CreateQRCodePetitionViewFormController controller, Bundle data) {
        controller.closeView();
    }

    public static void handleQrPetitionActionClick(CreateQRCodePetitionViewFormController controller, DocActionLabel actionLabel) {
        controller.onActionClick(actionLabel);
    }

    private void loadDocument() {
        String workerTag = "com.valritix.mbcphone.threads.worker.CreateQRCodePetitionGetDataWorker.."
                + AccountUtils.getCurrentCustomerId() + '.' + bankRecordId;
        Bundle extras = new Bundle();
        extras.putString("BankRecordID", bankRecordId);
        extras.putString("DocumentType", "SystemFastPayQR");
        MBSClient.instance.notificationController.startWorker(context, workerTag, bankData, 177, extras);
    }

    /** Progress is hidden on both paths. Without a document the view closes. */
    private void onRequestDone() {
        hideProgress();
        if (formState.isDocumentLoaded()) {
            final View dataContainer = ((Fragment) context).getView();
            viewDrawer = new DocumentViewBuilder((ViewGroup) dataContainer.findViewById(ViewIds.data), document);
            drawDocument();
        } else {
            closeView();
        }
    }

    private void drawDocument() {
        actionsHandler.setDocument(document);
        viewDrawer.document = document;
        viewDrawer.setActions(actionsHandler.getActionsList());
        viewDrawer.actionListener = this;
        viewDrawer.createView(null);
    }

    private void closeView() {
        if (context instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) context).dismiss();
        }
    }

    @Override
    public void draw() {
        if (!formState.isDocumentLoaded()) {
            prepareData();
        } else if (viewDrawer != null) {
            drawDocument();
        } else {
            onRequestDone();
        }
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void init(Bundle args) {
        formState = args == null || !args.containsKey("FormState") ? new FormState() : (FormState) args.getParcelable("FormState");
        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        bankRecordId = ((Fragment) context).requireArguments().getString("BankRecordID");
        actionsHandler = new CreateQRCodePetitionActionsHandler(context, bankData, true);
        if (args != null && args.containsKey("Document")) {
            document = args.getParcelable("Document");
        }
    }

    @Override
    public void setContext(FormContext context) {
        this.context = context;
    }

    @Override
    public void onActionClick(DocActionLabel actionLabel) {
        // Clicks less than 1000 ms after the last accepted one are ignored.
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) return;
        actionsLastClickTime = SystemClock.elapsedRealtime();
        actionsHandler.doAction(actionLabel.action);
    }

    private void prepareData() {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity != null) {
            DialogHelper.showMessageDialog(activity,
                    Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess),
                    new CreateQRCodePetitionViewCallback(this));
        }
        loadDocument();
    }

    private void hideProgress() {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity != null) {
            DialogHelper.dismissMessageDialog(activity);
        }
    }

    @Override
    public void onLoadDocumentDone(BaseDocument baseDocument) {
        this.document = (CreateQRCodePetition) baseDocument;
        formState.setDocumentLoaded(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle args) {
        formState.setDocumentLoaded(false);
        onRequestDone();
    }

    @Override
    public void saveState(Bundle state) {
        if (document != null)
            state.putParcelable("Document", document);
        state.putParcelable("FormState", formState);
    }

    /** Parceled as a single byte: 1 means loaded, 0 means not. */
    public static class FormState implements Parcelable {
        private boolean isDocumentLoaded = false;

        private FormState(Parcel in) {
            isDocumentLoaded = in.readByte() != 0;
        }

        public FormState() {
        }

        public static final Creator<FormState> CREATOR = new Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel in) {
                return new FormState(in);
            }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized void setDocumentLoaded(boolean documentLoaded) {
            isDocumentLoaded = documentLoaded;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
        }
    }
}
