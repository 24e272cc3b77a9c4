/*
 * Provides the shared flow for offline confirmation presenters attached to a fragment. On its
 * first call, draw() starts a data worker whose id, together with this presenter, is tagged on the
 * fragment view. Worker responses come back through onSaveState, and errors through restoreState.
 * A "start_offline" response starts polling, and a "check_offline" response with a confirmed or
 * cancelled flag ends the flow through onSuccess or a cancel tooltip. Polling stops on pause and
 * restarts on resume while in CHECK. Subclasses fill the request extras and may replace the worker
 * id, the waiting UI and the outcome hooks.
 */
package com.valritix.mbcphone.elbetor;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.ActionBuilder;
import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dispatch.MultiTaskRunnable;
import app.elbetor.AuthPresenter;
import app.elbetor.ConfirmCallback;
import app.elbetor.ConfirmPresenterCallback;
import app.elbetor.ConfirmState;
import app.elbetor.PresenterCheckTask;
import app.elbetor.StateSaver;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import com.valritix.mbcphone.application.MBSClient;

import java.util.Timer;

/**
 * Base for offline ElbeTor confirmation. The state goes EMPTY -> START (worker started) ->
 * CHECK (polling) -> SUCCESS, CANCEL or FAILED. Subclasses provide request extras and react to the
 * outcome.
 */
public abstract class PCOfflineConfirmPresenter implements StateSaver, AuthPresenter, ConfirmCallback, LifecycleEventObserver {

    public final BaseFragment fragment;
    public final AccountRegistry bridge;
    /**
     * Marked volatile so a state written on one thread is visible to the others that read it.
     */
    public volatile ConfirmState state;
    public Timer timer;
    public String dataWorker;
    public Bundle extras;
    /**
     * The default is 124 and is passed to startDataWorker. A subclass may change it after super()
     * returns and before draw().
     */
    public int timeoutCode;

    public PCOfflineConfirmPresenter(@NonNull BaseFragment fragment, @NonNull AccountRegistry bridge, @Nullable Bundle bundle) {
        this.fragment = fragment;
        this.bridge = bridge;
        state = bundle != null ? (ConfirmState) bundle.getSerializable("STATE") : ConfirmState.EMPTY;
        timeoutCode = 124;
        // Registered at construction, so ON_RESUME and ON_PAUSE reach onStateChanged.
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public final void onSaveState(@NonNull Bundle bundle) {
        // Responses are handled only while waiting, so a late or repeated response after SUCCESS,
        // CANCEL or FAILED is ignored.
        if (state != ConfirmState.START && state != ConfirmState.CHECK) {
            return;
        }
        String action = bundle.getString("PC_ACTION");
        switch (action) {
            case "start_offline":
                hideWaitingDialog();
                // CHECK is set before polling starts, so a draw() after recreation shows the
                // prompt and does not start a second worker.
                state = ConfirmState.CHECK;
                // Poll the confirmation status every 3 seconds
                timer = new Timer();
                timer.schedule(new PresenterCheckTask(this, 1), 500, 3000);
                showElbeTorMessage();
                break;
            case "check_offline":
                boolean confirmed = bundle.getBoolean("ElbeTorConfirmed");
                boolean cancelled = bundle.getBoolean("ElbeTorCanceled");
                // A check with neither flag set leaves the state at CHECK and polling continues.
                if (confirmed || cancelled) {
                    state = confirmed ? ConfirmState.SUCCESS : ConfirmState.CANCEL;
                    // The dialog tagged "PCWaitingDialog" is removed before either outcome is
                    // shown.
                    DialogHelper.removeDialog((AppCompatActivity) fragment.getActivity(), "PCWaitingDialog");
                    if (confirmed) {
                        onSuccess(bundle);
                    } else {
                        String message = Localization.getLocalizedString(fragment.getContext(), StringIds.elbeTorCancelOperation);
                        Bundle options = new Bundle();
                        options.putString("Title", Localization.getLocalizedString(fragment.getContext(), StringIds.cancel));
                        DialogHelper.showTooltipWithExtras((AppCompatActivity) (this.fragment.getActivity()), message, options, new ConfirmPresenterCallback(this, 2));
                    }
                }
                break;
        }
    }

    public void setDataWorker(String action) {
        // Example: "start_offline" is appended to the worker prefix, and the joined string goes
        // through makeUniqueId.
        dataWorker = ActionBuilder.makeUniqueId("com.valritix.mbcphone.threads.worker.ElbeTorConfirmDataWorker.".concat(action));
    }

    @Override
    public final void draw() {
        // Only EMPTY starts a worker. START draws nothing while the waiting dialog is up, and
        // repeated draws never launch a second request.
        if (state == ConfirmState.EMPTY) {
            state = ConfirmState.START;
            showWaitingDialog();
            setDataWorker("start_offline");
            fragment.getView().setTag(dataWorker);
            fragment.getView().setTag(ViewIds.PresenterObjectTag, this);
            // A fresh Bundle is used for each start, and fillRequestExtras writes into it, so it
            // must run after this line and before startDataWorker.
            extras = new Bundle();
            extras.putString("PC_ACTION", "start_offline");
            fillRequestExtras("start_offline");
            MBSClient.instance.notificationController.startDataWorker(fragment, dataWorker, bridge, timeoutCode, extras);
        } else if (state == ConfirmState.CHECK) {
            showElbeTorMessage();
        }
    }

    public void showWaitingDialog() {
        DialogHelper.showDefaultDialog((AppCompatActivity) fragment.getActivity());
    }

    public void hideWaitingDialog() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) fragment.getActivity());
    }

    /**
     * The base class only stops polling. Subclasses that override this call cancelTimer
     * themselves.
     */
    @Override
    public void onSuccess(Bundle data) {
        cancelTimer();
    }

    @Override
    public void onRetry() {
        cancelTimer();
    }

    @Override
    public void onFailure() {
        cancelTimer();
    }

    @Override
    public void saveState(@NonNull Bundle outState) {
        outState.putSerializable("STATE", state);
    }

    @Override
    public final void restoreState(@NonNull Bundle bundle) {
        // Errors are handled only in START or CHECK. In any other state they are ignored.
        if (state != ConfirmState.START && state != ConfirmState.CHECK) {
            return;
        }
        // FAILED is set first. All keys of the error Bundle are then copied into the tooltip
        // options, with "Title" added to them.
        state = ConfirmState.FAILED;
        DialogHelper.removeDialog((AppCompatActivity) fragment.getActivity(), "PCWaitingDialog");
        hideWaitingDialog();
        String error = bundle.getString("Errors");
        Bundle options = new Bundle();
        options.putAll(bundle);
        options.putString("Title", Localization.getLocalizedString(fragment.getContext(), StringIds.cancel));
        DialogHelper.showTooltipWithExtras((AppCompatActivity) fragment.getActivity(), error, options, new ConfirmPresenterCallback(this, 1));
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                if (state == ConfirmState.CHECK) {
                    // The old timer is cancelled before a new one is created, so two pollers never
                    // run at once.
                    cancelTimer();
                    timer = new Timer();
                    timer.schedule(new PresenterCheckTask(this, 1), 500, 3000);
                }
                break;
            case ON_PAUSE:
                cancelTimer();
                break;
        }
    }

    /**
     * Timer.cancel may be called more than once, so repeated calls from the outcome hooks do no
     * harm. A null timer is skipped.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public abstract void fillRequestExtras(String action);

    /**
     * The prompt is posted to the fragment view so it runs on that view's UI thread. This method
     * is used from both onSaveState and draw().
     */
    private void showElbeTorMessage() {
        Bundle bundle = new Bundle(1);
        bundle.putString("Text", Localization.getLocalizedString(MBSClient.instance, StringIds.elbeTorMessageAuth));
        fragment.getView().post(new MultiTaskRunnable(4, this, bundle));
    }
}
