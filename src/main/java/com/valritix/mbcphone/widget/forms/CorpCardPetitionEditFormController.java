/*
 * Drives the edit screen for a corporate card petition: on each lifecycle start it either starts
 * background workers for a document number, the stored document and its dictionaries, or builds
 * the form once their replies are in. Worker replies arrive through the FormDataCallback methods,
 * which set flags in the shared FormState and then call onRequestDone. That method builds the form
 * when isDataReady holds, or shows an error tooltip once every needed request has replied without
 * success. The document lives in documentHolder and is shared with formBuilder, which syncs field
 * edits into it, and with actionsHandler, which offers the actions dialog. Action results come
 * back as "ActionResult" broadcasts, handled only between ON_START and ON_STOP, and saveState
 * parcels the document and FormState so a recreated controller does not repeat finished requests.
 */
package com.valritix.mbcphone.widget.forms;

import app.broadcast.LocalBroadcastManager;
import app.action.DateUtils;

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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorpCardPetition;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import app.dialogs.DialogHelper;
import app.callbacks.FieldViewCallbacks;
import contracts.FormDataCallback;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.LayoutReadyListener;
import app.ui.list.UiUtils;
import app.action.AccountUtils;
import app.action.ActionBuilder;
import document.flow.DocumentAction;

import java.util.ArrayList;

public class CorpCardPetitionEditFormController
        implements IDocumentEditFormController, FormDataCallback, LifecycleEventObserver
{
  private final AccountRegistry bankData;
  /**
   * Elapsed-realtime millis of the last accepted tap on the actions button; starts at 0 and drives
   * the 1000 ms debounce in handleActionsClick.
   */
  private long actionsLastClickTime;
  private final String documentType;
  private final LocalBroadcastManager broadcastManager;
  /**
   * Set by onRequestDocumentNumberDone; stays null if the request failed or was never made, and
   * buildForm passes it to createDocument either way.
   */
  private String obtainedDocumentNumber;
  /**
   * Petition received by onLoadDocumentDone, passed to createDocument as the source when the form
   * is first built; stays null for "NEW", since no load is started then.
   */
  private CorpCardPetition sourceDocument;
  /**
   * Captured once per controller and used both in the number worker's key and parameters and in
   * createDocument; saveState does not keep it, so a recreated controller takes a new value.
   */
  private final long documentCreationTime;
  private final CorpCard card;
  /**
   * Restored from the saved bundle when there is one, so requests that already succeeded are not
   * started again after recreation.
   */
  private final FormState formState;
  private final BaseFragment context;
  private final String bankRecordId;
  private final String actionId;
  /**
   * Read once at construction; for "CorpCardReissue" a true value drops the "CCDeliveryType"
   * dictionary, and it is also handed to createDocument.
   */
  private final boolean isNewIC;
  private final CorpCardPetitionEditFormBuilder formBuilder;
  private final CorpCardPetitionDocumentHolder documentHolder;
  private final CorpCardPetitionActionsHandler actionsHandler;
  /**
   * The view and layout listener registered by the last drawForm, kept so the next drawForm can
   * remove them before adding new ones.
   */
  private View layoutListenerView;
  private LayoutReadyListener layoutListener;
  /**
   * Same pairing for the scroll listener on the recycler view.
   */
  private RecyclerView scrollListenerView;
  private RecyclerView.OnScrollListener scrollListener;

  /**
   * "DocumentType", "CORP_CARD_ID" and "ActionID" are read from the fragment arguments, with
   * "BankRecordID" defaulting to an empty string. Registering as a lifecycle observer comes last,
   * so onStateChanged drives all drawing and no view work happens here.
   */
  public CorpCardPetitionEditFormController(BaseFragment context, Bundle savedInstanceState)
  {
    actionsLastClickTime = 0;

    this.context = context;
    documentType = context.getArguments().getString("DocumentType");
    broadcastManager = MBSClient.instance.broadcastManager;
    bankData = (AccountRegistry)MBSClient.instance.notificationController.accountRegistry;
    documentCreationTime = DateUtils.getTodayMillis();
    card = MBSClient.instance.databaseManager.findCorpCard(context.getArguments().getString("CORP_CARD_ID"));
    bankRecordId = context.getArguments().getString("BankRecordID", "");
    formState = savedInstanceState != null
        ? (FormState)savedInstanceState.getParcelable("FormState")
        : new FormState();
    actionId = context.getArguments().getString("ActionID");

    isNewIC = ((app.banking.FormState)MBSClient.instance.notificationController.formState).isReady();

    formBuilder = new CorpCardPetitionEditFormBuilder();
    documentHolder = new CorpCardPetitionDocumentHolder();
    // A restored document takes priority: buildForm reuses it instead of creating a new one from
    // the number and source document.
    if (savedInstanceState != null && savedInstanceState.containsKey("Document"))
    {
      documentHolder.setDocument((CorpCardPetition)savedInstanceState.getParcelable("Document"));
    }
    actionsHandler = new CorpCardPetitionActionsHandler(context, bankData);
    context.getLifecycle().addObserver(this);
  }

  /**
   * Creates the document only while the holder is empty, so edits already held survive later
   * builds; then binds the builder to the fragment's root view and hands the same instance to
   * actionsHandler.
   */
  private void buildForm()
  {
    final CorpCardPetition document =
        documentHolder.getDocument() == null
            ? documentHolder.createDocument(obtainedDocumentNumber, documentType, documentCreationTime, card, actionId,
            sourceDocument, isNewIC)
            : documentHolder.getDocument();
    formBuilder.setFormView(context.rootView);
    formBuilder.buildForm(document, actionId);
    actionsHandler.setDocument(document);
  }

  private void catchActionResult(ActionScenario scenario)
  {
    if (ActionBuilder.isActionAllowed(scenario))
    {
      // Only a cancelled scenario sets RESULT_OK before finishing; otherwise the activity finishes
      // without a result being set here.
      if (scenario.cancelled)
      {
        context.getActivity().setResult(Activity.RESULT_OK);
      }
      context.getActivity().finish();
    }
    else
    {
      // When the scenario may not proceed but carried a PUT step, the status saved under PUT's
      // name is copied back onto the held document.
      if (scenario.containsAction(DocumentAction.PUT))
      {
        String actionName = DocumentAction.PUT.toString();
        Bundle state = scenario.extras.getBundle(actionName);
        ActionBuilder.restoreStatusFromBundle(documentHolder.getDocument(), state);
      }
    }
  }

  /**
   * Runs on every ON_START. Data that is not ready starts the requests; ready data builds the form
   * only if the builder has no view yet, so returning to the screen keeps the existing form.
   */
  @Override
  public void drawForm()
  {
    if (!isDataReady())
    {
      prepareData();
    }
    else
    {
      if (formBuilder.getFormView() == null)
      {
        buildForm();
      }
    }
    final Button actionsButton = (Button)context.rootView.findViewById(ViewIds.actionsButton);
    actionsButton.setOnClickListener(new FormClickListener(6, this));
    //  Для корректного позиционирования кнопки действий на экране
    final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
    final RecyclerView recyclerView = (RecyclerView)context.rootView.findViewById(ViewIds.recyclerView);
    int buttonBottomMargin = ((RelativeLayout.LayoutParams)actionsButton.getLayoutParams()).bottomMargin;
    // Without removing the previous pair, each restart would stack another layout and scroll
    // listener on the views.
    if (layoutListener != null)
    {
      layoutListenerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      scrollListenerView.removeOnScrollListener(scrollListener);
    }
    layoutListenerView = activityRootView;
    layoutListener = new LayoutReadyListener(this, activityRootView,
        recyclerView, actionsButton, buttonBottomMargin, 3);
    activityRootView.getViewTreeObserver()
        .addOnGlobalLayoutListener(layoutListener);
    scrollListenerView = recyclerView;
    // Scrolling repositions the button with the same margin captured above, matching what the
    // layout listener is given.
    scrollListener = new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
      {
        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
      }
    };
    scrollListenerView.addOnScrollListener(scrollListener);
  }

  @Override
  public FieldViewCallbacks getFieldsListener()
  {
    return (FieldViewCallbacks)formBuilder.getFieldsListener();
  }

  /**
   * Static entry points that forward to the instance, giving outside callbacks a way into private
   * handlers such as handleLayoutReady and catchActionResult.
   */
  public static void layoutChanged(CorpCardPetitionEditFormController controller, View activityRootView,
      RecyclerView recyclerView, Button actionsButton, int buttonBottomMargin)
  {
    controller.handleLayoutReady(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
  }

  public static void actionsButtonClicked(CorpCardPetitionEditFormController controller, View v)
  {
    controller.handleActionsClick(v);
  }

  public static void progressCancelled(CorpCardPetitionEditFormController controller, Bundle params)
  {
    controller.finishOnProgressCancel(params);
  }

  public static void errorDialogClosed(CorpCardPetitionEditFormController controller, Bundle params)
  {
    controller.finishOnRequestDone(params);
  }

  public static void dispatchActionResult(CorpCardPetitionEditFormController controller, ActionScenario scenario)
  {
    controller.catchActionResult(scenario);
  }

  void finishOnProgressCancel(Bundle params)
  {
    context.getActivity().finish();
  }

  /**
   * Unlike finishOnProgressCancel, this tolerates a fragment already detached from its activity.
   */
  void finishOnRequestDone(Bundle params)
  {
    if (context.getActivity() != null)
    {
      context.getActivity().finish();
    }
  }

  /**
   * A null documentType throws NullPointerException at the switch; any type not listed yields an
   * empty "DictionarySet" and no "CORP_CARD_SERVICE_ACTION".
   */
  private Bundle getDictionaryWorkerParams()
  {
    Bundle env = new Bundle();
    ArrayList<String> required_dictionaries = new ArrayList<>();
    switch (documentType)
    {
      case "CorpCardBlock":
      {
        required_dictionaries.add("CCReason");
        env.putString("CORP_CARD_SERVICE_ACTION", "BLOCKING");
      }
      break;
      case "CorpCardUnblock":
      {
        required_dictionaries.add("CCReason");
        env.putString("CORP_CARD_SERVICE_ACTION", "UNBLOCKING");
      }
      break;
      case "CorpCardReissue":
      {
        required_dictionaries.add("CCReason");
        // Example: with isNewIC false the set is ["CCReason", "CCDeliveryType"], with isNewIC true
        // just ["CCReason"]; the action is "RERELEASE" either way.
        if (!isNewIC)
        {
          required_dictionaries.add("CCDeliveryType");
        }
        env.putString("CORP_CARD_SERVICE_ACTION", "RERELEASE");
      }
      break;
      // This type sets no service action and does not use "CCReason".
      case "CorpCardAbroadOperReq":
      {
        required_dictionaries.add("CCUsingAbroadType");
      }
      break;
    }
    env.putStringArrayList("DictionarySet", required_dictionaries);
    return env;
  }

  /**
   * Drawing happens before the receiver is registered; unregistering on ON_STOP means action
   * results broadcast while stopped are not handled.
   */
  @Override
  public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event)
  {
    switch (event)
    {
      case ON_START:
      {
        drawForm();
        UiUtils.registerReceiver("ActionResult", broadcastManager, pendingActionResultListener);
      }
      break;
      case ON_STOP:
      {
        broadcastManager.unregisterReceiver(pendingActionResultListener);
      }
      break;
    }
  }

  /**
   * The worker key ends with documentCreationTime, so every call from one controller uses the same
   * key.
   */
  @Override
  public void requestDocumentNumber()
  {
    String work = "com.valritix.mbcphone.threads.worker.DocumentNumberDataWorker." + String.valueOf(documentCreationTime);
    Bundle env = new Bundle();
    env.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
    env.putLong("DateTimeCreate", documentCreationTime);
    env.putString("DocumentName", documentType);
    MBSClient.instance.notificationController.startWorker(context, work, bankData, 56, env);
  }

  private void hideProgress()
  {
    DialogHelper.dismissMessageDialog((AppCompatActivity)context.getActivity());
  }

  /**
   * Example: a tap at 5000 ms is accepted and stored, one at 5600 ms (600 ms later) is dropped,
   * and one at 6100 ms is accepted. Focus is cleared and the keyboard hidden before fields are
   * synced and the dialog opens.
   */
  void handleActionsClick(View v)
  {
    if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000)
    {
      return;
    }
    else
    {
      actionsLastClickTime = SystemClock.elapsedRealtime();
    }
    Keyboard.clearFocusAndHideKeyboard(context.getActivity());
    onActionsButtonClick();
  }

  /**
   * Skips positioning once the fragment has no context, as when a layout pass arrives after
   * detachment.
   */
  private void handleLayoutReady(View activityRootView, RecyclerView recyclerView, Button actionsButton, int buttonBottomMargin)
  {
    if (context.getContext() == null)
    {
      return;
    }
    else
    {
      Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionsButton, buttonBottomMargin);
    }
  }

  /**
   * Counts replies rather than successes, since each Failed callback also sets its RequestDone
   * flag. Example: action "EDIT" with a failed document load and loaded dictionaries gives true
   * here while isDataReady stays false, which onRequestDone turns into the error tooltip.
   */
  private boolean isAllRequestsDone()
  {
    return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
        && ("NEW".equals(actionId)
        || formState.isDocumentRequestDone() && formState.isDictionariesRequestDone()
    );
  }

  /**
   * Ready when the number request has replied or is not needed, and either the action is "NEW"
   * (nothing is loaded) or both the document and dictionary requests have succeeded. A failed
   * number request still counts, so the form is built without a number; a failed load does not.
   */
  private boolean isDataReady()
  {
    return (formState.isDocumentNumberRequestDone() || !isNeedDocumentNumberRequest())
        && ("NEW".equals(actionId)
        || formState.isDocumentLoaded() && formState.isDictionariesLoaded()
    );
  }

  /**
   * "EDIT" never asks for a number; other actions keep asking until one is obtained, because a
   * failed request leaves isDocumentNumberObtained false for the next prepareData.
   */
  private boolean isNeedDocumentNumberRequest()
  {
    return !"EDIT".equals(actionId) && !formState.isDocumentNumberObtained();
  }

  /**
   * Worker key combines documentType and the current account id; parameters come from
   * getDictionaryWorkerParams.
   */
  private void loadDictionaries()
  {
    String work = "com.valritix.mbcphone.threads.worker.SilentDictionaryLoaderDataWorker." + documentType + "." + AccountUtils.getCurrentAccountId();
    Bundle env = getDictionaryWorkerParams();
    MBSClient.instance.notificationController.startWorker(context, work, bankData, 62, env);
  }

  /**
   * Worker key combines documentType, the current customer id and bankRecordId, the same format
   * the view controller uses.
   */
  private void loadDocument()
  {
    String work = "com.valritix.mbcphone.threads.worker.CorpCardPetitionGetDataWorker." + documentType + "." + AccountUtils
        .getCurrentCustomerId() + "." + this.bankRecordId;
    Bundle env = new Bundle();
    env.putString("BankRecordID", bankRecordId);
    env.putString("DocumentType", documentType);
    MBSClient.instance.notificationController.startWorker(context, work, bankData, 148, env);
  }

  /**
   * Field values are copied into the document first, so the actions dialog works on what is
   * currently on screen.
   */
  private void onActionsButtonClick()
  {
    formBuilder.syncStructureWithFormData(documentHolder.getDocument());
    actionsHandler.setDocument(documentHolder.getDocument());
    actionsHandler.showActionsChooseDialog();
  }

  /**
   * Runs after every reply and re-checks readiness, so whichever needed reply arrives last
   * triggers the build.
   */
  private void onRequestDone()
  {
    if (isDataReady())
    {
      buildForm();
      hideProgress();
    }
    // Nothing left to wait for but data still missing: the progress dialog is closed and an error
    // tooltip is shown with this controller's callback.
    if (!isDataReady() && isAllRequestsDone())
    {
      hideProgress();
      String error = Localization.getLocalizedString(context.getContext(), StringIds.errorLoadingFormData);
      DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), error, null, new CorpCardPetitionEditCallback(this, 0));
    }
  }

  /**
   * Shows the cancellable progress dialog, then starts only the requests still outstanding; for
   * "NEW" only the number request can start, matching isDataReady, which waits on nothing else for
   * "NEW".
   */
  private void prepareData()
  {
    showProgressWithCancel();
    if (!formState.isDocumentNumberObtained() && isNeedDocumentNumberRequest())
    {
      requestDocumentNumber();
    }
    if (!formState.isDocumentLoaded())
    {
      if (!"NEW".equals(actionId))
      {
        loadDocument();
      }
    }
    if (!formState.isDictionariesLoaded())
    {
      if (!"NEW".equals(actionId))
      {
        // Clears the reply flag before restarting, so a flag left from an earlier failed round and
        // restored from saved state does not make isAllRequestsDone count this request as
        // answered.
        formState.setDictionariesRequestDone(false);
        loadDictionaries();
      }
    }
  }

  private void showProgressWithCancel()
  {
    String message = Localization.getLocalizedString(context.getContext(), StringIds.dataLoadingInProcess);
    DialogHelper.showMessageDialog((AppCompatActivity)context.getActivity(), message, new CorpCardPetitionEditCallback(this, 1));
  }


  // FormDataCallback
  @Override
  public void onLoadDictionariesDone(Bundle data)
  {
    formState.setDictionariesLoaded(true);
    formState.setDictionariesRequestDone(true);
    onRequestDone();
  }

  /**
   * A failure still marks the request as replied, so onRequestDone can end the wait with the error
   * tooltip.
   */
  @Override
  public void onLoadDictionariesFailed(Bundle data)
  {
    formState.setDictionariesLoaded(false);
    formState.setDictionariesRequestDone(true);
    onRequestDone();
  }

  /**
   * Kept as sourceDocument, which buildForm uses only while the holder is empty.
   */
  @Override
  public void onLoadDocumentDone(BaseDocument document)
  {
    this.sourceDocument = (CorpCardPetition)document;
    formState.setDocumentLoaded(true);
    formState.setDocumentRequestDone(true);
    onRequestDone();
  }

  @Override
  public void onLoadDocumentFailed(Bundle data)
  {
    formState.setDocumentLoaded(false);
    formState.setDocumentRequestDone(true);
    onRequestDone();
  }

  @Override
  public void onRequestDocumentNumberDone(String obtainedDocumentNumber)
  {
    formState.setDocumentNumberObtained(true);
    formState.setDocumentNumberRequestDone(true);
    this.obtainedDocumentNumber = obtainedDocumentNumber;
    onRequestDone();
  }

  /**
   * The number stays null; isDataReady still passes its first clause because a reply arrived.
   */
  @Override
  public void onRequestDocumentNumberFailed()
  {
    formState.setDocumentNumberObtained(false);
    formState.setDocumentNumberRequestDone(true);
    onRequestDone();
  }

  /**
   * Syncs fields into the document before parcelling so unsaved edits survive recreation; before
   * the first build there is no document and only the flags are kept.
   */
  @Override
  public void saveState(Bundle outState)
  {
    if (documentHolder.getDocument() != null)
    {
      formBuilder.syncStructureWithFormData(documentHolder.getDocument());
      outState.putParcelable("Document", documentHolder.getDocument());
    }
    outState.putParcelable("FormState", formState);
  }

  /**
   * A field initializer, so it exists before the constructor body registers the lifecycle
   * observer; the broadcast must carry "ACTION_SCENARIO" in its extras.
   */
  private final BroadcastReceiver pendingActionResultListener = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      ActionScenario scenario = intent.getExtras().getParcelable("ACTION_SCENARIO");
      dispatchActionResult(CorpCardPetitionEditFormController.this, scenario);
    }
  };

  /**
   * "Loaded" and "Obtained" flags record success, "RequestDone" flags record that any reply came;
   * a failed request ends with its success flag false and its RequestDone flag true.
   */
  public static class FormState implements Parcelable
  {

    private boolean isDictionariesLoaded;

    private boolean isDictionariesRequestDone;

    private boolean isDocumentNumberObtained;

    private boolean isDocumentNumberRequestDone;

    private boolean isDocumentLoaded;

    private boolean isDocumentRequestDone;

    public static final Creator<FormState> CREATOR = new Creator<FormState>()
    {
      @Override
      public FormState createFromParcel(Parcel source)
      {
        return new FormState(source);
      }

      @Override
      public FormState[] newArray(int size)
      {
        return new FormState[size];
      }
    };

    public FormState()
    {
      isDictionariesLoaded = false;
      isDictionariesRequestDone = false;
      isDocumentNumberObtained = false;
      isDocumentNumberRequestDone = false;
      isDocumentLoaded = false;
      isDocumentRequestDone = false;
    }

    /**
     * Reads bytes in the same order writeToParcel writes them; changing one order without the
     * other swaps flags.
     */
    private FormState(Parcel in) {
      isDictionariesLoaded = in.readByte() != 0;
      isDictionariesRequestDone = in.readByte() != 0;
      isDocumentNumberObtained = in.readByte() != 0;
      isDocumentNumberRequestDone = in.readByte() != 0;
      isDocumentLoaded = in.readByte() != 0;
      isDocumentRequestDone = in.readByte() != 0;
    }

    /**
     * Every accessor is synchronized on the FormState instance, so flag reads and writes from
     * different threads go through its lock.
     */
    public synchronized boolean isDictionariesLoaded()
    {
      return isDictionariesLoaded;
    }

    public synchronized boolean isDictionariesRequestDone()
    {
      return isDictionariesRequestDone;
    }

    public synchronized boolean isDocumentLoaded()
    {
      return isDocumentLoaded;
    }

    public synchronized boolean isDocumentNumberObtained()
    {
      return isDocumentNumberObtained;
    }

    public synchronized boolean isDocumentNumberRequestDone()
    {
      return isDocumentNumberRequestDone;
    }

    public synchronized boolean isDocumentRequestDone()
    {
      return isDocumentRequestDone;
    }

    public synchronized void setDictionariesLoaded(boolean isDictionariesLoaded)
    {
      this.isDictionariesLoaded = isDictionariesLoaded;
    }

    public synchronized void setDictionariesRequestDone(boolean isDictionariesRequestDone)
    {
      this.isDictionariesRequestDone = isDictionariesRequestDone;
    }

    public synchronized void setDocumentLoaded(boolean isDocumentLoaded)
    {
      this.isDocumentLoaded = isDocumentLoaded;
    }

    public synchronized void setDocumentNumberObtained(boolean isDocumentNumberObtained)
    {
      this.isDocumentNumberObtained = isDocumentNumberObtained;
    }

    public synchronized void setDocumentNumberRequestDone(boolean isDocumentNumberRequestDone)
    {
      this.isDocumentNumberRequestDone = isDocumentNumberRequestDone;
    }

    public synchronized void setDocumentRequestDone(boolean isDocumentRequestDone)
    {
      this.isDocumentRequestDone = isDocumentRequestDone;
    }

    @Override
    public int describeContents()
    {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeByte((byte) (isDictionariesLoaded ? 1 : 0));
      dest.writeByte((byte) (isDictionariesRequestDone ? 1 : 0));
      dest.writeByte((byte) (isDocumentNumberObtained ? 1 : 0));
      dest.writeByte((byte) (isDocumentNumberRequestDone ? 1 : 0));
      dest.writeByte((byte) (isDocumentLoaded ? 1 : 0));
      dest.writeByte((byte) (isDocumentRequestDone ? 1 : 0));
    }
  }
}
