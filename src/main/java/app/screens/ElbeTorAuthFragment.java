/*
 * Chooses an authentication presenter when the view is created. If the holder reports a key for
 * the PC_KEY_ID argument, given the database helper's enabled flag, an AuthConfirmFlow is used;
 * otherwise a PCOfflineAuthPresenter is used. The presenter redraws on every resume and writes its
 * own state on save. Saved state is passed back into whichever presenter is rebuilt.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.PCOfflineAuthPresenter;

import app.banking.AccountRegistry;
import app.elbetor.AuthConfirmFlow;
import app.elbetor.AuthPresenter;
import app.resources2.LayoutIds;
import app.mbc.screens.MultiHolder;

public class ElbeTorAuthFragment extends BaseFragment {

    public AuthPresenter authPresenter;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.rootView = inflater.inflate(LayoutIds.fragment_elbetor_auth, container, false);

        // requireArguments throws IllegalStateException when the fragment was started without
        // arguments.
        Bundle args = requireArguments();
        String keyId = args.getString("PC_KEY_ID");

        boolean keyAccessible = MBSClient.instance.dbHelper.isEnabled();

        MultiHolder pcHolder = MBSClient.instance.elbeTorHolder;

        AccountRegistry account = (AccountRegistry) ((MBSClient) pcHolder.first).notificationController.accountRegistry;

        if (pcHolder.hasKey(keyId, keyAccessible)) {
            this.authPresenter = new AuthConfirmFlow(this, account, savedInstanceState);
        } else {
            this.authPresenter = new PCOfflineAuthPresenter(this, account, savedInstanceState);
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        authPresenter.draw();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its state into outState, and the same Bundle comes back as
        // savedInstanceState when the view is recreated.
        this.authPresenter.saveState(outState);
    }
}
