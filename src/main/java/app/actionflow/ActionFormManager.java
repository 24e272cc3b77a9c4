/*
 * Coordinates one action flow at a time for MBSClient. startScenario and startDataWorker record a
 * requestCode and requestId and hand the work to client.notificationController.
 * deliverPendingResult and deliverErrors later answer only when their key equals that requestId. A
 * matching answer becomes a BottomSheetSettler in pendingResult, announced by a local
 * "PendingWorkResult" broadcast with no extras, so listeners must read the field. Forms launched
 * through registry or resultContract come back to onActivityResult, which turns a document-form
 * result into closeIntent and a scenario result into scenario.completed.
 */
package app.actionflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;

import app.action.ActionBuilder;
import app.action.DocumentUtils2;
import app.dispatch.MultiTaskRunnable;
import app.map.ListenerRegistry;
import app.banking.AccountRegistry;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import document.flow.BottomSheetSettler;

import java.util.ArrayList;

import app.broadcast.LocalBroadcastManager;

public final class ActionFormManager 
extends androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
implements ActivityResultCallback<ActivityResult>
{
    /**
     * Source of the notificationController that starts tasks and scenarios, and of the
     * session-expiry check applied to incoming errors.
     */
    public final MBSClient client;
    public final LocalBroadcastManager broadcastManager;
    public final ActionFormResultContract resultContract;
    public final Handler mainHandler;
    public final ActivityResultContract<Intent, ActivityResult> registry;
    /**
     * Built by onActivityResult from a document-form result: all extras of the result data plus
     * IS_OK. Each later such result replaces it.
     */
    public Intent closeIntent;
    public ListenerRegistry pendingWork;
    /**
     * Set by startScenario and startDataWorker, and reset to 0 when resultContract launches a
     * scenario form.
     */
    public int requestCode;
    /**
     * deliverPendingResult and deliverErrors drop any answer whose key differs from this; while it
     * is null, no key matches.
     */
    public String requestId;
    /**
     * Stored when resultContract builds its launch intent; onActivityResult marks it completed
     * when the scenario form returns.
     */
    public volatile ActionScenario scenario;
    /**
     * Null from each new start until a matching answer arrives. It is volatile, so a read from
     * another thread sees the latest settler.
     */
    public volatile BottomSheetSettler pendingResult;
    
    public ActionFormManager(final MBSClient client) {
        super();
        this.client = client;
        this.broadcastManager = LocalBroadcastManager.getInstance(client);
        // The contract is given this manager so its createIntent can store the scenario and clear
        // the request state here.
        this.resultContract = new ActionFormResultContract(this);
        // Starts a document form as given; as resultContract's, its result always carries an intent,
        // marked IS_DOCUMENT_FORM_FINISHED (the forms set RESULT_OK with none).
        this.registry = new ActivityResultContract<Intent, ActivityResult>() {
            @Override
            public Intent createIntent(final Context context, final Intent input) {
                return input;
            }

            @Override
            public ActivityResult parseResult(final int n, final Intent intent) {
                // Copying leaves the returned intent unchanged, and a null result still gets an
                // intent so the flag can be read.
                final Intent intent2 = intent != null ? new Intent(intent) : new Intent();
                intent2.putExtra("IS_DOCUMENT_FORM_FINISHED", true);
                return new ActivityResult(n, intent2);
            }
        };
        // Bound to the main looper, so the runnable from onFragmentStarted is queued on the main
        // thread rather than run inside the callback.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    public void deliverPendingResult(final Object result, final String str) {
        // str must not be null. An answer for an older or foreign request is ignored and leaves
        // pendingResult as it was.
        if (!str.equals(this.requestId)) {
            return;
        }
        // Success: the settler gets the current requestCode, true, the result and no bundle.
        this.pendingResult = new BottomSheetSettler(this.requestCode, true, result, (Bundle)null);
        // The broadcast has no extras; receivers learn the outcome from pendingResult.
        final Intent intent = new Intent("PendingWorkResult");
        this.broadcastManager.sendBroadcast(intent);
    }
    
    public void deliverErrors(final String str, final ArrayList list) {
        // Same key check as deliverPendingResult.
        if (!str.equals(this.requestId)) {
            return;
        }
        final String joinErrorMessages = DocumentUtils2.joinErrorMessages(list);
        final String joinErrorTexts = DocumentUtils2.joinErrorTexts(list);
        // When the joined errors show an expired session, nothing is stored or broadcast for this
        // request.
        if (this.client.sessionExpiryChecker.isSessionExpired(joinErrorMessages, joinErrorTexts)) {
            return;
        }
        final Bundle c = android.support.v4.media.session.e_2.c("ErrorCode", joinErrorMessages, "Errors", joinErrorTexts);
        // Failure: false and no result, with the bundle built from the joined messages and texts.
        this.pendingResult = new BottomSheetSettler(this.requestCode, false, (Object)null, c);
        final Intent intent = new Intent("PendingWorkResult");
        this.broadcastManager.sendBroadcast(intent);
    }
    
    @Override
    public void onFragmentStarted(final androidx.fragment.app.FragmentManager fragmentManager, final Fragment fragment) {
        onFragmentStarted(fragment);
    }

    /**
     * Posting defers the runnable until the lifecycle callback has returned. The runnable receives
     * this manager and the fragment's activity.
     */
    public void onFragmentStarted(final Fragment appStarter) {
        final FragmentActivity s = appStarter.getActivity();
        this.mainHandler.post(new MultiTaskRunnable(20, this, s));
    }
    
    @Override
    public void onActivityResult(final ActivityResult o) {
        final ActivityResult activityResult = (ActivityResult)o;
        // Results without data or extras are ignored. Both contracts here always attach a flag
        // extra, so their results pass this check.
        if (activityResult.getData() == null) {
            return;
        }
        if (activityResult.getData().getExtras() == null) {
            return;
        }
        // A document-form result replaces closeIntent with a DocumentFormClosed intent that
        // carries the form's extras.
        if (activityResult.getData().getExtras().getBoolean("IS_DOCUMENT_FORM_FINISHED")) {
            (this.closeIntent = new Intent("DocumentFormClosed")).putExtras(activityResult.getData());
            // IS_OK is true only when the result code equals -1.
            this.closeIntent.putExtra("IS_OK", activityResult.getResultCode() == Activity.RESULT_OK);
        }
        // A scenario result marks the current scenario completed and is ignored when no scenario
        // is set. The two flags are checked separately, so a result carrying both does both.
        if (activityResult.getData().getExtras().getBoolean("IS_ACTION_SCENARIO_FINISHED") && this.scenario != null) {
            if (!this.scenario.completed) {
                this.scenario.completed = true;
            }
        }
    }
    
    /**
     * Starts a worker of the running action flow (the e-token confirmation steps): its result comes
     * back here under key (deliverPendingResult, deliverErrors) as the pending result.
     */
    public void startDataWorker(final String key, final int requestCode, final Bundle bundle) {
        // Cleared first so that a settler from an earlier request cannot be read as this one's.
        this.pendingResult = null;
        this.requestCode = requestCode;
        // The key given here is the one the worker's answer must carry.
        this.requestId = key;
        // As startScenario's: the task replies to this manager, not to a screen's broadcast.
        bundle.putBoolean("IS_FROM_ACTION_MANAGER", true);
        // The caller's bundle is sent as modified above; it is not copied.
        this.client.notificationController.startTask(key, requestCode, bundle);
    }

    public void startScenario(final String pScenario, final int requestCode, final Bundle bundle) {
        // These reset values are overwritten at once below.
        this.requestCode = 0;
        this.requestId = null;
        this.pendingResult = null;
        this.requestCode = requestCode;
        // Unlike startDataWorker, the id comes from makeUniqueId applied to the scenario name
        // rather than from the caller.
        this.requestId = ActionBuilder.makeUniqueId(pScenario);
        final MBSClient client = this.client;
        final AccountRegistry signConfig = (AccountRegistry) client.notificationController.accountRegistry;
        // The flag is put first and the caller's bundle is added after it, so a caller value under
        // IS_FROM_ACTION_MANAGER replaces the flag. The caller's bundle itself stays unchanged.
        final Bundle bundle2 = new Bundle();
        bundle2.putBoolean("IS_FROM_ACTION_MANAGER", true);
        bundle2.putAll(bundle);
        // The registry is cast to AccountRegistry above; a registry of another type throws
        // ClassCastException before the scenario opens.
        client.notificationController.openScenario(null, this.requestId, signConfig, this.requestCode, bundle2);
    }
}
