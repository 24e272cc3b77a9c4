/*
 * Drives a form that edits the limits of one corporate card, found in the local database by the
 * fragment's CORP_CARD_ID argument. On each ON_START, drawForm either loads the CCLimit and
 * CCCardLimitType dictionaries behind a cancelable progress dialog, or rebuilds the form from the
 * rows in dataHolder. The dictionary callbacks record the outcome in FormState, and onRequestDone
 * then builds the form or shows an error that closes the activity. The action button turns the
 * edited rows into a petition for SIGN_AND_SEND, and an ActionResult broadcast, heard only between
 * ON_START and ON_STOP, finishes the activity. FormState and the edited rows survive recreation
 * through saveState and the constructor's pageState.
 */
package com.valritix.mbcphone.widget.forms;

import app.broadcast.LocalBroadcastManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorpCardPetition;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.util.ArrayList;

import contracts.FormDataCallback;

public class CorpCardLimitsFormController
        implements IFormController, FormDataCallback, LifecycleEventObserver {
    private BaseFragment context;
    private final CorpCardLimitsDataHolder dataHolder;
    private final CorpCard card;
    private final AccountRegistry bankData;
    private final CorpCardPetitionActionsHandler actionsHandler;
    private final CorpCardLimitsFormBuilder formBuilder;
    private final FormState formState;
    /**
     * Elapsed realtime of the last accepted button press, used to drop presses within one second
     * of it; starting at 0 lets the first press through unless the device booted less than a
     * second ago.
     */
    private long actionsLastClickTime = 0L;
    private final LocalBroadcastManager broadcastManager;
    /**
     * Registered under ActionResult on ON_START and unregistered on ON_STOP; the broadcast extras
     * must carry an ActionScenario under ACTION_SCENARIO.
     */
    private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionScenario as = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
            catchActionResult(as);
        }
    };

    /**
     * Success marks the dictionaries both loaded and done, so onRequestDone takes its build
     * branch.
     */
    @Override
    public void onLoadDictionariesDone(Bundle params) {
        formState.setDictionariesLoaded(true);
        formState.setDictionariesRequestDone(true);
        onRequestDone();
    }

    /**
     * Failure still marks the request done with loaded false, so onRequestDone reaches its error
     * branch instead of waiting.
     */
    @Override
    public void onLoadDictionariesFailed(Bundle params) {
        formState.setDictionariesLoaded(false);
        formState.setDictionariesRequestDone(true);
        onRequestDone();
    }

    /**
     * pageState is null on first creation; otherwise FormState and any saved DATA rows are
     * restored from it, so a recreated form keeps its loaded flag and the user's edits.
     */
    public CorpCardLimitsFormController(final BaseFragment context, Bundle pageState) {
        this.context = context;

        broadcastManager = MBSClient.instance.broadcastManager;

        formState = pageState != null ?
                (FormState) pageState.getParcelable("FormState") :
                new FormState();

        // prepare context
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        // The card fetched here feeds the builder, the data holder and the bank record id sent
        // with the dictionary request.
        String cardId = context.getArguments().getString("CORP_CARD_ID");
        card = MBSClient.instance.databaseManager.findCorpCard(cardId);

        actionsHandler = new CorpCardPetitionActionsHandler(context, bankData);
        formBuilder = new CorpCardLimitsFormBuilder(bankData, card);
        dataHolder = new CorpCardLimitsDataHolder(card);

        // Restored rows replace whatever the data holder started with from the card.
        if (pageState != null && pageState.containsKey("DATA")) {
            dataHolder.setData(pageState.getParcelableArrayList("DATA"));
        }

        // Registering last means the next ON_START calls drawForm only after every field above is
        // set.
        context.getLifecycle().addObserver(this);
    }

    /**
     * Acts only when ActionBuilder.isActionAllowed accepts the scenario; the activity then
     * finishes in every case, but RESULT_OK is set only for a completed scenario.
     */
    private void catchActionResult(final ActionScenario as) {
        if (ActionBuilder.isActionAllowed(as)) {
            if (as.completed) {
                context.getActivity().setResult(Activity.RESULT_OK);
            }
            context.getActivity().finish();
        }
    }

    private void loadDictionaries() {
        // The correlation id ends with the current account id, so each account's load gets its own
        // id.
        String correlationId = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker.CorpCardLimit." + AccountUtils.getCurrentAccountId();
        Bundle params = new Bundle();
        // The card's bank record id goes out as CORP_CARD_ID, and the two dictionary names go out
        // as DictionarySet.
        params.putString("CORP_CARD_ID", card.getStringValue("BankRecordID"));
        ArrayList<String> dictionaries = new ArrayList<>();
        dictionaries.add("CCLimit");
        dictionaries.add("CCCardLimitType");
        params.putStringArrayList("DictionarySet", dictionaries);

        MBSClient.instance.notificationController
                .loadDictionary(context, correlationId, bankData, 62, params);
    }

    /**
     * With dictionaries loaded, it rereads the rows and builds the form; with the request done but
     * failed, it shows an error whose dismissal finishes the activity; otherwise it does nothing.
     */
    private void onRequestDone() {
        if (isDataReady()) {
            hideProgress();

            // Rows are reread from the database here, replacing any rows restored in the
            // constructor.
            dataHolder.setData(dataHolder.loadDataFromDB());

            View emptyView = context.getView().findViewById(android.R.id.empty);
            // Zero rows shows the empty view; for example, three rows hide it.
            int emptyViewVisibility = (dataHolder.getData().size() > 0) ? View.GONE : View.VISIBLE;
            emptyView.setVisibility(emptyViewVisibility);
            formBuilder.setFormView(context.getView());
            formBuilder.buildForm(dataHolder.getData());
            // A freshly built form has no edits, so the button stays disabled until
            // onLimitEditingResult finds a change.
            context.getView().findViewById(ViewIds.actionsButton).setEnabled(false);
        } else if (isAllRequestsDone()) {
            hideProgress();
            String messageText = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
            DialogHelper.showTooltipWithExtras(
                    (AppCompatActivity) context.getActivity(),
                    messageText,
                    null,
                    this::finishOnRequestDone);
        }
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    /**
     * Only the dictionary request is tracked, so its done flag stands for all requests.
     */
    private boolean isAllRequestsDone() {
        return formState.isDictionariesRequestDone();
    }

    private boolean isDataReady() {
        return formState.isDictionariesLoaded();
    }

    /**
     * Debounces the action button: after a press accepted at 5000 ms, a press at 5600 ms is
     * dropped, while one at 6100 ms goes through and becomes the new timestamp.
     */
    void onDrawFormButtonClick(View v) {
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000L) {
            return;
        }
        actionsLastClickTime = SystemClock.elapsedRealtime();
        onActionsButtonClick();
    }

    /**
     * The null check covers a dialog callback that arrives after the fragment has lost its
     * activity.
     */
    void finishOnRequestDone(Bundle dialogExtras) {
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    /**
     * Called when the user cancels the loading dialog, so cancelling a load closes the form.
     */
    void finishOnProgressCancel(Bundle dialogExtras) {
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    /**
     * Order matters: the holder takes the form's current values before createDocument builds the
     * petition from them, and the handler gets the document before doAction.
     */
    private void onActionsButtonClick() {
        dataHolder.setData(formBuilder.getFormData());
        CorpCardPetition cardPetition = dataHolder.createDocument();
        actionsHandler.setDocument(cardPetition);
        actionsHandler.doAction("SIGN_AND_SEND");
    }

    /**
     * Runs on every ON_START. Without loaded dictionaries it starts loading; with them but no form
     * view yet, as after recreation, it rebuilds from held rows and enables the button as
     * dataHolder.areDataChanged reports; an existing form view is left as is. The click listener
     * is attached in every case.
     */
    @Override
    public void drawForm() {
        Button actionsButton = (Button) context.getView().findViewById(ViewIds.actionsButton);
        String actionTitle = Localization.getLocalizedString(
                context.getContext(), StringIds.docAction_SIGN_AND_SEND);
        actionsButton.setText(actionTitle);
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.getView());
            formBuilder.buildForm(dataHolder.getData());
            actionsButton.setEnabled(dataHolder.areDataChanged());
        }

        actionsButton.setOnClickListener(this::onDrawFormButtonClick);
    }

    /**
     * The done flag is cleared before each load, so onRequestDone's error branch follows only a
     * finished request.
     */
    private void prepareData() {
        showProgressWithCancel();
        if (!formState.isDictionariesLoaded()) {
            formState.setDictionariesRequestDone(false);
            loadDictionaries();
        }
    }

    private void showProgressWithCancel() {
        String messageText = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(),
                messageText, this::finishOnProgressCancel);
    }


    /**
     * Returns false until the form view exists; otherwise it copies the form's values into the
     * holder first, so the check reflects the screen and also overwrites the holder's rows.
     */
    public boolean areDataChanged() {
        boolean result = false;
        if (formBuilder.getFormView() != null) {
            dataHolder.setData(formBuilder.getFormData());
            result = dataHolder.areDataChanged();
        }
        return result;
    }

    /**
     * Forwards an edited limit to the form's change listener when one is set, then re-evaluates
     * the action button from the updated form.
     */
    public void onLimitEditingResult(Bundle resultData) {
        if (formBuilder.getOnChangeItemListener() != null) {
            formBuilder.getOnChangeItemListener().onChangeItem(resultData);
        }
        context.getView().findViewById(ViewIds.actionsButton).setEnabled(areDataChanged());
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Other lifecycle events are ignored; ON_START draws the form before the receiver starts
        // listening.
        switch (event) {
            case ON_START:
                drawForm();
                UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
                break;
            case ON_STOP:
                broadcastManager.unregisterReceiver(pendingActionResultListener);
                break;
        }
    }

    /**
     * Current form values are copied into the holder first, so on-screen edits are saved, and DATA
     * gets a copy of the list; FormState is saved in every case.
     */
    @Override
    public void saveState(Bundle pageState) {
        if (dataHolder.getData() != null) {
            dataHolder.setData(formBuilder.getFormData());
            pageState.putParcelableArrayList("DATA", new ArrayList<>(dataHolder.getData()));
        }
        pageState.putParcelable("FormState", formState);
    }

    /**
     * Holds two flags, whether the dictionaries loaded successfully and whether the latest load
     * has finished at all; synchronized accessors let callback threads and the UI see each other's
     * writes.
     */
    public static class FormState implements Parcelable {
        public FormState() {
            isDictionariesLoaded = false;
            isDictionariesRequestDone = false;
        }

        public static final Creator<FormState> CREATOR = new Creator<FormState>() {
            @Override
            public CorpCardLimitsFormController.FormState createFromParcel(Parcel in) {
                return new CorpCardLimitsFormController.FormState(in);
            }

            @Override
            public CorpCardLimitsFormController.FormState[] newArray(int size) {
                return new CorpCardLimitsFormController.FormState[size];
            }
        };

        private boolean isDictionariesLoaded;
        private boolean isDictionariesRequestDone;

        /**
         * Reads one byte per flag in the order writeToParcel writes them; any nonzero byte counts
         * as true.
         */
        private FormState(Parcel in) {
            isDictionariesLoaded = in.readByte() != 0;
            isDictionariesRequestDone = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDictionariesLoaded ? 1 : 0));
            dest.writeByte((byte) (isDictionariesRequestDone ? 1 : 0));
        }
    }
}
