package app.push;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.binding.PushScreenBinding;
import app.wrapper.TaggedHolder;

import com.valritix.mbcphone.push.DeviceRegistrationService;
import com.valritix.mbcphone.push.PushHandlingService;
import com.valritix.mbcphone.push.PushSettingsService;

import content.MultiListener;
import widget.ButtonHolder;

/**
 * Puts the push state (MBSClient.pushReceiverManager) on the activity in front. The binding's
 * receivers (onClickA the "PushRegistration" result, onClickB an incoming "ReceivePush",
 * onClickC "PushMessagesDeleted") are registered with the first activity; while an activity is
 * resumed it is the binding's host and the binding's service connections are bound for it:
 * listener to PushHandlingService (its queue is the binding's readyMessages), panel to
 * DeviceRegistrationService and badge to PushSettingsService.
 */
public final class PushActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final PushScreenBinding binding;
    public boolean receiversRegistered;
    /** Which of the three bindings of the activity in front were made. */
    public boolean handlingBound, registrationBound, settingsBound;

    public PushActivityCallbacks(PushScreenBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (!receiversRegistered) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
            manager.registerReceiver((BroadcastReceiver) binding.onClickA, new IntentFilter("PushRegistration"));
            manager.registerReceiver((BroadcastReceiver) binding.onClickB, new IntentFilter("ReceivePush"));
            manager.registerReceiver((BroadcastReceiver) binding.onClickC, new IntentFilter("PushMessagesDeleted"));
            receiversRegistered = true;
        }
        // The binding's code treats its host as an AppCompatActivity (dialogs, fragments); a plain
        // Activity in front (the QR scanner) leaves the push state without a host.
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        binding.host = activity;
        PendingPushConnection pending = new PendingPushConnection(activity, (MultiListener) binding.listenerA);
        pending.pendingMessages = (java.util.List) binding.readyMessages;
        PushServiceConnection registration = new PushServiceConnection(activity, (ButtonHolder) binding.listenerB);
        PushSettingsConnection settings = new PushSettingsConnection(activity, (TaggedHolder) binding.clickListener);
        binding.listener = pending;
        binding.panel = registration;
        binding.badge = settings;
        handlingBound = activity.bindService(new Intent(activity, PushHandlingService.class), pending, Context.BIND_AUTO_CREATE);
        registrationBound = activity.bindService(new Intent(activity, DeviceRegistrationService.class), registration, Context.BIND_AUTO_CREATE);
        settingsBound = activity.bindService(new Intent(activity, PushSettingsService.class), settings, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (binding.host != activity) {
            return;
        }
        if (handlingBound) {
            activity.unbindService((PendingPushConnection) binding.listener);
        }
        if (registrationBound) {
            activity.unbindService((PushServiceConnection) binding.panel);
        }
        if (settingsBound) {
            activity.unbindService((PushSettingsConnection) binding.badge);
        }
        ((PendingPushConnection) binding.listener).bound = false;
        ((PushServiceConnection) binding.panel).bound = false;
        ((PushSettingsConnection) binding.badge).bound = false;
        binding.listener = null;
        binding.panel = null;
        binding.badge = null;
        binding.host = null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
