/*
 * Runs a contractor edit screen hosted by a BaseFragment. The constructor picks the contractor
 * group from saved state, from the arguments, or as a new instance. drawForm either starts a
 * background worker with data type 26 when the form still needs loaded data, or hands the root
 * view to the form builder. The save button checks fields through the fields listener, copies form
 * values into the group and starts a second worker with data type 133. Both workers report back
 * through onRequestDone and onRequestFailed, which build the form, show dialogs or finish the
 * activity. FormState carries the two loading flags across saveState and recreation.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import callbacks.ActionsCallback;
import contracts.FormController;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.action.AccountUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.GroupField;

public class ContractorEditFormController implements FormController, ActionsCallback {

    private final BaseFragment context;
    private final AccountRegistry bankData;

    private final String actionId;
    private final String type;
    private final ContractorsGroup group;

    /**
     * elapsedRealtime of the last accepted save click, used by onSaveClick to drop clicks that
     * come less than 1000 ms later.
     */
    private long actionsLastClickTime;

    private final FormState formState;

    /**
     * Taken from the "BankRecordID" argument and null when that key is absent. It selects the
     * contractor whose BIC is loaded and is appended to the loading worker's name.
     */
    private String currentContractorId;

    private final ContractorEditFormBuilder formBuilder;

    /**
     * These three are kept so that a later drawForm call can remove the listeners it added before
     * and not stack a second set.
     */
    private View layoutListenerRoot;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Holds the two loading flags. Its accessors are synchronized, so reads and writes of each
     * flag share the instance lock.
     */
    public static class FormState implements Parcelable {

        private boolean isDictionariesLoaded = false;
        private boolean isDictionariesRequestDone = false;

        public FormState() {
        }

        /**
         * Reads the flags in the same order writeToParcel writes them, loaded first and then
         * request-done; changing one order without the other swaps the flags.
         */
        public FormState(Parcel in) {
            isDictionariesLoaded = in.readByte() != 0;
            isDictionariesRequestDone = in.readByte() != 0;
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

        public synchronized boolean isDictionariesLoaded() {
            return isDictionariesLoaded;
        }

        public synchronized boolean isDictionariesRequestDone() {
            return isDictionariesRequestDone;
        }

        public synchronized void setDictionariesLoaded(boolean dictionariesLoaded) {
            isDictionariesLoaded = dictionariesLoaded;
        }

        public synchronized void setDictionariesRequestDone(boolean dictionariesRequestDone) {
            isDictionariesRequestDone = dictionariesRequestDone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDictionariesLoaded ? 1 : 0));
            dest.writeByte((byte) (isDictionariesRequestDone ? 1 : 0));
        }
    }

    public ContractorEditFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;

        // The saved FormState is restored when the saved bundle holds one. Otherwise a fresh state
        // starts with both flags false.
        formState = savedInstanceState != null && savedInstanceState.containsKey("FormState") ?
                savedInstanceState.<FormState>getParcelable("FormState") : new FormState();

        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // Bundle.getString with a default returns "NEW" and "TYPE_FULL" when the keys are missing,
        // so actionId and type are never null. The getArguments calls here do need arguments to be
        // set on the fragment.
        actionId = context.getArguments().getString("ActionID", "NEW");

        type = context.getArguments().getString("TYPE", "TYPE_FULL");

        // Source order: the saved bundle wins, then a new group only for NEW with TYPE_FULL,
        // otherwise the "CONTRACTORS_GROUP" argument. For example, a first launch with EDIT and
        // TYPE_REQUISITES reads the group from the arguments.
        ContractorsGroup document;

        if (savedInstanceState != null && savedInstanceState.containsKey("CONTRACTORS_GROUP")) {
            document = savedInstanceState.getParcelable("CONTRACTORS_GROUP");
        } else if ("NEW".equals(actionId) &&
                "TYPE_FULL".equals(type)) {
            document = new ContractorsGroup();
        } else {
            document = context.getArguments().getParcelable("CONTRACTORS_GROUP");
        }

        group = document;

        currentContractorId = null;

        if (context.getArguments().containsKey("BankRecordID")) {
            currentContractorId = context.getArguments().getString("BankRecordID");
        }

        // A group missing from both the saved bundle and the arguments stops construction here,
        // before the form builder is created.
        if (group == null) {
            throw new IllegalArgumentException("ContractorsGroup is null!");
        }

        formBuilder = new ContractorEditFormBuilder(type, currentContractorId);
    }


    @Override
    public void drawForm() {
        // When data is not ready, a loading worker starts and the form is built later in
        // onRequestDone. The view check in the branch below builds the form at most once per
        // builder, so repeated calls only rewire the button and listeners.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(group, actionId);
        }

        Button actionsButton = (Button) context.rootView.findViewById(ViewIds.save_button);
        actionsButton.setText(Localization.getLocalizedString(context.getContext(), getActionsButtonTitleResId()));
        actionsButton.setOnClickListener(v -> onSaveClick(v));

        View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        RecyclerView recyclerView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        // The button's bottom margin from its layout params is captured once here, and both
        // listeners pass this same value to the footer positioning.
        int buttonBottomMargin = ((RelativeLayout.LayoutParams) actionsButton.getLayoutParams()).bottomMargin;
        // Runs on every layout pass, including the keyboard opening or closing, and keeps the save
        // button placed over the list. Each drawForm call replaces the listener added before.
        if (layoutListenerRoot != null)
            layoutListenerRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        layoutListenerRoot = activityRootView;
        globalLayoutListener = () -> adjustListForKeyboard(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        if (scrollListener != null)
            recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView,
                        actionsButton, buttonBottomMargin);

            }
        });
    }

    /**
     * Searches the group for the contractor whose bankRecordId equals currentContractorId and
     * takes its BIC. bic stays null when no contractor matches.
     */
    private void loadDictionaries() {
        String bic = null;

        for (Contractor contractor : (java.util.List<Contractor>) group.contractors) {
            if (contractor.bankRecordId.equals(currentContractorId)) {
                bic = contractor.bic;
                break;
            }
        }

        Bundle startParams = android.support.v4.media.session.e_2.b("BIC", bic);

        // The worker name ends with the contractor id. The root view is tagged with that name and
        // with this controller before the worker with data type 26 is started with the BIC bundle.
        String workerName = "com.valritix.mbcphone.threads.worker.BankRuFullDataWorker." + currentContractorId;
        context.rootView.setTag(workerName);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, workerName,
                bankData, 26, startParams);
    }

    /**
     * Shows the progress dialog, copies form values into the group and starts the worker with data
     * type 133. The bundle carries the current customer id, the action id and the group. The
     * outcome returns through onRequestDone or onRequestFailed.
     */
    private void saveContractorsGroup() {
        setupProgressVisibility(true);

        formBuilder.syncStructureWithFormData(group);

        Bundle startParams = new Bundle();
        startParams.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        startParams.putString("CONTRACTORS_EDIT_ACTION_TYPE", actionId);
        startParams.putParcelable("CONTRACTORS_GROUP", group);

        String contractorsEditWorkerName = "com.valritix.mbcphone.threads.worker.ContractorsEditDataWorker." + actionId;
        context.rootView.setTag(contractorsEditWorkerName);
        context.rootView.setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, contractorsEditWorkerName,
                bankData, 133, startParams);
    }

    /**
     * Form values are copied into the group before it is parceled, so edits survive recreation.
     * The constructor reads back the same "FormState" and "CONTRACTORS_GROUP" keys.
     */
    @Override
    public void saveState(Bundle outState) {
        outState.putParcelable("FormState", formState);
        formBuilder.syncStructureWithFormData(group);
        outState.putParcelable("CONTRACTORS_GROUP", group);
    }

    /**
     * Dispatches on the "WORKER_DATA_TYPE" int in the result bundle: 26 is the loading worker and
     * 133 is the save worker. Any other value is ignored.
     */
    @Override
    public void onRequestDone(Bundle data, Object result) {
        int dataType = data.getInt("WORKER_DATA_TYPE");

        if (dataType == 26) {
            formState.setDictionariesLoaded(true);
            formState.setDictionariesRequestDone(true);

            // isDataReady is checked again after the flags are set. For example, EDIT with
            // TYPE_REQUISITES turns ready here. For an EDIT with a type isDataReady does not
            // accept, it stays false, so the error dialog below appears, and closing it finishes
            // the activity.
            if (isDataReady()) {
                setupProgressVisibility(false);
                formBuilder.setFormView(context.rootView);

                formBuilder.buildForm(group, actionId);
                // The value stored under "BIC" in the result bundle is passed as the fallback
                // value that checkContractorCorrAccount writes when the field's current corr
                // account is not in the CorrAccounts table.
                String corrAccountValue = data.getString("BIC");

                formBuilder.getFieldsListener().checkContractorCorrAccount(corrAccountValue);
            } else if (isAllRequestsDone()) {
                if (context.getActivity() == null)
                    return;

                String message = Localization.getLocalizedString(context.getActivity(), StringIds.dataLoadingError);
                DialogHelper.showAlertDialog(context.getActivity(), message, data,
                        dialogData -> finishOnRequestDone(dialogData));
            }

        } else if (dataType == 133) {
            if (context.getActivity() == null)
                return;

            // After a successful save, the message depends on type and actionId. Closing the
            // dialog sets RESULT_OK with the worker's result bundle and finishes the activity.
            setupProgressVisibility(false);

            String message = Localization.getLocalizedString(context.getContext(), getResultMessageResId());
            DialogHelper.showAlertDialog(context.getActivity(), message, data,
                    dialogData -> setResultAndFinish(data, dialogData));
        }
    }

    @Override
    public void onRequestFailed(Bundle data, String message, String code) {
        // The progress dialog is hidden before anything else. setupProgressVisibility itself does
        // nothing when the fragment has no activity.
        setupProgressVisibility(false);
        int dataType = data.getInt("WORKER_DATA_TYPE");

        // A failed load marks the request as done but not loaded, then shows the failure message.
        // Closing that message finishes the activity.
        if (dataType == 26) {
            formState.setDictionariesLoaded(false);
            formState.setDictionariesRequestDone(true);

            if (context.getActivity() == null)
                return;

            DialogHelper.showAlertDialog(context.getActivity(), message, data,
                    dialogData -> finishOnRequestFailed(dialogData));

        } else if (dataType == 133) {
            // A failed save shows only a tooltip and leaves the screen open, so the user can press
            // save again.
            if (context.getActivity() == null)
                return;

            DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), message, null, null);
        }
    }

    /**
     * Any actionId other than "EDIT", including unknown ones, gets the add title.
     */
    private int getActionsButtonTitleResId() {
        switch (actionId) {
            case "NEW":
                return StringIds.add;
            case "EDIT":
                return StringIds.save;
            default:
                return StringIds.add;
        }
    }

    /**
     * For example, TYPE_REQUISITES with EDIT gives the requisites-changed message and with NEW the
     * requisites-created message. An unknown type falls back to the contractor-created message.
     */
    private int getResultMessageResId() {
        switch (type) {
            case "TYPE_COMMON_FIELDS":
                return StringIds.contractorDataSuccessfullyChanged;
            case "TYPE_FULL":
                return StringIds.contractorSuccessfullyCreated;
            case "TYPE_REQUISITES":
                return "EDIT".equals(actionId) ?
                        StringIds.paymentRequisitesSuccessfullyChanged :
                        StringIds.paymentRequisitesSuccessfullyCreated;
            default:
                return StringIds.contractorSuccessfullyCreated;
        }
    }

    private boolean isAllRequestsDone() {
        return formState.isDictionariesRequestDone();
    }

    @Override
    public ContractorFieldsListener getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    /**
     * Outside NEW, only TYPE_REQUISITES waits for loaded data. For example, EDIT with
     * TYPE_REQUISITES stays false until a type 26 result sets the loaded flag.
     */
    private boolean isDataReady() {
        return ("NEW".equals(actionId) ||
                "TYPE_COMMON_FIELDS".equals(type) ||
                "TYPE_FULL".equals(type) ||
                ("TYPE_REQUISITES".equals(type) && formState.isDictionariesLoaded()));
    }

    void onSaveClick(View view) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000)
            return;

        // The timestamp is set before validation, so a click that fails the field check also opens
        // the 1000 ms window.
        actionsLastClickTime = SystemClock.elapsedRealtime();

        Keyboard.clearFocusAndHideKeyboard(context.getActivity());

        // Only when checkFields finds no errors is the group synced and the save worker started;
        // otherwise checkFields has already shown a tooltip.
        if (getFieldsListener().checkFields()) {
            formBuilder.syncStructureWithFormData(group);
            saveContractorsGroup();
        }
    }

    private void adjustListForKeyboard(View activityRootView, RecyclerView recyclerView, Button button, int buttonBottomMargin) {
        // Layout callbacks can still arrive after the fragment is detached; without a context
        // nothing is repositioned and the layout listener is removed.
        if (context.getContext() == null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            return;
        }

        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, button, buttonBottomMargin);
    }

    void finishOnRequestDone(Bundle data) {
        if (context.getActivity() != null)
            context.getActivity().finish();
    }

    /**
     * The worker's result bundle becomes the extras of the RESULT_OK intent returned to the
     * calling activity.
     */
    void setResultAndFinish(Bundle data, Bundle extras) {
        Intent intent = new Intent();

        intent.putExtras(data);

        context.getActivity().setResult(Activity.RESULT_OK, intent);
        context.getActivity().finish();
    }

    void finishOnRequestFailed(Bundle data) {
        if (context.getActivity() != null)
            context.getActivity().finish();
    }

    /**
     * Runs when the user cancels the loading dialog shown by showProgressWithCancel.
     */
    void finishOnCancel(Bundle data) {
        context.getActivity().finish();
    }

    /**
     * The request-done flag is reset before the worker starts, so isAllRequestsDone reports false
     * until a type 26 result or failure sets it again.
     */
    private void prepareData() {
        showProgressWithCancel();

        formState.setDictionariesRequestDone(false);

        loadDictionaries();
    }

    /**
     * Does nothing when the fragment has no activity, so late worker callbacks leave no dialog
     * behind.
     */
    private void setupProgressVisibility(boolean isVisible) {
        if (context.getActivity() == null) {
            return;
        }

        if (isVisible) {
            DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());
        } else {
            DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
        }
    }

    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);

        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), message,
                dialogData -> finishOnCancel(dialogData));
    }

    /**
     * Both requisites actions reach this controller from ContractorFieldsListener.onClick and are
     * passed on to the builder together with the group.
     */
    public void onAddRequisitesClick() {
        formBuilder.onAddRequisitesClick(group);
    }

    public void onDeleteRequisitesClick(GroupField fieldGroup) {
        formBuilder.onDeleteRequisitesClick(fieldGroup, group);
    }
}
