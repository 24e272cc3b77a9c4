/*
 * Packs many unrelated deferred actions into one Runnable. The constructor stores a task id and
 * two untyped objects, and run() switches on the id, casts both objects to the types that branch
 * expects, and performs the action once. Many branches are presenter callbacks that push a result
 * or error into a view only while the presenter still holds one, so a screen that has gone away
 * ignores late results. Other branches deliver a font, broadcast a finished action scenario,
 * complete a future or task source, set up a worker thread before running its task, register
 * providers, or finish a scheduled job. Nothing ties the task id to the object types except the
 * casts inside each case.
 */
package app.dispatch;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.application.UIDrawerService;
import com.valritix.mbcphone.dialogs.SingleButtonAlertDialogFragment;
import com.valritix.mbcphone.elbetor.PCOfflineConfirmPresenter;
import com.valritix.mbcphone.screen.model.common.DocumentCurrency;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.ExchangeRatesDocumentResponse;
import com.valritix.mbcphone.screen.news.NewsDetailActivity;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;
import com.valritix.mbcphone.view.styled.StyledSwipeRefreshLayout;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import account.details.PreviewFragment;

import app.action.ActionBuilder;
import app.actionflow.ActionFormManager;
import app.auth.AuthAwareActivity;
import app.auth.LoginPresenter;
import app.auth.listeners.ServiceDispatcher;
import app.auth.listeners.ThemedBaseActivity;
import app.banking.FormState;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;
import app.dispatch2.ActionDispatcher;
import app.localization.ui.LanguagesFragment;
import app.localization.ui.LanguagesView;
import app.localization.ui.LocalizationPresenter;
import app.mydevices.DevicesAdapter;
import app.mydevices.DevicesView;
import app.mydevices.MyDevicesFragment;
import app.mydevices.MyDevicesPresenter;
import app.news.NewsDetailPresenter;
import app.news.NewsDetailView;
import app.news.NewsListAdapter;
import app.news.NewsListFragment;
import app.news.NewsListPresenter;
import app.news.NewsView;
import app.offices.OfficesFragment;
import app.offices.OfficesLoader;
import app.offices.ToggleGroupField;
import app.elbetor.ConfirmPresenterCallback;
import app.resources2.StringIds;
import app.settings.SettingsFragment;
import app.settings.SettingsPresenter;
import app.settings.SettingsView;
import app.signin.ScreenPresenter;
import app.signin.SignInFragment;
import app.task.BaseTask;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import capture.CaptureCallback;

import components.LoginState;
import components.ProviderSet;

import concurrent.DelegatingFuture;
import concurrent.PrioritizedThreadFactory;

import androidx.core.content.res.ResourcesCompat;

import document.flow.DocumentAction;
import document.flow.FormMode;
import document.flow.SelectionMode;

import exchangerate.ExchangeRateFragment;
import exchangerate.ExchangeRatesLoader;
import exchangerate.AccountListField;

import files.FileUtils;

import futures.BaseFuture;

import app.host.HostActivity;


import providers.ValueProvider;

import authui.AuthDialogHolder;
import com.journeyapps.barcodescanner.BarcodeResult;

import services.FcmLifecycleCallbacks;
import app.mbc.screens.MultiHolder;
import app.values.ValueSource;

import sms.login.SmsLoginFragment;
import sms.login.SmsLoginPresenter;
import sms.login.AuthView;

import strictmode.FragmentStrictMode;
import strictmode.FragmentStrictPolicy;
import strictmode.FragmentViolation;

import com.google.android.gms.tasks.TaskCompletionSource;

import androidx.transition.TransitionManager;

/**
 * Runs one of several small tasks, selected by {@code taskId}, on the two stored arguments.
 */
public final class MultiTaskRunnable implements Runnable {

    /**
     * Selects the branch in run(). Ids without their own case, including 1 and 24, do nothing.
     */
    public final int taskId;

    /**
     * Receiver of the action, whose required type depends on taskId: a FontCallback for id 0, a
     * presenter or loader for the view-update ids, a Callable for id 26.
     */
    public final Object target;

    /**
     * Payload handed to the action, such as a Typeface, DocumentError, list, Uri or Runnable. Ids
     * 15, 18 and 19 accept null here, while most other branches dereference it.
     */
    public final Object argument;

    /**
     * Nothing is checked at construction. A target or argument of the wrong type shows up only
     * when run() executes, as a ClassCastException.
     */
    public MultiTaskRunnable(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskId = this.taskId;
        Object target = this.target;
        Object argument = this.argument;
        switch (taskId) {
            case 0:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
                return;
            case 2: {
                FragmentViolation fragmentViolation = (FragmentViolation) argument;
                FragmentStrictPolicy fragmentStrictPolicy = FragmentStrictMode.DEFAULT_POLICY;
                // A null violation fails this check first. Otherwise the violation itself is
                // thrown and propagates out of run() on whatever thread executes this Runnable.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentViolation, "$violation");
                throw fragmentViolation;
            }
            case 3: {
                BaseTask baseTask = (BaseTask) target;
                Activity activity = (AppCompatActivity) argument;
                int i10 = UIDrawerService.DEFAULT_TASK_ID;
                // The status is set before the task is handed to the UI thread, so the task
                // already sees the new status when it runs there.
                baseTask.setStatus(120);
                activity.runOnUiThread(baseTask);
                return;
            }
            case 4: {
                PCOfflineConfirmPresenter pCOfflineConfirmPresenter = (PCOfflineConfirmPresenter) target;
                Bundle bundle = (Bundle) argument;
                AppCompatActivity hostActivity = (AppCompatActivity) pCOfflineConfirmPresenter.fragment.getActivity();
                ConfirmPresenterCallback confirmPresenterCallback = new ConfirmPresenterCallback(pCOfflineConfirmPresenter, 0);
                // Any dialog already shown under this tag is removed first, so this path never
                // stacks two waiting dialogs. The new dialog reuses the tag so the next call can
                // find and replace it.
                DialogHelper.removeDialog(hostActivity, "PCWaitingDialog");
                SingleButtonAlertDialogFragment alertDialogFragment2 = new SingleButtonAlertDialogFragment();
                alertDialogFragment2.setArguments(bundle);
                // The callback links the dialog's single button back to this presenter. It is
                // assigned as a field on this instance, not placed in the arguments bundle.
                alertDialogFragment2.listener = confirmPresenterCallback;
                alertDialogFragment2.show(hostActivity.getSupportFragmentManager(), "PCWaitingDialog");
                return;
            }
            case 5: {
                MultiHolder multiHolder = (MultiHolder) target;
                DocumentError documentError = (DocumentError) argument;
                AuthAwareActivity authAwareActivity = (AuthAwareActivity) multiHolder.first;
                // The error is forwarded only while the holder has an activity, and the cast
                // requires that activity to be an AuthActivity.
                if (authAwareActivity != null) {
                    ((AuthActivity) authAwareActivity).handleDocumentError(documentError);
                }
                return;
            }
            case 6: {
                LoginPresenter loginPresenter = (LoginPresenter) target;
                DocumentError documentError2 = (DocumentError) argument;
                AuthAwareActivity authAwareActivity2 = loginPresenter.router;
                // Same forwarding as id 5, except that the activity comes from the presenter's
                // router field.
                if (authAwareActivity2 != null) {
                    ((AuthActivity) authAwareActivity2).handleDocumentError(documentError2);
                }
                return;
            }
            case 7: {
                ScreenPresenter screenPresenter = (ScreenPresenter) target;
                String str = (String) argument;
                SignInFragment signInFragment = (SignInFragment) screenPresenter.view;
                signInFragment.getClass();
                // A null or empty link shows a short localized toast instead. Any other string is
                // parsed as a Uri and opened with an ACTION_VIEW intent, so an http address goes
                // to whatever app handles it.
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(signInFragment.getActivity(), Localization.getLocalizedString(signInFragment.getContext(), StringIds.newsEmptyMessage), Toast.LENGTH_SHORT).show();
                } else {
                    signInFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                }
                return;
            }
            case 8: {
                SmsLoginPresenter smsLoginPresenter = (SmsLoginPresenter) target;
                String buttonText = (String) argument;
                AuthView smsLoginView = smsLoginPresenter.view;
                // Skipped when the presenter has no view, so text that arrives after the screen is
                // gone is dropped.
                if (smsLoginView != null) {
                    ((StyledMaterialButton) ((SmsLoginFragment) smsLoginView).binding.displayItems).setText(buttonText);
                }
                return;
            }
            case 9: {
                ExchangeRatesLoader exchangeRatesLoader = (ExchangeRatesLoader) target;
                String errorMessage = (String) argument;
                AccountListField exchangeRatesView = (AccountListField) exchangeRatesLoader.listeners;
                // With a view attached, the refresh spinner is stopped only if it is running, and
                // then the empty text replaces the rates layout. The alert appears only when the
                // message has text; a null or empty message just leaves the empty state.
                if (exchangeRatesView != null) {
                    SwipeRefreshLayout swipeRefreshLayout = (StyledSwipeRefreshLayout) ((ExchangeRateFragment) exchangeRatesView).binding.swipeRefreshLayout;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    ExchangeRateFragment exchangeRateFragment = (ExchangeRateFragment) ((AccountListField) exchangeRatesLoader.listeners);
                    ((StyledAppCompatTextView) exchangeRateFragment.binding.emptyText).setVisibility(View.VISIBLE);
                    ((LinearLayout) exchangeRateFragment.binding.ratesLayout).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        DialogHelper.showAlertDialog(((ExchangeRateFragment) ((AccountListField) exchangeRatesLoader.listeners)).getContext(), errorMessage, null, null);
                    }
                }
                return;
            }
            case 10: {
                ExchangeRatesLoader exchangeRatesLoader2 = (ExchangeRatesLoader) target;
                ExchangeRatesDocumentResponse exchangeRatesDocumentResponse = (ExchangeRatesDocumentResponse) argument;
                AccountListField exchangeRatesView2 = (AccountListField) exchangeRatesLoader2.listeners;
                if (exchangeRatesView2 != null) {
                    List<DocumentCurrency> list = exchangeRatesDocumentResponse.items;
                    ((ExchangeRateFragment) exchangeRatesView2).adapter.setRates(list);
                    SwipeRefreshLayout swipeRefreshLayout2 = (StyledSwipeRefreshLayout) ((ExchangeRateFragment) ((AccountListField) exchangeRatesLoader2.listeners)).binding.swipeRefreshLayout;
                    if (swipeRefreshLayout2.isRefreshing()) {
                        swipeRefreshLayout2.setRefreshing(false);
                    }
                    List<DocumentCurrency> list2 = exchangeRatesDocumentResponse.items;
                    // For example, three currencies hide the empty text and show the rates layout,
                    // while a null or zero-length list does the reverse.
                    if (list2 != null && !list2.isEmpty()) {
                        ExchangeRateFragment exchangeRateFragment3 = (ExchangeRateFragment) ((AccountListField) exchangeRatesLoader2.listeners);
                        ((StyledAppCompatTextView) exchangeRateFragment3.binding.emptyText).setVisibility(View.GONE);
                        ((LinearLayout) exchangeRateFragment3.binding.ratesLayout).setVisibility(View.VISIBLE);
                    } else {
                        ExchangeRateFragment exchangeRateFragment2 = (ExchangeRateFragment) ((AccountListField) exchangeRatesLoader2.listeners);
                        ((StyledAppCompatTextView) exchangeRateFragment2.binding.emptyText).setVisibility(View.VISIBLE);
                        ((LinearLayout) exchangeRateFragment2.binding.ratesLayout).setVisibility(View.GONE);
                    }
                }
                return;
            }
            case 11: {
                OfficesLoader officesLoader = (OfficesLoader) target;
                Location location = (Location) argument;
                ToggleGroupField officesView = officesLoader.listener;
                // The location is forwarded only while the offices screen is attached.
                if (officesView != null) {
                    ((OfficesFragment) officesView).onLocationReceived(location);
                }
                return;
            }
            case 12: {
                NewsDetailPresenter newsDetailPresenter = (NewsDetailPresenter) target;
                String message = (String) argument;
                NewsDetailView newsDetailView = newsDetailPresenter.view;
                if (newsDetailView != null) {
                    // The view is cast to its activity, which is then used as the context for the
                    // alert.
                    DialogHelper.showAlertDialog((NewsDetailActivity) newsDetailView, message, null, null);
                }
                return;
            }
            case 13: {
                NewsDetailPresenter newsDetailPresenter2 = (NewsDetailPresenter) target;
                File file = (File) argument;
                NewsDetailView newsDetailView2 = newsDetailPresenter2.view;
                if (newsDetailView2 != null) {
                    // The file is opened only while the detail screen still exists, with the
                    // activity as context; a detached presenter drops it.
                    FileUtils.openFile((NewsDetailActivity) newsDetailView2, file);
                }
                return;
            }
            case 14: {
                NewsListPresenter newsListPresenter = (NewsListPresenter) target;
                List list3 = (List) argument;
                NewsView newsListView = newsListPresenter.view;
                if (newsListView != null) {
                    NewsListAdapter newsListAdapter = ((NewsListFragment) newsListView).adapter;
                    // The adapter takes the new list and redraws everything. The empty label is
                    // then shown for zero items and hidden otherwise.
                    newsListAdapter.newsItems = list3;
                    newsListAdapter.notifyDataSetChanged();
                    if (list3.size() == 0) {
                        ((StyledAppCompatTextView) ((NewsListFragment) newsListPresenter.view).binding.e).setVisibility(View.VISIBLE);
                    } else {
                        ((StyledAppCompatTextView) ((NewsListFragment) newsListPresenter.view).binding.e).setVisibility(View.GONE);
                    }
                }
                return;
            }
            case 15: {
                SettingsPresenter settingsPresenter = (SettingsPresenter) target;
                List list4 = (List) argument;
                if (settingsPresenter.view != null) {
                    int count = 0;
                    // A null list counts as zero, so the label reads "0", while a list of four
                    // items shows "4".
                    if (list4 != null) {
                        count = list4.size();
                    }
                    SettingsView settingsView = settingsPresenter.view;
                    String valueOf = String.valueOf(count);
                    SettingsFragment settingsFragment = (SettingsFragment) settingsView;
                    // The delayed transition starts before setText, so the change to the container
                    // layout is animated.
                    TransitionManager.beginDelayedTransition((RelativeLayout) settingsFragment.binding.containerLayout, null);
                    ((StyledAppCompatTextView) settingsFragment.binding.countText).setText(valueOf);
                }
                return;
            }
            case 16: {
                LocalizationPresenter localizationPresenter = (LocalizationPresenter) target;
                DocumentError documentError3 = (DocumentError) argument;
                LanguagesView languagesView = localizationPresenter.view;
                if (languagesView != null) {
                    String errorMessage = documentError3.message.text;
                    // The error's message text is shown as a toast, and the screen's refresh
                    // indicator is then stopped.
                    DialogHelper.showToast(((LanguagesFragment) languagesView).getActivity(), errorMessage);
                    ((LanguagesFragment) localizationPresenter.view).setRefreshing2(false);
                }
                return;
            }
            case 17: {
                MyDevicesPresenter myDevicesPresenter = (MyDevicesPresenter) target;
                DocumentError documentError4 = (DocumentError) argument;
                DevicesView devicesView = myDevicesPresenter.view;
                if (devicesView != null) {
                    String message = documentError4.message.text;
                    // On failure the screen is put in its no-devices state: the spinner is
                    // stopped, the empty label is shown and the bind button is hidden.
                    DialogHelper.showAlertDialog(((MyDevicesFragment) devicesView).getContext(), message, null, null);
                    ((MyDevicesFragment) myDevicesPresenter.view).setRefreshing(false);
                    ((MyDevicesFragment) myDevicesPresenter.view).setNoDevicesVisible(true);
                    ((MyDevicesFragment) myDevicesPresenter.view).setBindButtonVisible(false);
                }
                return;
            }
            case 18: {
                MyDevicesPresenter myDevicesPresenter2 = (MyDevicesPresenter) target;
                List list5 = (List) argument;
                DevicesView devicesView2 = myDevicesPresenter2.view;
                if (devicesView2 != null) {
                    DevicesAdapter devicesAdapter = ((MyDevicesFragment) devicesView2).adapter;
                    // The adapter is emptied and redrawn, then emptied again and refilled with the
                    // new list and the presenter's current identifier. A null list leaves it
                    // empty.
                    devicesAdapter.devices.clear();
                    devicesAdapter.notifyDataSetChanged();
                    DevicesView devicesView3 = myDevicesPresenter2.view;
                    String currentImei = myDevicesPresenter2.currentImei;
                    DevicesAdapter devicesAdapter2 = ((MyDevicesFragment) devicesView3).adapter;
                    ArrayList list6 = devicesAdapter2.devices;
                    list6.clear();
                    if (list5 != null) {
                        list6.addAll(list5);
                    }
                    devicesAdapter2.currentImei = currentImei;
                    devicesAdapter2.notifyDataSetChanged();
                    ((MyDevicesFragment) myDevicesPresenter2.view).setRefreshing(false);
                    DevicesView devicesView4 = myDevicesPresenter2.view;
                    ((MyDevicesFragment) devicesView4).setNoDevicesVisible(list5 == null || list5.size() == 0);
                    DevicesView devicesView5 = myDevicesPresenter2.view;
                    ((MyDevicesFragment) devicesView5).setBindButtonVisible(list5 == null || list5.size() == 0);
                }
                return;
            }
            case 19: {
                Context context = (Context) target;
                Uri uri = (Uri) argument;
                // The target directory is prepared even when nothing ends up being copied.
                FileUtils.prepareDirectory(context, "photo_payment");
                String extension = null;
                // The extension comes from the content's MIME type, so image/jpeg gives jpg. A
                // null uri, an unknown MIME type or one with no mapped extension leaves it null,
                // and the copy is skipped.
                if (uri != null) {
                    String mimeType = FileUtils.getMimeType(context, uri);
                    if (mimeType != null) {
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    }
                }
                if (!TextUtils.isEmpty(extension)) {
                    // The copy is named file_from_device plus the extension, so copies of the same
                    // type share one name in that directory.
                    FileUtils.copyToDirectory(context, uri, "file_from_device." + extension, "photo_payment");
                }
                return;
            }
            case 20: {
                ActionFormManager actionFormManager = (ActionFormManager) target;
                Activity activity = (Activity) argument;
                actionFormManager.getClass();
                boolean canShowResult = false;
                // An initialized HostActivity never shows the result. Any other activity needs a
                // ready client, or the pending "NeedToReadMessagesFromBank" flag, and must be a
                // regular screen that is not closing (the action's own screen, finished with the
                // result, leaves it to the screen under it).
                if (!(activity instanceof HostActivity ? ((ThemedBaseActivity) ((HostActivity) activity)).initialized : false)) {
                    MBSClient mBSClient = actionFormManager.client;
                    boolean needToReadMessages;
                    if (mBSClient.isReady()) {
                        needToReadMessages = true;
                    } else {
                        needToReadMessages = mBSClient.notificationController != null && mBSClient.notificationController.w()
                                && ((FormState) mBSClient.notificationController.c).extras.getBoolean("NeedToReadMessagesFromBank");
                    }
                    canShowResult = needToReadMessages && PushUtils.isRegularScreen(activity) && !activity.isFinishing();
                }
                // When showing is not allowed nothing else runs: both the pending close broadcast
                // and the scenario wait for a later run.
                if (!canShowResult) {
                    return;
                }
                Intent intent = actionFormManager.closeIntent;
                // The pending close broadcast is sent once and then cleared, so a later run does
                // not send it again. The preview dialog is removed along with it.
                if (intent != null) {
                    actionFormManager.broadcastManager.sendBroadcast(intent);
                    actionFormManager.closeIntent = null;
                    DialogHelper.removeDialog((AppCompatActivity) activity, PreviewFragment.PREVIEW_TAG);
                }
                // An absent or unfinished scenario stops here and is kept, so a later run after it
                // completes can still deliver it.
                if (actionFormManager.scenario == null || !actionFormManager.scenario.completed) {
                    return;
                }
                AppCompatActivity resultActivity = (AppCompatActivity) activity;
                // Every completed scenario is broadcast as ActionResult, with the scenario as an
                // extra, before any form-specific follow-up.
                Intent intent2 = new Intent("ActionResult");
                intent2.putExtra("ACTION_SCENARIO", actionFormManager.scenario);
                actionFormManager.broadcastManager.sendBroadcast(intent2);
                // For a single-document view form other than FreeDocToBank, the preview is dropped
                // when the action is allowed. Otherwise the document's view form is reopened, but
                // only if no preview is showing or a signature can be removed.
                if (actionFormManager.scenario.selectionMode == SelectionMode.SINGLE_DOCUMENT
                        && actionFormManager.scenario.formMode == FormMode.VIEW_FORM
                        && !"FreeDocToBank".equals(actionFormManager.scenario.scenarioId)) {
                    if (ActionBuilder.isActionAllowed(actionFormManager.scenario)) {
                        DialogHelper.removeDialog(resultActivity, PreviewFragment.PREVIEW_TAG);
                    } else if (!DialogHelper.isDialogShowing(resultActivity, PreviewFragment.PREVIEW_TAG) || ActionBuilder.canRemoveSign(actionFormManager.scenario)) {
                        // The bundle, built from ActionID and VIEW, also gets the record id and
                        // the document type. PaymentOrder adds its payment type, and a
                        // SystemFastPayQR scenario titled RENAME adds the QR-mode flag.
                        Bundle bundle2 = android.support.v4.media.session.e_2.b("ActionID", "VIEW");
                        bundle2.putString("BankRecordID", actionFormManager.scenario.document.bankRecordId);
                        bundle2.putString("DocumentType", actionFormManager.scenario.scenarioId);
                        if ("PaymentOrder".equals(actionFormManager.scenario.scenarioId)) {
                            // The cast relies on a PaymentOrder scenario always carrying a
                            // PaymentOrder document.
                            bundle2.putInt("PaymentType", ((PaymentOrder) actionFormManager.scenario.document).paymentType);
                        } else if ("SystemFastPayQR".equals(actionFormManager.scenario.scenarioId) && "RENAME".equals(actionFormManager.scenario.title)) {
                            bundle2.putBoolean("IS_QR_CODE_MODE", true);
                        }
                        u0_2.M(resultActivity, bundle2, actionFormManager.scenario.scenarioId);
                    }
                } else if (actionFormManager.scenario.selectionMode == SelectionMode.SINGLE_DOCUMENT
                        && actionFormManager.scenario.formMode == FormMode.EDIT_FORM
                        && actionFormManager.scenario.containsAction(DocumentAction.PUT)) {
                    // A single-document edit form whose actions include PUT only marks the
                    // activity's result as RESULT_OK.
                    resultActivity.setResult(Activity.RESULT_OK);
                }
                // Clearing the scenario means its result is delivered once. A later run returns at
                // the completed check above.
                actionFormManager.scenario = null;
                return;
            }
            case 21: {
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                int i11 = JobInfoSchedulerService.a;
                // Passing false tells the scheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            }
            case 22: {
                LoginState loginState = (LoginState) target;
                ValueProvider valueProvider = (ValueProvider) argument;
                // Allows only one provide: the check runs before the lock, and then, under the
                // lock, the pending dispatcher is taken and cleared and the provider installed.
                // Code that also synchronizes on the state sees both changes together.
                if (loginState.provider != LoginState.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ServiceDispatcher serviceDispatcher;
                synchronized (loginState) {
                    serviceDispatcher = loginState.dispatcher;
                    loginState.dispatcher = null;
                    loginState.provider = valueProvider;
                }
                // getClass() only dereferences the dispatcher taken above, so a dispatcher that
                // was already null throws NullPointerException here.
                serviceDispatcher.getClass();
                return;
            }
            case 23: {
                ProviderSet providerSet = (ProviderSet) target;
                ValueProvider valueProvider2 = (ValueProvider) argument;
                Object value = valueProvider2;
                synchronized (providerSet) {
                    Set set;
                    // Before values exists, the provider itself is queued in providers. Once
                    // values exists, the provider is resolved at once with get() and its result is
                    // added instead. Both paths hold the set's lock, so get() runs while it is
                    // held.
                    if (providerSet.values == null) {
                        set = providerSet.providers;
                    } else {
                        set = providerSet.values;
                        value = valueProvider2.get();
                    }
                    set.add(value);
                }
                return;
            }
            case 25: {
                PrioritizedThreadFactory threadFactory = (PrioritizedThreadFactory) target;
                Runnable runnable = (Runnable) argument;
                // Priority and strict-mode policy apply to the calling thread, so this must run on
                // the factory's new thread before the wrapped runnable. A null policy leaves the
                // thread's current policy in place.
                Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            }
            case 26: {
                Callable callable = (Callable) target;
                ActionDispatcher actionDispatcher = (ActionDispatcher) argument;
                try {
                    // A null result is swapped for NULL_VALUE so that the compare-and-set from
                    // null can tell a null result apart from no result. The set succeeds only if
                    // the future holds no value yet, and only then does complete() run.
                    Object call = callable.call();
                    DelegatingFuture delegatingFuture = (DelegatingFuture) actionDispatcher.target;
                    int i13 = DelegatingFuture.DEFAULT_STATE;
                    delegatingFuture.getClass();
                    if (call == null) {
                        call = BaseFuture.NULL_VALUE;
                    }
                    if (BaseFuture.ATOMIC_HELPER.casValue(delegatingFuture, null, call)) {
                        BaseFuture.complete(delegatingFuture);
                    }
                } catch (Exception e8) {
                    // Any Exception from call() fails the dispatcher through setError instead of
                    // escaping run().
                    actionDispatcher.setError(e8);
                }
                return;
            }
            case 27: {
                FcmLifecycleCallbacks callbacks = (FcmLifecycleCallbacks) target;
                Intent intent3 = (Intent) argument;
                callbacks.getClass();
                // The intent is handed to a static processor; the instance is only dereferenced
                // first.
                FcmLifecycleCallbacks.process(intent3);
                return;
            }
            case 28: {
                ValueSource valueSource = (ValueSource) target;
                TaskCompletionSource completer = (TaskCompletionSource) argument;
                valueSource.getClass();
                try {
                    // The value is read on the thread running this task. Any Exception from
                    // getValue() fails the task source instead of escaping run().
                    completer.setResult(valueSource.getValue());
                } catch (Exception e9) {
                    completer.setException(e9);
                }
                return;
            }
            // zxing-android-embedded's capture manager (returning a scan result) was merged in here; the app never builds it.
        }
    }
}
