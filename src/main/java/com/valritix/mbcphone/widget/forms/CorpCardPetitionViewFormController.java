/*
 * Shows a stored corporate card petition: it loads the document by bank record id through a
 * worker, then fills the ViewIds.data container of the hosting fragment with a DocumentViewBuilder
 * carrying the actions list from CorpCardPetitionActionsHandler. setContext must run before init,
 * which reads the fragment arguments and creates the handler; draw or drawForm then loads or
 * shows. The FormContext is cast to Fragment and to DialogFragment, so it must be both, and a
 * failed load or a cancelled progress dialog dismisses it. The loaded document and the two-flag
 * FormState go into the saved bundle, so a recreated controller shows the document without loading
 * it again.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.banking.AccountRegistry;
import app.banking.DocActionLabel;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CorpCardPetition;
import app.dialogs.DialogHelper;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import app.forms.FormContext;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.action.AccountUtils;

public class CorpCardPetitionViewFormController
        implements IDocumentFormController, ScreenComponent {
    private FormState formState;
    private FormContext context;
    private AccountRegistry bankData;
    private CorpCardPetition document;
    private long actionsLastClickTime;
    private String bankRecordId;
    private DocumentViewBuilder viewDrawer;
    private String documentType;
    private CorpCardPetitionActionsHandler actionsHandler;

    public static void finishOnProgressCancelStatic(CorpCardPetitionViewFormController corpCardPetitionViewFormController, Bundle bundle) {
        corpCardPetitionViewFormController.handleProgressCancel(bundle);
    }

    public static void onActionItemClickedStatic(CorpCardPetitionViewFormController corpCardPetitionViewFormController, DocActionLabel docActionLabel) {
        corpCardPetitionViewFormController.handleActionItemClick(docActionLabel);
    }

    {
        // Starts at 0 so the first action tap is not held back by the 1000 ms debounce.
        actionsLastClickTime = 0L;
    }

    public CorpCardPetitionViewFormController() {
    }

    /**
     * Same debounce as the edit form's actions button: a tap less than 1000 ms after the last
     * accepted one is ignored, otherwise the action goes to the handler.
     */
    private void handleActionItemClick(DocActionLabel action) {
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000L) {
            return;
        } else {
            actionsLastClickTime = SystemClock.elapsedRealtime();
            actionsHandler.doAction(action.action);
            return;
        }
    }

    private void loadDocument() {
        // Key format matches the edit controller's loader: worker class name, documentType,
        // customer id, bankRecordId.
        String work = (new StringBuilder())
                .append("com.valritix.mbcphone.threads.worker.CorpCardPetitionGetDataWorker.")
                .append(documentType).append(".").append(AccountUtils.getCurrentCustomerId())
                .append(".").append(bankRecordId).toString();
        Bundle env = new Bundle();
        env.putString("BankRecordID", bankRecordId);
        env.putString("DocumentType", documentType);
        MBSClient.instance.notificationController
                .startWorker(context, work, bankData, 148, env);
    }

    /**
     * On success the handler gets the document first so getActionsList reflects it, and the
     * builder is kept in viewDrawer so draw can refresh it later. On failure nothing is shown and
     * the dialog fragment is dismissed.
     */
    private void onRequestDone() {
        if (formState.isDocumentLoaded()) {
            actionsHandler.setDocument(document);
            (viewDrawer = new DocumentViewBuilder((ViewGroup)((Fragment)context).getView()
                    .findViewById(ViewIds.data), document))
                    .setActions(actionsHandler.getActionsList());
            viewDrawer.actionListener = new CorpCardPetitionViewCallback(this);
            viewDrawer.createView(null);
            hideProgress();
        } else {
            hideProgress();
            ((androidx.fragment.app.DialogFragment)context).dismiss();
        }
    }

    /**
     * When the document is already loaded, the existing view builder (created anew if this
     * instance has none yet) is refreshed with the document and its current actions instead of
     * reloading.
     */
    @Override
    public void draw() {
        if (!formState.isDocumentLoaded()) {
            prepareData();
        } else if (viewDrawer == null) {
            onRequestDone();
        } else {
            actionsHandler.setDocument(document);
            viewDrawer.document = document;
            viewDrawer.setActions(actionsHandler.getActionsList());
            viewDrawer.createView(null);
        }
    }

    @Override
    public void drawForm() {
        draw();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        formState =
                savedInstanceState != null ? (FormState)savedInstanceState.getParcelable("FormState")
                        : new FormState();
        bankData = (AccountRegistry)MBSClient.instance.notificationController.accountRegistry;
        bankRecordId = ((Fragment)context).getArguments().getString("BankRecordID");
        documentType = ((Fragment)context).getArguments().getString("DocumentType");
        actionsHandler = new CorpCardPetitionActionsHandler(context, bankData);
        if (savedInstanceState != null && savedInstanceState.containsKey("Document")) {
            document = (CorpCardPetition)savedInstanceState.getParcelable("Document");
        }
    }

    @Override
    public void setContext(FormContext formContext) {
        context = formContext;
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity)((Fragment)context).getActivity());
    }

    /**
     * Cancelling the progress dialog closes the whole dialog fragment.
     */
    private void handleProgressCancel(Bundle params) {
        ((androidx.fragment.app.DialogFragment)context).dismiss();
    }

    /**
     * Only the document is loaded here; there are no number or dictionary requests.
     */
    private void prepareData() {
        showProgress();
        if (!formState.isDocumentLoaded()) {
            loadDocument();
        }
    }

    private void showProgress() {
        String message = Localization
                .getLocalizedString(((Fragment)context).getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity)((Fragment)context).getActivity(), message,
                new CorpCardPetitionViewCallback(this));
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
        this.document = (CorpCardPetition)document;
        formState.setDocumentLoaded(true);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void onLoadDocumentFailed(Bundle bundle) {
        formState.setDocumentLoaded(false);
        formState.setDocumentRequestDone(true);
        onRequestDone();
    }

    @Override
    public void saveState(Bundle bundle) {
        // A document is saved only once loaded; the flags are always saved.
        CorpCardPetition document = this.document;
        if (document != null) {
            bundle.putParcelable("Document", document);
        }
        bundle.putParcelable("FormState", formState);
    }

    /**
     * isDocumentLoaded decides in draw between loading and showing; both flags are written on
     * every reply and parcelled in a fixed order.
     */
    public static class FormState implements Parcelable {
        private boolean isDocumentLoaded;
        private boolean isDocumentRequestDone;
        public static final Creator<FormState> CREATOR = new Creator<FormState>() {
            public FormState createFromParcel(Parcel source) {
                return new FormState(source);
            }

            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };

        public synchronized boolean isDocumentLoaded() {
            return isDocumentLoaded;
        }

        public synchronized boolean isDocumentRequestDone() {
            return isDocumentRequestDone;
        }

        public synchronized void setDocumentLoaded(boolean isDocumentLoaded) {
            this.isDocumentLoaded = isDocumentLoaded;
        }

        public synchronized void setDocumentRequestDone(boolean isDocumentRequestDone) {
            this.isDocumentRequestDone = isDocumentRequestDone;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte)(isDocumentLoaded ? 1 : 0));
            dest.writeByte((byte)(isDocumentRequestDone ? 1 : 0));
        }

        {
            isDocumentLoaded = false;
            isDocumentRequestDone = false;
        }

        public FormState() {
        }

        /**
         * Byte order matches writeToParcel; the two must change together.
         */
        private FormState(Parcel source) {
            isDocumentLoaded = source.readByte() != 0;
            isDocumentRequestDone = source.readByte() != 0;
        }
    }
}
