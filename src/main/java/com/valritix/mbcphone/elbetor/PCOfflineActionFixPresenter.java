/*
 * Runs an offline confirmation step inside an action flow and reports its outcome to the flow.
 * reset() enters CHECK, starts a polling timer and posts the prompt to the UI thread. Results come
 * back through showDialog. A posted event with a confirmed or cancelled flag ends polling, then
 * either forwards the response Bundle to the ActionFlowPresenter given to showState or shows an
 * error. An event that is not posted marks the step FAILED. The lifecycle callbacks pause and
 * resume polling, and saveState together with the constructor carries the state and error text
 * across recreation.
 */
package com.valritix.mbcphone.elbetor;

import android.os.Bundle;

import androidx.activity.b_2;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.actionflow.ActionCallbacks;
import app.actionflow.ActionFixView;
import app.actionflow.ActionFlowPresenter;
import app.dalrelix.Localization;
import app.elbetor.FixActionState;
import app.elbetor.OfflineFixTask;
import app.elbetor.PresenterCheckTask;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;

import document.flow.BottomSheetSettler;

import java.util.Timer;

/**
 * Offline ElbeTor step for a pending action. State and error text go into the saved Bundle
 * under "STATE" and "Errors" and are read back in the constructor, so draw() can show the same
 * screen after the activity is recreated.
 */
public class PCOfflineActionFixPresenter implements ActionFixView, LifecycleEventObserver {
    /**
     * Marked volatile so a state written on one thread is visible to the others that read it, such
     * as draw(), saveState() and the lifecycle callback.
     */
    public volatile FixActionState state;
    public Timer timer;
    public Bundle extras;
    public String errors;
    public final AppCompatActivity activity;
    public ActionCallbacks view;

    public PCOfflineActionFixPresenter(AppCompatActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // A fresh start begins at EMPTY, for which draw() shows nothing. A recreated presenter
        // resumes whatever state was saved.
        state = savedInstanceState != null ? (FixActionState) savedInstanceState.getSerializable("STATE") : FixActionState.EMPTY;
        errors = savedInstanceState != null ? savedInstanceState.getString("Errors") : null;

        // Registered at construction, so ON_RESUME and ON_STOP reach onStateChanged for as long as
        // the activity lives.
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public final void showDialog(BottomSheetSettler actionEvent) {
        // The posted flag picks the Bundle to read. A result carries its flags in settleRunnable,
        // while a failure carries its text in behavior.
        if (actionEvent.posted) {
            boolean confirmed = ((Bundle) actionEvent.settleRunnable).getBoolean("ElbeTorConfirmed");
            boolean cancelled = ((Bundle) actionEvent.settleRunnable).getBoolean("ElbeTorCanceled");
            // A posted event with neither flag set changes nothing, so the timer keeps polling.
            if (confirmed || cancelled) {
                b_2 dialog = new b_2(10, this);
                activity.runOnUiThread(dialog);
                // The timer is null if reset() and ON_RESUME in CHECK never ran. Cancelling it
                // stops any further checks.
                if (timer != null) {
                    timer.cancel();
                }
                // The state is set before the callback or error dialog, so a draw() after
                // recreation shows nothing for SUCCESS and the error dialog for CANCEL.
                state = confirmed ? FixActionState.SUCCESS : FixActionState.CANCEL;
                if (confirmed) {
                    // Until showState has supplied the flow presenter, a confirmed result only
                    // changes the state and is not forwarded.
                    if (view != null) {
                        ((ActionFlowPresenter) view).onStepResult((Bundle) actionEvent.settleRunnable);
                    }
                    return;
                }
                // The text is kept in errors so that saveState stores it under "Errors" and the
                // constructor restores it.
                errors = Localization.getLocalizedString(activity, StringIds.elbeTorCancelOperation);
                showErrorDialog();
                return;
            }
        } else {
            state = FixActionState.FAILED;
            b_2 dialog = new b_2(10, this);
            activity.runOnUiThread(dialog);
            if (timer != null) {
                timer.cancel();
            }
            // If the failure Bundle has no "Errors" entry, errors becomes null and saveState
            // writes no key for it.
            errors = ((Bundle) actionEvent.behavior).getString("Errors");
            showErrorDialog();
        }
    }

    @Override
    public final void showState(ActionFlowPresenter presenter) {
        this.view = presenter;
    }

    @Override
    public final void reset() {
        state = FixActionState.CHECK;
        // Poll the confirmation status every 3 seconds
        timer = new Timer();
        timer.schedule(new PresenterCheckTask(this, 0), 500, 3000);
        Bundle dialogBundle = new Bundle(1);
        dialogBundle.putString("Text", Localization.getLocalizedString(MBSClient.instance, StringIds.elbeTorMessageSign));
        // This is the same prompt Bundle that draw() builds for CHECK, so a recreated activity
        // shows the same screen.
        OfflineFixTask task = new OfflineFixTask(this, dialogBundle, 1);
        activity.runOnUiThread(task);
    }

    @Override
    public final void restoreState(@NonNull Bundle extras) {
        this.extras = extras;
    }

    /**
     * Отображение представления с подтверждение операции
     */
    @Override
    public final void draw() {
        // EMPTY and SUCCESS match no case, so nothing is drawn for them.
        switch (state) {
            case CHECK:
                Bundle dialogBundle = new Bundle(1);
                dialogBundle.putString("Text", Localization.getLocalizedString(MBSClient.instance, StringIds.elbeTorMessageSign));
                OfflineFixTask task = new OfflineFixTask(this, dialogBundle, 1);
                activity.runOnUiThread(task);
                break;
            case FAILED:
            case CANCEL:
                showErrorDialog();
                break;
        }
    }

    public final void showErrorDialog() {
        Bundle dialogBundle = new Bundle();
        dialogBundle.putString("Title", Localization.getLocalizedString(activity, StringIds.cancel));
        activity.runOnUiThread(new OfflineFixTask(this, dialogBundle, 0));
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // Only CHECK restarts polling. The old timer is cancelled first because a
                // cancelled Timer cannot be rescheduled, which is why a new one is created.
                if (state == FixActionState.CHECK) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(new PresenterCheckTask(this, 0), 500, 3000);
                }
                break;
            case ON_STOP:
                // ON_STOP only stops the timer and leaves the state at CHECK, so the next
                // ON_RESUME starts polling again.
                if (timer != null) {
                    timer.cancel();
                }
                break;
        }
    }

    @Override
    public final void saveState(@NonNull Bundle outState) {
        outState.putSerializable("STATE", state);
        // Leaving the key out when errors is null lets the constructor read null back through
        // getString.
        if (errors != null) {
            outState.putString("Errors", errors);
        }
    }
}
