/*
 * Runs the screen that adds or edits a statement distribution. The constructor picks the structure
 * to edit; drawForm builds the form once through StatementDistributionEditFormBuilder and wires
 * the save button and the keyboard-aware footer placement; a valid save starts a background
 * worker. onSaveDistributionDone and onSaveDistributionFailed close the progress dialog, and on
 * success a tooltip confirms and then closes the activity with RESULT_OK. saveState copies form
 * values into the structure so edits survive recreation.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.StatementDistribution;
import com.valritix.mbcphone.view.Keyboard;

import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import app.callbacks.FieldViewCallbacks;
import contracts.FormController;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.dalrelix.Localization;

public class StatementDistributionEditFormController implements FormController {

    private BaseFragment context;
    private AccountRegistry bankData;
    private StatementDistribution distribution;
    private String actionId;
    private StatementDistributionEditFormBuilder formBuilder;

    public StatementDistributionEditFormController(BaseFragment context, Bundle savedState) {
        this.context = context;

        bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        actionId = context.getArguments().getString("ActionID");

        // Инициализация объекта редактируемого документа
        if ((savedState != null) && savedState.containsKey("Document")) {
            // Saved state wins over the arguments, so edits made before recreation are kept.
            distribution = (StatementDistribution) savedState.getParcelable("Document");
        } else if (!"EDIT".equals(actionId)) {
            distribution = new StatementDistribution();
            Account account = bankData.findAccountByNumber(context.getArguments().getInt("AccountID", -1));
            distribution.setFieldValue(account != null ? account.ownerName : "", "Account");
            distribution.setFieldValue(account != null ? account.description : "", "CustomerBankRecordID");
        } else {
            distribution = (StatementDistribution) context.getArguments().getParcelable("Document");
        }

        formBuilder = new StatementDistributionEditFormBuilder();
    }

    private void saveDistribution() {
        // Form values are copied into the structure before it is parcelled, so the worker receives
        // what the user typed.
        setupProgressVisibility(true);
        formBuilder.syncStructureWithFormData(distribution);
        Bundle extra = new Bundle();
        extra.putParcelable("Document", distribution);

        String bankRecordId = distribution.getMetaField("BankRecordID").asString("");
        // The worker id appends the Account and BankRecordID field values, so account A and record
        // R give an id ending in StatementDistributionSaveDataWorker.A.R.
        String workerId = "com.valritix.mbcphone.threads.worker.StatementDistributionSaveDataWorker." +
                distribution.getMetaField("Account").asString("") + "." + bankRecordId;

        MBSClient.instance.notificationController.startWorker(context, workerId, bankData, 113, extra);
    }

    @Override
    public void drawForm() {
        // The form is built only on the first draw. Later draws reuse it and only rebind the
        // button and the listeners.
        if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(distribution);
        }
        final Button saveButton = context.rootView.findViewById(ViewIds.save_button);
        saveButton.setText(Localization.getLocalizedString(context.getContext(), StringIds.save));
        saveButton.setOnClickListener(view -> handleSaveClick(view));

        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);

        // The save button's bottom margin is passed to footer placement as an extra offset.
        int extraOffset = ((RelativeLayout.LayoutParams) saveButton.getLayoutParams()).bottomMargin;
        // The previous layout listener is removed from the root it was added to, so repeated
        // drawForm calls keep one listener instead of stacking them.
        if (layoutListener != null && layoutListenerRoot != null) {
            layoutListenerRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListenerRoot = activityRootView;
        layoutListener = () -> handleLayoutChanged(activityRootView, recyclerView, saveButton, extraOffset);
        ViewTreeObserver observer = activityRootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);

        RecyclerView list = context.rootView.findViewById(ViewIds.recyclerView);
        // The scroll listener is replaced the same way, and it repositions the footer as the list
        // scrolls.
        list.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, saveButton, extraOffset);
            }
        };
        list.addOnScrollListener(scrollListener);
    }

    @Override
    public FieldViewCallbacks getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    void handleSaveClick(View view) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000) {
            return;
        }

        actionsLastClickTime = SystemClock.elapsedRealtime();

        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        StatementDistributionFieldsListener fieldsListener = (StatementDistributionFieldsListener) getFieldsListener();
        // Saving starts only when every field passes validation; a failing check shows its own
        // message.
        if (fieldsListener.checkFields())
            saveDistribution();
    }

    private void handleLayoutChanged(View view, RecyclerView list, Button saveButton, int extraOffset) {
        // With no context the fragment is no longer attached, so the listener unregisters itself
        // and clears its references instead of positioning views.
        if (context.getContext() == null) {
            if (layoutListener != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
                layoutListenerRoot = null;
            }
            return;
        }

        Keyboard.positionFooterInRecycler(view, list, saveButton, extraOffset);
    }

    void handleSaveDoneClick(Bundle extra) {
        // Runs from the success tooltip's callback.
        context.getActivity().setResult(Activity.RESULT_OK);
        context.getActivity().finish();
    }

    private void setupProgressVisibility(boolean working) {
        if (working) {
            DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());
        } else {
            DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
        }
    }

    /**
     * The message differs between EDIT and creation, and closing the tooltip finishes the
     * activity.
     */
    public void onSaveDistributionDone() {
        setupProgressVisibility(false);
        Bundle extra = new Bundle();
        extra.putString("Title", Localization.getLocalizedString(context.getContext(), StringIds.done));
        // Сообщение
        String text = Localization.getLocalizedString(context.getContext(),
                "EDIT".equals(actionId) ? StringIds.editStatementDistributionDone : StringIds.addStatementDistributionDone);
        DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), text, extra,
                bundle -> handleSaveDoneClick(bundle));
    }

    public void onSaveDistributionFailed() {
        // A failure only closes the progress dialog, and the form stays open for another try.
        setupProgressVisibility(false);
    }

    @Override
    public void saveState(Bundle outState) {
        // Form values are read from the list's adapter, so this needs drawForm to have built the
        // form.
        if (distribution != null) {
            formBuilder.syncStructureWithFormData(distribution);
            outState.putParcelable("Document", distribution);
        }
    }

    private long actionsLastClickTime = 0;

    /**
     * The root view the current layout listener was added to, kept so the listener can be removed
     * from that same root.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View layoutListenerRoot;
    private RecyclerView.OnScrollListener scrollListener;
}
