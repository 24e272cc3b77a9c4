/*
 * Serves as three kinds of callback, and the constructor used decides which one works. As an
 * AuthTask it starts touch sign-in on a LoginPresenter. As a Task Continuation it retries a start
 * when the result code is 402. As an ActionFormCallback it completes a push-settings or
 * contractor-requisites form. Each method casts target and data to its own types, so they must
 * match the role in use.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valritix.mbcphone.structures.ContractorsGroup;

import app.auth.listeners.ServiceDispatcher;
import callbacks.ConfirmDialogListener;
import app.dalrelix.ActivityDialogListener;
import app.screens2.ContractorRequisitesPresenter;
import callbacks.ActionFormCallback;
import app.screens.ContractorRequisitesFragment;
import app.mbc.screens.RetryHelper;
import app.mbc.screens.RetryStep;
import app.push.PushSettingsState;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;

import java.text.SimpleDateFormat;

public final class ResultTask implements AuthTask, ActionFormCallback, Continuation {
    public final int actionType;
    public final Object target;
    public final Object data;
    public final boolean flag;

    /**
     * General constructor; actionType matters only to onResult, where 1 selects the push-settings
     * branch and any other value the contractor branch.
     */
    public ResultTask(final int actionType, final Object target, final Object data, final boolean flag) {
        this.actionType = actionType;
        this.target = target;
        this.data = data;
        this.flag = flag;
    }

    /**
     * In this role, target must be the LoginPresenter and data the String passed to
     * signInWithTouch together with flag.
     */
    @Override
    public final void execute() {
        ((LoginPresenter)this.target).signInWithTouch((String)this.data, this.flag);
    }

    /**
     * In this role, target is the Context and data the Intent to retry. Example: on API 30, a
     * result of 402 gives the retry task chained through RetryStep and a ServiceDispatcher, while
     * a result of 0 returns the same task. Below API 26 the short-circuit means getResult is never
     * called; on newer APIs a failed task makes getResult throw.
     */
    @Override
    public final Object then(final Task result) {
        final Context context = (Context)this.target;
        final Intent intent = (Intent)this.data;
        final Object lock = RetryHelper.lock;
        // The retry happens only from API 26 on (where a background start can fail) and when the code is 402. Any other code
        // returns the result unchanged.
        return android.os.Build.VERSION.SDK_INT >= 26 && ((Integer)result.getResult()).intValue() == 402
                ? RetryHelper.retry(context, intent, this.flag).continueWith(new RetryStep(2), new ServiceDispatcher(21))
                : result;
    }

    @Override
    public final void onResult(final Bundle bundle) {
        switch (this.actionType) {
            // Push-settings result: with flag set, the settings' message appears in an info dialog
            // whose listener gets code 2; with flag clear, nothing is shown.
            case 1: {
                final boolean flag = this.flag;
                final androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity)this.target;
                final PushSettingsState pushSettingsState = (PushSettingsState)this.data;
                if (flag) {
                    final SimpleDateFormat timeFormat = PushUtils.timeFormat;
                    DialogHelper.showInfoDialog(activity, pushSettingsState.message, null, new ActivityDialogListener(activity, 2));
                    break;
                }
                final SimpleDateFormat timeFormat2 = PushUtils.timeFormat;
                break;
            }
            // Contractor requisites result: with flag set, the group is shown and the fragment's
            // formState becomes true; otherwise the host activity is given RESULT_OK and finished,
            // so whoever started it receives a successful result.
            default: {
                final ContractorRequisitesPresenter requisitesPresenter = (ContractorRequisitesPresenter)this.target;
                final boolean flag2 = this.flag;
                final ContractorsGroup contractorsGroup = (ContractorsGroup)this.data;
                final androidx.fragment.app.Fragment fragment = requisitesPresenter.fragment;
                if (flag2) {
                    final ContractorRequisitesFragment requisitesFragment = (ContractorRequisitesFragment)fragment;
                    requisitesFragment.showContractors(contractorsGroup);
                    requisitesFragment.formState = true;
                    break;
                }
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
                break;
            }
        }
    }

    /**
     * Builds the contractor-requisites callback; actionType 2 sends onResult to its default
     * branch.
     */
    public ResultTask(final ContractorRequisitesPresenter target, final boolean flag, final ContractorsGroup data) {
        this.actionType = 2;
        this.target = target;
        this.flag = flag;
        this.data = data;
    }

    /**
     * Builds the push-settings callback handled by case 1 of onResult.
     */
    public ResultTask(final boolean flag, final androidx.appcompat.app.AppCompatActivity target, final PushSettingsState data) {
        this.actionType = 1;
        this.flag = flag;
        this.target = target;
        this.data = data;
    }
}
