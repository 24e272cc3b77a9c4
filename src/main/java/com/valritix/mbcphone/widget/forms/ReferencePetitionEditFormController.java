/*
 * Runs the edit form for a reference petition, either for a new document or for an existing one.
 * On each start it either starts background workers for the data that is still missing, or builds
 * the form once all needed data is present. Each worker callback sets a pair of FormState flags,
 * one for "finished" and one for "succeeded", and then calls onRequestDone. That method builds the
 * form when isDataReady holds, or shows an error when every needed request has finished but data
 * is still missing. actionId decides which requests are needed, and saveState plus the constructor
 * carry the flags, documents and params across recreation.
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
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import callbacks.ActionsCallback;
import app.callbacks.FieldViewCallbacks;
import contracts.FormDataCallback;
import app.dialogs.DialogHelper;
import document.flow.DocumentAction;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.UiUtils;
import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.action.DateUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.ReferenceParams;
import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import java.util.ArrayList;

public class ReferencePetitionEditFormController implements IDocumentEditFormController, FormDataCallback,
      ActionsCallback, LifecycleEventObserver {

   /**
    * Key shared by saveState and the constructor; both sides must use the same value or the params
    * are lost on restore.
    */
   private static final String BUNDLE_KEY_REFERENCE_PARAMS = "REFERENCE_PARAMS";

   private final String actionId;
   private final ReferencePetitionEditFormBuilder formBuilder;
   private final FormState formState;
   private final ReferencePetitionDocumentHolder documentHolder;
   private final BaseFragment context;
   private final String bankRecordId;
   private final String referenceTypeId;
   private final LocalBroadcastManager broadcastManager;
   /**
    * Elapsed-realtime moment of the last accepted actions-button click, used for the 1000 ms
    * debounce.
    */
   private long actionsLastClickTime = 0;
   /**
    * Set only by onRequestDocumentNumberDone and null until then; passed to createDocument.
    */
   private String obtainedDocumentNumber;
   private final ReferencePetitionActionsHandler actionsHandler;
   /**
    * Document fetched by loadDocument in non-"NEW" flows; it supplies ReferenceTypeID to
    * loadReferenceParams and is the base passed to createDocument.
    */
   private ReferencePetition sourceDocument;
   private final AccountRegistry bankData;
   /**
    * Captured once per controller; it is used as the creation date sent with requests and as the
    * suffix of every worker id this instance starts.
    */
   private final long documentCreationTime;
   /**
    * Result of the reference-params worker; its multiple flag decides whether the spinner
    * dictionary must also be loaded.
    */
   private ReferenceParams referenceParams;
   /**
    * Kept so that a repeated drawForm can detach the previous pair before attaching new ones.
    */
   private ViewTreeObserver.OnGlobalLayoutListener footerLayoutListener;
   private RecyclerView.OnScrollListener footerScrollListener;

   /**
    * Listens for "ActionResult" broadcasts; it is registered on ON_START and unregistered on
    * ON_STOP, so results sent while stopped are not received here.
    */
   private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         final Bundle b = intent.getExtras();
         // Assumes the intent carries extras holding an ActionScenario under this key.
         final ActionScenario scenario = b.getParcelable("ACTION_SCENARIO");
         catchActionResult(scenario);
      }
   };

   /**
    * With no saved state it starts from a fresh FormState and null params and source document.
    * ActionID has no default, while BankRecordID and REFERENCE_TYPE_ID default to "".
    */
   public ReferencePetitionEditFormController(BaseFragment context, Bundle savedState) {
      this.context = context;
      final MBSClient appModel = MBSClient.instance;
      this.broadcastManager = appModel.broadcastManager;
      this.bankData = (AccountRegistry) appModel.notificationController.bankData;

      this.documentCreationTime = DateUtils.getTodayMillis();

      this.formState = savedState == null ?
            new FormState() : savedState.getParcelable("FormState");
      this.referenceParams = savedState == null ?
            null : (ReferenceParams) savedState.getParcelable(BUNDLE_KEY_REFERENCE_PARAMS);
      this.sourceDocument = savedState == null ?
            null : (ReferencePetition) savedState.getParcelable("SourceDocument");

      Bundle extras = context.getArguments();
      this.actionId = extras.getString("ActionID");
      this.bankRecordId = extras.getString("BankRecordID", "");
      this.referenceTypeId = extras.getString("REFERENCE_TYPE_ID", "");

      this.formBuilder = new ReferencePetitionEditFormBuilder(bankData);
      this.actionsHandler = new ReferencePetitionActionsHandler(context, bankData);
      this.documentHolder = new ReferencePetitionDocumentHolder();
      // saveState writes "Document" only once a document exists, so state saved before the form
      // was built leaves the holder empty and onRequestDone creates the document later.
      if (savedState != null && savedState.containsKey("Document")) {
         documentHolder.setDocument(savedState.getParcelable("Document"));
         documentHolder.setReferenceParams(referenceParams);
      }
      // androidx replays lifecycle events up to the current state to a newly added observer, so
      // onStateChanged, and with it drawForm, runs even if the fragment is already started.
      context.getLifecycle().addObserver(this);
   }

   /**
    * If ActionBuilder allows the scenario, the activity finishes, with RESULT_OK set first only
    * for a cancelled scenario. Otherwise, when the scenario includes PUT, the PUT result bundle is
    * applied to the held document through restoreStatusFromBundle.
    */
   private void catchActionResult(ActionScenario scenario) {
      if (ActionBuilder.isActionAllowed(scenario)) {
         if (scenario.cancelled) {
            context.getActivity().setResult(Activity.RESULT_OK);
         }
         context.getActivity().finish();
      } else {
         if (scenario.containsAction(DocumentAction.PUT)) {
            final String operation = DocumentAction.PUT.toString();
            final Bundle actionResult = scenario.extras.getBundle(operation);
            ReferencePetition d = documentHolder.getDocument();
            ActionBuilder.restoreStatusFromBundle(d, actionResult);
         }
      }
   }

   /**
    * If data is missing, this only starts the loads and the form is built later in onRequestDone;
    * the button and footer listeners are attached in both branches.
    */
   @Override
   public void drawForm() {
      if (!isDataReady()) {
         prepareData();
      } else {
         // A null form view means the data is ready but the form was not built on this controller,
         // as after a restore with all flags set. A later start skips building a second time.
         if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.rootView);
            formBuilder.setReferenceParams(referenceParams);
            formBuilder.buildForm(documentHolder.getDocument(), actionId);
            actionsHandler.setDocument(documentHolder.getDocument());
         }
      }
      View actionsButton = context.rootView.findViewById(ViewIds.actionsButton);
      actionsButton.setOnClickListener(new FormClickListener2(this, 1));

      final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
      // следим и предотвращаем всплытие списка на клавиатуру
      final RecyclerView view = context.rootView.findViewById(ViewIds.recyclerView);
      final View actionsButton1 = context.rootView.findViewById(ViewIds.actionsButton);
      // The button's layout params must be RelativeLayout.LayoutParams or this cast throws. The
      // margin is read once here and passed unchanged to every reposition call.
      final int buttonBottomMargin =
            ((RelativeLayout.LayoutParams) actionsButton1.getLayoutParams()).bottomMargin;

      // Without this removal, every ON_START would stack another layout and scroll listener. Both
      // are set together, so checking one is enough.
      if (footerLayoutListener != null) {
         activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(footerLayoutListener);
         view.removeOnScrollListener(footerScrollListener);
      }
      footerLayoutListener = () -> {
         // A global layout can fire after the fragment has lost its context or before the list has
         // a layout manager; positioning is skipped in those cases.
         if (context.getContext() == null || view.getLayoutManager() == null) {
            return;
         }
         Keyboard.positionFooterInRecycler(activityRootView, view,
               actionsButton1, buttonBottomMargin);
      };
      activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(footerLayoutListener);
      // Repositions the footer on every scroll as well, since layout passes alone do not follow
      // list scrolling.
      footerScrollListener =
            new RecyclerView.OnScrollListener() {
               @Override
               public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                  Keyboard.positionFooterInRecycler(activityRootView, recyclerView,
                        actionsButton1, buttonBottomMargin);
               }
            };
      ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(
            footerScrollListener);
   }

   /**
    * Clicks less than 1000 ms after the last accepted one are ignored. For example, with an
    * accepted click at 5000, a click at 5800 is dropped and one at 6000 goes through.
    * elapsedRealtime is monotonic, so clock changes do not affect this.
    */
   void handleActionsButtonClick(View v) {
      final long currentClickTime = SystemClock.elapsedRealtime();
      if (currentClickTime - actionsLastClickTime < 1000) {
         return;
      }
      actionsLastClickTime = SystemClock.elapsedRealtime();
      // убрать фокус в текущем элементе и спрятать клавиатуру
      Activity activity = context.getActivity();
      Keyboard.clearFocusAndHideKeyboard(activity);
      onActionsButtonClick();
   }

   @Override
   public FieldViewCallbacks getFieldsListener() {
      // The form builder's listener must implement FieldViewCallbacks or this cast throws.
      return (FieldViewCallbacks) formBuilder.getFieldsListener();
   }

   @Override
   public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      // Only start and stop are handled: the form is drawn or loading resumed on each start, and
      // the receiver's registration follows visibility. Other events are ignored.
      switch (event) {
         case ON_START: {
            drawForm();
            UiUtils.registerReceiver("ActionResult", broadcastManager,
                  pendingActionResultListener);
            break;
         }
         case ON_STOP: {
            broadcastManager.unregisterReceiver(pendingActionResultListener);
            break;
         }
      }
   }

   @Override
   public void requestDocumentNumber() {
      // The suffix ties the worker id to this controller's creation time; the same time is also
      // sent as DateTimeCreate.
      String workerId = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + documentCreationTime;
      Bundle requestParams = new Bundle();
      requestParams.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
      requestParams.putLong("DateTimeCreate", documentCreationTime);
      requestParams.putString("DocumentName", "ReferenceRequest");
      MBSClient.instance.notificationController.
            startWorker(context, workerId, bankData, 56, requestParams);
   }

   /**
    * Params are needed for "NEW", or once a document is loaded, because only then is its
    * ReferenceTypeID known. In an edit flow this is false until onLoadDocumentDone, so prepareData
    * skips the params load and that callback starts it.
    */
   private boolean isNeedReferenceParamsRequest() {
      return "NEW".equals(actionId) || formState.isDocumentLoaded();
   }

   /**
    * Handles the reference-params result. Null data marks the request finished but failed. When
    * params say multiple, the spinner dictionary load starts before the flags are set and
    * onRequestDone runs.
    */
   @Override
   public void onRequestDone(Bundle reference, Object data) {
      referenceParams = (ReferenceParams) data;
      if (referenceParams != null && referenceParams.multiple) {
         loadReferenceParamsOfSpinner();
      }
      formState.setReferenceParamsLoaded(referenceParams != null);
      formState.setReferenceParamsRequestDone(true);
      onRequestDone();
   }

   private void hideProgress() {
      DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
   }

   /**
    * Each clause is true when its request has finished, whatever the outcome, or is not needed. It
    * is used only to detect the state where nothing more will arrive.
    */
   private boolean isAllRequestsDone() {
      return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest()) &&
            (formState.isDictionariesRequestDone() || "EDIT".equals(actionId)) &&
            (formState.isDocumentRequestDone() || "NEW".equals(actionId))
            && (formState.isReferenceParamsRequestDone() || !isNeedReferenceParamsRequest()) &&
            (formState.isReferenceParamsOfSpinnerRequestDone() || !isNeedReferenceParamsOfSpinnerRequest());
   }

   /**
    * Same shape as isAllRequestsDone but with success flags. For "NEW" the document clause holds
    * outright; the number, the dictionaries and the params are required, plus the spinner
    * dictionary while params are null or multiple.
    */
   private boolean isDataReady() {
      return (formState.isDocumentNumberObtained() || !isNeedDocumentNumberRequest()) &&
            (formState.isDictionariesLoaded() || "EDIT".equals(actionId)) &&
            (formState.isDocumentLoaded() || "NEW".equals(actionId)) &&
            (formState.areReferenceParamsLoaded() || !isNeedReferenceParamsRequest()) &&
            (formState.isReferenceParamsOfSpinnerLoaded() || !isNeedReferenceParamsOfSpinnerRequest());
   }

   /**
    * Never needed for "EDIT". Once a number is obtained this turns false, so the first clause of
    * isDataReady holds either way.
    */
   private boolean isNeedDocumentNumberRequest() {
      return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
   }

   /**
    * While params are still null this counts as needed, which keeps isDataReady false until they
    * arrive. If params then arrive with multiple false, the spinner is no longer needed.
    */
   private boolean isNeedReferenceParamsOfSpinnerRequest() {
      return  isNeedReferenceParamsRequest() && (referenceParams == null || referenceParams.multiple);
   }

   /**
    * Copies the form input into the document before the dialog, so the chosen action works on what
    * the user typed.
    */
   private void onActionsButtonClick() {
      formBuilder.syncStructureWithFormData(documentHolder.getDocument());
      actionsHandler.setDocument(documentHolder.getDocument());
      actionsHandler.showActionsChooseDialog();
   }

   /**
    * Shows the cancellable progress dialog and starts only the requests whose data is missing and
    * still needed. Flags restored from saved state keep finished loads from being repeated.
    */
   private void prepareData() {
      showProgressWithCancel();
      if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest()) {
         requestDocumentNumber();
      }
      if (!formState.isDictionariesLoaded() && !"EDIT".equals(actionId)) {
         loadDictionaries();
      }
      if (!formState.isDocumentLoaded() && !"NEW".equals(actionId)) {
         loadDocument();
      }
      if (!formState.areReferenceParamsLoaded() && isNeedReferenceParamsRequest()) {
         // Clears the finished flag so that a failure from an earlier attempt does not count as
         // finished while this request runs.
         formState.setReferenceParamsRequestDone(false);

         loadReferenceParams();
      }
   }
   /**
    * For "NEW" the type id comes from the fragment arguments. Otherwise it is read from
    * sourceDocument, which isNeedReferenceParamsRequest only allows once the document is loaded.
    */
   private void loadReferenceParams(){
      String workerId = "com.valritix.mbcphone.threads.worker.ReferenceParamsDataWorker." + documentCreationTime;
      final Bundle extras = new Bundle();
      String referenceTypeIdValue = "NEW".equals(actionId) ? referenceTypeId :
            sourceDocument.getStringValue("ReferenceTypeID");
      extras.putString("REFERENCE_TYPE_ID", referenceTypeIdValue);
      context.rootView.setTag(workerId);
      context.rootView.setTag(ViewIds.PresenterObjectTag, this);
      MBSClient.instance.notificationController.
            startWorker(context, workerId, bankData,
                  190, extras);
   }

   /**
    * Requests the "listprop" dictionary, keyed by the params' defaultValue. The dictionary
    * callbacks tell this load apart from the DeliveryType load by the first entry of
    * DictionarySet.
    */
   private void loadReferenceParamsOfSpinner() {
      String workerId = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker." + documentCreationTime;
      final Bundle extras = new Bundle();
      ArrayList<String> dics = new ArrayList<>();
      dics.add("listprop");
      extras.putString("REFERENCE_SPINNER_ID", referenceParams.defaultValue);
      extras.putStringArrayList("DictionarySet", dics);
      MBSClient.instance.notificationController.
            startWorker(context, workerId, bankData,
                  62, extras);
   }

   /**
    * The localized loading message stays up until onRequestDone hides it.
    */
   private void showProgressWithCancel() {
      String loadingFormDataMessage =
            Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
      DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(),
            loadingFormDataMessage, new ReferencePetitionEditFormListener(this, 1));
   }

   /**
    * Finishes only while the fragment is still attached to an activity.
    */
   void finishOnProgressCancel(Bundle reference) {
      if (context.getActivity() != null) {
         context.getActivity().finish();
      }
   }

   /**
    * Assumes the result bundle carries a DictionarySet with at least one entry. "listprop" marks
    * the spinner request; any other first entry marks the DeliveryType dictionaries.
    */
   @Override
   public void onLoadDictionariesDone(Bundle reference) {
      ArrayList<String> dics = reference.getStringArrayList("DictionarySet");
      String dic = dics.get(0);
      if (dic != null && dic.equals("listprop")) {
         formState.setReferenceParamsOfSpinnerRequestDone(true);
         formState.setReferenceParamsOfSpinnerLoaded(true);
      } else {
         formState.setDictionariesRequestDone(true);
         formState.setDictionariesLoaded(true);
      }
      onRequestDone();
   }

   /**
    * Marks the request finished but not loaded, so isDataReady stays false, and once everything
    * else has finished onRequestDone shows the error.
    */
   @Override
   public void onLoadDictionariesFailed(Bundle reference) {
      ArrayList<String> dics = reference.getStringArrayList("DictionarySet");
      String dic = dics.get(0);
      if (dic != null && dic.equals("listprop")) {
         formState.setReferenceParamsOfSpinnerRequestDone(true);
         formState.setReferenceParamsOfSpinnerLoaded(false);
      } else {
         formState.setDictionariesLoaded(false);
         formState.setDictionariesRequestDone(true);
      }
      onRequestDone();
   }

   @Override
   public void onLoadDocumentDone(BaseDocument document) {
      sourceDocument = (ReferencePetition)document;
      formState.setDocumentLoaded(true);
      formState.setDocumentRequestDone(true);
      if (isNeedReferenceParamsRequest()) {
         loadReferenceParams();
      }
      onRequestDone();
   }

   @Override
   public void onLoadDocumentFailed(Bundle reference) {
      formState.setDocumentLoaded(false);
      formState.setDocumentRequestDone(true);
      onRequestDone();
   }

   @Override
   public void onRequestDocumentNumberDone(String documentNumber) {
      formState.setDocumentNumberObtained(true);
      formState.setDocumentNumberRequestDone(true);
      obtainedDocumentNumber = documentNumber;
      onRequestDone();
   }

   @Override
   public void onRequestDocumentNumberFailed() {
      formState.setDocumentNumberObtained(false);
      formState.setDocumentNumberRequestDone(true);
      onRequestDone();
   }

   /**
    * Treated as a failure of the reference-params request. The toast is shown only while the
    * fragment still has a context.
    */
   @Override
   public void onRequestFailed(Bundle reference, String errorMessage, String serverStackTrace) {
      formState.setReferenceParamsLoaded(false);
      formState.setReferenceParamsRequestDone(true);
      if (context.getContext() != null) {
         DialogHelper.showToast(context.getContext(), errorMessage);
      }
      onRequestDone();
   }

   /**
    * Runs after every worker callback. When ready, it creates the document from the source, the
    * number and the creation time, then builds the form and hides the progress. For example, in
    * "NEW" with a failed number request, a loaded dictionary and single params, the data is not
    * ready but every request has finished, so the error tooltip appears.
    */
   private void onRequestDone() {
      if (isDataReady()) {
         documentHolder.setReferenceParams(referenceParams);
         ReferencePetition firstVersionDocument = documentHolder
               .createDocument(sourceDocument, obtainedDocumentNumber, documentCreationTime,
                     bankData, actionId);
         formBuilder.setFormView(context.rootView);
         formBuilder.setReferenceParams(referenceParams);
         formBuilder.buildForm(firstVersionDocument, actionId);
         actionsHandler.setDocument(documentHolder.getDocument());
         hideProgress();
      }
      if (!isDataReady() && isAllRequestsDone()) {
         hideProgress();
         String errorMessage = Localization.getLocalizedString(context.getContext(),
               StringIds.errorLoadingFormData);
         DialogHelper
               .showTooltipWithExtras((AppCompatActivity) context.getActivity(), errorMessage,
                     null, new ReferencePetitionEditFormListener(this, 0));
      }
   }

   /**
    * Like finishOnProgressCancel, it finishes only while an activity is attached.
    */
   void finishOnRequestDone(Bundle reference) {
      if (context.getActivity() != null) {
         context.getActivity().finish();
      }
   }

   /**
    * Only the DeliveryType dictionary is loaded here; the "EDIT" flow skips it entirely.
    */
   private void loadDictionaries() {
      String workerId = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker." + documentCreationTime;
      final Bundle extras = new Bundle();
      ArrayList<String> dics = new ArrayList<>();
      dics.add("DeliveryType");
      extras.putStringArrayList("DictionarySet", dics);
      MBSClient.instance.notificationController.
            startWorker(context, workerId, bankData,
                  62, extras);
   }

   /**
    * Uses the BankRecordID from the fragment arguments, which is "" when absent.
    */
   private void loadDocument() {
      String workerId = "com.valritix.mbcphone.threads.worker.ReferencePetitionGetDataWorker." + documentCreationTime;
      final Bundle extras = new Bundle();
      extras.putString("BankRecordID", bankRecordId);
      MBSClient.instance.notificationController.
            startWorker(context, workerId, bankData,
                  191, extras);
   }

   /**
    * The form input is synced into the document before it is saved, so the restored document
    * carries unsaved edits. SourceDocument is always written, possibly as null; the params are
    * written only when present.
    */
   @Override
   public void saveState(Bundle bundle) {
      if (documentHolder.getDocument() != null) {
         formBuilder.syncStructureWithFormData(documentHolder.getDocument());
         bundle.putParcelable("Document", documentHolder.getDocument());
      }
      bundle.putParcelable("FormState", formState);
      bundle.putParcelable("SourceDocument", sourceDocument);
      if(referenceParams!=null){
         bundle.putParcelable(BUNDLE_KEY_REFERENCE_PARAMS,referenceParams);
      }
   }

   /**
    * котнейнер для хранения состояния создания документа.
    */
   public static class FormState implements Parcelable {

      /**
       * Rebuilds FormState through the private Parcel constructor when a saved Bundle is restored.
       */
      public static final Parcelable.Creator<FormState> CREATOR
            = new Parcelable.Creator<FormState>() {
         @Override
         public FormState createFromParcel(Parcel source) {
            return new FormState(source);
         }

         @Override
         public FormState[] newArray(int size) {
            return new FormState[size];
         }
      };
      /**
       * Each loaded flag has a matching RequestDone flag: RequestDone means the request finished,
       * and the loaded flag means it succeeded.
       */
      private boolean isDictionariesRequestDone;
      private boolean isDocumentNumberObtained;
      private boolean isDocumentLoaded;
      private boolean isDictionariesLoaded;
      private boolean isDocumentNumberRequestDone;
      private boolean areReferenceParamsLoaded;
      private boolean isReferenceParamsRequestDone;
      private boolean isDocumentRequestDone;
      private boolean isReferenceParamsOfSpinnerLoaded;
      private boolean isReferenceParamsOfSpinnerRequestDone;

      public FormState() {
      }

      /**
       * Reads ten bytes in exactly the order writeToParcel writes them; reordering either side
       * would swap flags.
       */
      private FormState(Parcel source) {
         isDictionariesLoaded = source.readByte() != 0;
         isDictionariesRequestDone = source.readByte() != 0;
         isDocumentNumberObtained = source.readByte() != 0;
         isDocumentNumberRequestDone = source.readByte() != 0;
         isDocumentLoaded = source.readByte() != 0;
         isDocumentRequestDone = source.readByte() != 0;
         areReferenceParamsLoaded = source.readByte() != 0;
         isReferenceParamsRequestDone = source.readByte() != 0;
         isReferenceParamsOfSpinnerLoaded = source.readByte() != 0;
         isReferenceParamsOfSpinnerRequestDone = source.readByte() != 0;
      }

      public synchronized boolean areReferenceParamsLoaded() {
         return areReferenceParamsLoaded;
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

      public synchronized boolean isDocumentLoaded() {
         return isDocumentLoaded;
      }

      public synchronized boolean isDocumentNumberObtained() {
         return isDocumentNumberObtained;
      }

      public synchronized boolean isDocumentNumberRequestDone() {
         return isDocumentNumberRequestDone;
      }

      public synchronized boolean isDocumentRequestDone() {
         return isDocumentRequestDone;
      }

      public boolean isReferenceParamsOfSpinnerLoaded() {
         return isReferenceParamsOfSpinnerLoaded;
      }

      public synchronized boolean isReferenceParamsOfSpinnerRequestDone() {
         return isReferenceParamsOfSpinnerRequestDone;
      }

      public synchronized boolean isReferenceParamsRequestDone() {
         return isReferenceParamsRequestDone;
      }

      public synchronized void setDictionariesLoaded(boolean dictionariesLoaded) {
         isDictionariesLoaded = dictionariesLoaded;
      }

      public synchronized void setDictionariesRequestDone(boolean dictionariesRequestDone) {
         isDictionariesRequestDone = dictionariesRequestDone;
      }

      public synchronized void setDocumentLoaded(boolean documentLoaded) {
         isDocumentLoaded = documentLoaded;
      }

      public synchronized void setDocumentNumberObtained(boolean documentNumberObtained) {
         isDocumentNumberObtained = documentNumberObtained;
      }

      public synchronized void setDocumentNumberRequestDone(boolean documentNumberRequestDone) {
         isDocumentNumberRequestDone = documentNumberRequestDone;
      }

      public synchronized void setDocumentRequestDone(boolean documentRequestDone) {
         isDocumentRequestDone = documentRequestDone;
      }

      public synchronized void setReferenceParamsLoaded(boolean referenceParamsLoaded) {
         areReferenceParamsLoaded = referenceParamsLoaded;
      }

      public void setReferenceParamsOfSpinnerLoaded(boolean referenceParamsOfSpinnerLoaded) {
         isReferenceParamsOfSpinnerLoaded = referenceParamsOfSpinnerLoaded;
      }

      public synchronized void setReferenceParamsOfSpinnerRequestDone(boolean referenceParamsOfSpinnerLoadedDone) {
         isReferenceParamsOfSpinnerRequestDone = referenceParamsOfSpinnerLoadedDone;
      }

      public synchronized void setReferenceParamsRequestDone(boolean referenceParamsRequestDone) {
         isReferenceParamsRequestDone = referenceParamsRequestDone;
      }

      /**
       * Writes one byte per flag, 1 for true and 0 for false, in the order the Parcel constructor
       * reads them.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeByte(isDictionariesLoaded ? (byte) 1 : (byte) 0);
         dest.writeByte(isDictionariesRequestDone ? (byte) 1 : (byte) 0);
         dest.writeByte(isDocumentNumberObtained ? (byte) 1 : (byte) 0);
         dest.writeByte(isDocumentNumberRequestDone ? (byte) 1 : (byte) 0);
         dest.writeByte(isDocumentLoaded ? (byte) 1 : (byte) 0);
         dest.writeByte(isDocumentRequestDone ? (byte) 1 : (byte) 0);
         dest.writeByte(areReferenceParamsLoaded ? (byte) 1 : (byte) 0);
         dest.writeByte(isReferenceParamsRequestDone ? (byte) 1 : (byte) 0);
         dest.writeByte(isReferenceParamsOfSpinnerLoaded ? (byte) 1 : (byte) 0);
         dest.writeByte(isReferenceParamsOfSpinnerRequestDone ? (byte) 1 : (byte) 0);
      }
   }

}
