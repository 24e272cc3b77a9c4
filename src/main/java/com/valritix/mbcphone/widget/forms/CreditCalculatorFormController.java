/*
 * Runs the first step of a credit petition: a calculator form built from an IssueCreditPetition
 * and a CreditOffer. The constructor restores the petition, action id, offer and a small
 * parcelable FormState from saved state, or else from the fragment arguments, and saveState writes
 * the same keys back. drawForm either starts an offer load, whose reply arrives through
 * onRequestDone or onRequestFailed, or builds the form once an offer is held. It also wires the
 * action button and keeps that button placed as the layout and the list change. A click validates
 * the fields, copies them into the petition and asks the host activity to show the
 * calculation-result step.
 */
package com.valritix.mbcphone.widget.forms;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import callbacks.ActionsCallback;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.activities.CreditPetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.view.Keyboard;

public class CreditCalculatorFormController implements IDocumentFormController, ActionsCallback, CreditCalculatorFieldsListener.FormFillListener {

    private final String actionId;
    private final BaseFragment context;
    private final IssueCreditPetition petition;

    /**
     * Not final: it is null until an offer is restored or a load returns one, and loadOffer clears
     * it before each request.
     */
    private CreditOffer offer;

    /**
     * Time of the last accepted action click, taken from SystemClock.elapsedRealtime, used to drop
     * clicks less than a second apart.
     */
    private long actionsLastClickTime;

    /**
     * Survives recreation through saveState; its loaded flag decides in drawForm whether to build
     * the form or load the offer.
     */
    private final FormState formState;
    private final CreditCalculatorEditFormBuilder formBuilder;

    private TextView actionsButton;

    /**
     * The root view and the listener registered on it are kept together so the listener can be
     * removed before a new one is added or when leaving the step.
     */
    private View keyboardLayoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    public CreditCalculatorFormController(final BaseFragment context, final Bundle savedState) {

        this.context = context;

        // Each value prefers the saved state over the fragment arguments, and the action id
        // defaults to "NEW" when absent; without a saved FormState a fresh one starts with both
        // flags false.
        formState = savedState != null && savedState.containsKey("FormState") ?
                savedState.getParcelable("FormState") : new FormState();

        this.actionId = savedState != null && savedState.containsKey("ActionID") ?
                savedState.getString("ActionID", "NEW") :
                context.requireArguments().getString("ActionID", "NEW");

        BaseDocument tempDoc = savedState != null && savedState.containsKey("Document") ?
                savedState.getParcelable("Document") : context.requireArguments().getParcelable("Document");

        // A missing document gives null, which is rejected below; a document of another
        // BaseDocument type fails here with ClassCastException.
        this.petition = (IssueCreditPetition) tempDoc;

        this.offer = savedState != null && savedState.containsKey("CreditOffer") ?
                savedState.getParcelable("CreditOffer") : context.requireArguments().getParcelable("CreditOffer");

        this.formBuilder = new CreditCalculatorEditFormBuilder();

        if (this.petition == null) {
            throw new IllegalStateException("IssueCreditPetition required for this fragment");
        }

        // A restored or passed-in offer sets both flags true, so drawForm builds the form at once
        // instead of requesting the offer.
        formState.setOfferLoaded(this.offer != null);
        formState.setOfferRequestDone(this.offer != null);
    }

    @Override
    public void saveState(Bundle outState) {

        outState.putParcelable("FormState", this.formState);
        outState.putString("ActionID", this.actionId);
        outState.putParcelable("Document", this.petition);

        // The offer key is written only when an offer is held; on restore the constructor then
        // falls back to the arguments' offer, and drawForm reloads if that is null too.
        if (this.offer != null) {
            outState.putParcelable("CreditOffer", this.offer);
        }
    }


    @Override
    public void drawForm() {

        // Without an offer a progress dialog is shown and a load begins, and buildForm later runs
        // from onRequestDone; with an offer the form is built only while the builder has no form
        // view yet.
        if (!isDataReady()) {
            prepareData();
        } else {
            if (this.formBuilder.getFormView() == null) {
                buildForm();
            }
        }

        // The button's text and click listener are set on every drawForm, on both branches, while
        // its enabled state follows onFormFillStateChanged.
        this.actionsButton = context.rootView.findViewById(ViewIds.actionButton);
        this.actionsButton.setText(Localization.getLocalizedString(context.getContext(), StringIds.calculate));
        this.actionsButton.setOnClickListener(v -> handleActionsClick(v));

        //noinspection ConstantConditions
        final View rootLayout = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView view = context.rootView.findViewById(ViewIds.recyclerView);
        // The bottom margin is read here and passed to both the layout handler and the scroll
        // handler as the button's base offset.
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams)this.actionsButton.getLayoutParams()).bottomMargin;

        // Removing the earlier listener first keeps at most one global-layout listener from this
        // controller on the activity root across repeated drawForm calls.
        removeKeyboardLayoutListener();
        this.keyboardLayoutRoot = rootLayout;
        this.keyboardLayoutListener = () -> handleKeyboardLayout(rootLayout, view, buttonBottomMargin);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardLayoutListener);

        //noinspection ConstantConditions
        ((RecyclerView)context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // Scrolling repositions the button with the same root and base margin as the
                // layout handler.
                Keyboard.positionFooterInRecycler(rootLayout, recyclerView, actionsButton, buttonBottomMargin);
            }
        });

    }

    private void removeKeyboardLayoutListener() {
        if (this.keyboardLayoutRoot != null && this.keyboardLayoutListener != null) {
            this.keyboardLayoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardLayoutListener);
        }
        this.keyboardLayoutRoot = null;
        this.keyboardLayoutListener = null;
    }

    /**
     * The builder gets the fragment's root view first, the document holder then prepares the
     * petition with the offer, and only after that are the fields built from the petition; this
     * controller is passed as the fill listener.
     */
    private void buildForm() {

        this.formBuilder.setFormView(this.context.rootView);

        new IssueCreditPetitionDocumentHolder()
                .setupDocumentForCalculatorForm(this.petition, this.offer);

        this.formBuilder.buildForm(this.petition, this.offer, this);
    }

    /**
     * Dialog callback after a failed offer load: it closes the whole activity rather than leaving
     * an empty form, and ignores the bundle.
     */
    void finishActivityOnRequestFailed(final Bundle v) {
        //noinspection ConstantConditions
        if (this.context.getActivity() != null) {
            //noinspection ConstantConditions
            this.context.getActivity().finish();
        }
    }

    /**
     * Called by the fields listener; the button is enabled only while the form reports itself
     * filled, and calls that come before drawForm found the button are ignored.
     */
    @Override
    public void onFormFillStateChanged(final boolean isFormFilled) {
        if (this.actionsButton != null) {
            this.actionsButton.setEnabled(isFormFilled);
        }
    }

    @Override
    public void onLoadDocumentDone(final BaseDocument result) {
        // no doc's request
    }

    @Override
    public void onLoadDocumentFailed(Bundle originalParams) {
        // no doc's request
    }

    /**
     * Any result other than a CreditOffer, null included, is handled as a failure with no
     * description.
     */
    @Override
    public void onRequestDone(Bundle originalParams, Object result) {

        if (result instanceof CreditOffer) {

            this.offer = (CreditOffer) result;

            this.formState.setOfferLoaded(true);
            this.formState.setOfferRequestDone(true);

            // The progress dialog shown by prepareData is dismissed before the form is built in
            // place.
            hideProgress();

            buildForm();

        } else {

            onRequestFailed(null, null, null);
        }
    }

    /**
     * Marks the request as finished without an offer, so a later drawForm starts a new load.
     */
    @Override
    public void onRequestFailed(final Bundle originalParams, final String description, final String errorCode) {
        this.formState.setOfferLoaded(false);
        this.formState.setOfferRequestDone(true);

        hideProgress();

        final String msg = Localization.getLocalizedString(this.context.getContext(), StringIds.errorLoadingFormData);
        // Example: a description of "timeout" gives the localized error, a newline, then
        // "timeout"; a null or empty description gives the localized error alone.
        final String tmp = !TextUtils.isEmpty(description) ? String.format("%s\n%s", msg, description) : msg;

        DialogHelper.showTooltipWithExtras((AppCompatActivity)this.context.getActivity(), tmp, null,
                bundle -> finishActivityOnRequestFailed(bundle));
    }

    private void handleKeyboardLayout(final View rootLayout, final RecyclerView container, final int buttonBottomMargin) {

        // The layout listener can still fire after the fragment has lost its context, and in that
        // case it does nothing.
        if (this.context.getContext() == null) {
            return;
        }

        Keyboard.positionFooterInRecycler(rootLayout, container, this.actionsButton, buttonBottomMargin);
    }

    void handleActionsClick(final View v) {

        // Clicks within 1000 ms of the last accepted one are dropped, so a second tap 400 ms later
        // is ignored; the time is stored before the checks below, so a click that then fails
        // validation still blocks clicks for a second.
        if ((SystemClock.elapsedRealtime() - this.actionsLastClickTime) < 1000L) {
            return;
        }
        this.actionsLastClickTime = SystemClock.elapsedRealtime();

        // This cast requires the host activity to be a CreditPetitionFormActivity.
        final CreditPetitionFormActivity activity = (CreditPetitionFormActivity) this.context.getActivity();

        if (activity == null) {
            return;
        }

        // When the fields listener reports invalid controls, nothing is synced and the step stays
        // open.
        if (!this.formBuilder.getFieldsListener().checkControls()) {
            return;
        }

        Keyboard.hideKeyboard(this.context.getActivity());

        // Form values are copied into the petition, which is then stored back into the fragment
        // arguments, so a constructor run without saved state reads the edited document.
        this.formBuilder.syncStructureWithFormData(this.petition);

        this.context.requireArguments().putParcelable("Document", this.petition);

        final Bundle b = new Bundle(3);
        b.putString("ActionID", this.actionId);
        b.putParcelable("Document", this.petition);
        b.putParcelable("CreditOffer", this.offer);

        // The layout listener is removed before the step changes so it stops repositioning this
        // step's button.
        removeKeyboardLayoutListener();
        activity.step = "STEP_CALCULATION_RESULT";
        activity.showStep(b);
    }

    /**
     * Readiness depends only on the loaded flag, not on the request-done flag.
     */
    private boolean isDataReady() {
        return formState.isOfferLoaded();
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity)this.context.getActivity());
    }

    /**
     * The progress dialog is shown even when the early return is taken; the load runs only when no
     * offer is flagged and none is held.
     */
    private void prepareData() {

        showProgressWithCancel();

        if (this.formState.isOfferLoaded() || this.offer != null) {
            return;
        }

        loadOffer();
    }

    private void loadOffer() {

        // Both flags are cleared and the offer is dropped, so the state reads as a pending request
        // until a callback sets them again.
        this.formState.setOfferLoaded(false);
        this.formState.setOfferRequestDone(false);

        this.offer = null;

        final Bundle b = new Bundle();
        b.putString("BankRecordID", this.petition.getStringValue("ProductId"));
        b.putString("CURRENCY_CODE", this.petition.getStringValue("CurrencyIsoCode"));

        // The worker tag is the worker class name with a timestamp appended by UiUtils; it and
        // this controller are put on the root view as tags before the request is issued.
        final String worker = UiUtils.appendTimestamp(
                new StringBuilder("com.valritix.mbcphone.threads.worker.CreditOfferGetDataWorker.."));
        this.context.rootView.setTag(worker);
        this.context.rootView.setTag(ViewIds.PresenterObjectTag, this);

        y_2 controller = MBSClient.instance.notificationController;
        AccountRegistry registry = (AccountRegistry) controller.d_3;
        controller.z(this.context, worker, registry, 162, b);
    }

    /**
     * Two flags, each parcelled as one byte and read back in the order written; 0 means false and
     * any other byte means true.
     */
    public static class FormState implements Parcelable {

        private boolean isOfferLoaded;
        private boolean isOfferRequestDone;

        public FormState() {
            isOfferLoaded = false;
            isOfferRequestDone = false;
        }

        private FormState(Parcel in) {
            isOfferLoaded = in.readByte() != 0;
            isOfferRequestDone = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isOfferLoaded ? 1 : 0));
            dest.writeByte((byte) (isOfferRequestDone ? 1 : 0));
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

        public boolean isOfferLoaded() {
            return isOfferLoaded;
        }

        public boolean isOfferRequestDone() {
            return isOfferRequestDone;
        }

        public void setOfferLoaded(boolean offerLoaded) {
            isOfferLoaded = offerLoaded;
        }

        public void setOfferRequestDone(boolean offerRequestDone) {
            isOfferRequestDone = offerRequestDone;
        }
    }

    /**
     * The progress dialog's cancel callback closes the activity, so cancelling the offer load
     * leaves the screen.
     */
    private void showProgressWithCancel() {
        @SuppressLint("StringFormatInvalid") final String progressDescription = Localization.
                getLocalizedString(this.context.getContext(), StringIds.dataLoadingInProcess);

        DialogHelper.showMessageDialog((AppCompatActivity)this.context.getActivity(), progressDescription,
                bundle -> finishActivityOnProgressCancel(bundle));
    }

    void finishActivityOnProgressCancel(final Bundle args) {
        //noinspection ConstantConditions
        if (this.context.getActivity() != null) {
            //noinspection ConstantConditions
            this.context.getActivity().finish();
        }
    }
}
