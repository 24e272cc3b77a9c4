/*
 * Adapts the shared offline confirmation to binding a device or push. onInit takes the profile id
 * and bind name from the incoming Bundle, and fillRequestExtras sends them with a transaction name
 * chosen by type. A success passes the response Bundle to the host's bind state through onBind.
 * Errors, retry and failure all end in the bind state's onCancel via onError. render clears the
 * container, draws the step and disables the host's next-step button.
 */
package com.valritix.mbcphone.elbetor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.banking.AccountRegistry;
import app.bind.presenter.BindCallbacks;
import app.contracts.BindStateHost;
import app.screens.BaseFragment;

import com.valritix.mbcphone.structures.CryptoKeyInfo;

import java.util.ArrayList;

/**
 * ElbeTor confirmation for binding a device or push. Success hands the response Bundle to the
 * bind controller.
 */
public class PCOfflineBindPresenter extends PCOfflineConfirmPresenter implements BindCallbacks {

    public String profileUid;
    public final int transactionType;
    public String bindName;

    public PCOfflineBindPresenter(@NonNull BaseFragment fragment, @NonNull AccountRegistry bridge, @Nullable Bundle savedInstanceState, int type) {
        super(fragment, bridge, savedInstanceState);
        this.transactionType = type;
    }

    @Override
    public final void onRestore(Bundle bundle) {
        // The id is overwritten only when the key is present, so a Bundle without it keeps the
        // value that onInit set.
        if (bundle != null && bundle.containsKey("AuthProfileUID")) {
            profileUid = bundle.getString("AuthProfileUID");
        }
    }

    @Override
    public final void onSuccess(Bundle data) {
        cancelTimer();
        onBind(data);
    }

    @Override
    public final void onError(Bundle data) {
        hideWaitingDialog();
        ((BindStateHost) this.fragment.getActivity()).getBindState().onCancel();
    }

    @Override
    public final void onInit(Bundle data) {
        // The id defaults to "" when absent. A "Profiles" list with exactly one entry replaces it
        // with that entry's name, while a list of two or more keeps the "AuthProfileUID" value.
        profileUid = data.getString("AuthProfileUID", "");
        ArrayList<CryptoKeyInfo> profiles = data.getParcelableArrayList("Profiles");
        if (profiles != null) {
            profiles = data.getParcelableArrayList("Profiles");
            if (profiles.size() == 1) {
                profileUid = profiles.get(0).name;
            }
        }
        // The name is null when absent, and fillRequestExtras then sends null under "BindName".
        this.bindName = data.getString("BindName", null);
    }

    @Override
    public final void onBind(Bundle extras) {
        // The waiting dialog is closed before the bind state is told of success.
        this.hideWaitingDialog();
        ((BindStateHost) this.fragment.getActivity()).getBindState().onSuccess(extras);
    }

    @Override
    public final void onAttach() {
    }


    @Override
    public final void render(ViewGroup view) {
        view.removeAllViews();
        // In the base class, draw() starts the worker on its first call (EMPTY) and shows the
        // prompt in CHECK.
        this.draw();
        View confirmButton = ((BindStateHost) this.fragment.getActivity()).getBindState().nextStepButton;
        if (confirmButton != null) {
            // The confirm button stays disabled while the ElbeTor confirmation is pending.
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public final void onRetry() {
        cancelTimer();
        hideWaitingDialog();
        // onError does not read its Bundle, so null is accepted. It hides the waiting dialog again
        // before calling onCancel.
        onError(null);
    }

    @Override
    public final void onFailure() {
        cancelTimer();
        onError(null);
    }

    @Override
    public final void fillRequestExtras(String action) {
        extras.putString("AuthProfileUID", profileUid);
        // Example: types 0, 1 and 2 give "managedevice", while any other value, such as 3, gives
        // "managepush".
        extras.putString("PC_TRANSACTION_NAME", transactionType == 0 || transactionType == 1 || transactionType == 2 ? "managedevice" : "managepush");
        extras.putString("BindName", bindName);
    }

    @Override
    public final void saveState(@NonNull Bundle outState) {
        // Overrides the base saveState so the profile id is also kept, and onRestore reads it back
        // under the same key.
        outState.putSerializable("STATE", state);
        outState.putString("AuthProfileUID", profileUid);
    }
}
