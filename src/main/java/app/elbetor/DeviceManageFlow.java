/*
 * Runs the ElbeTor confirmation for device management and reports to the bind state of the hosting
 * activity, which must implement BindStateHost. init and loadState fill the profile id and key id,
 * and saveState writes them back. onActionStarted puts them, with the bind name and transaction
 * name, into requestParams. Success goes through proceed to the bind state's onSuccess, and
 * failure goes through complete to its onCancel; both hide progress first.
 */
package app.elbetor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.banking.AccountRegistry;
import app.bind.presenter.BindCallback;
import app.contracts.BindStateHost;
import app.screens.BaseFragment;

import com.valritix.mbcphone.structures.CryptoKeyInfo;

import java.util.ArrayList;

/**
 * ElbeTor flow for device management. mode picks the transaction name put into requestParams.
 */
public final class DeviceManageFlow extends ElbeTorPresenter implements BindCallback {

  /**
   * Modes 0, 1 and 2 send managedevice; any other value sends managepush.
   */
  public final int mode;
  public String bindName;
  public String profileUid;

  public DeviceManageFlow(BaseFragment host, AccountRegistry keyProvider, Bundle data, int mode) {
    super(host, keyProvider, data);
    this.mode = mode;
  }

  @Override
  public final void init(Bundle args) {
    profileUid = args.getString("AuthProfileUID", "");

    // When exactly one profile is passed, its name replaces the AuthProfileUID argument; with none
    // or several, the argument or the empty-string default stays.
    ArrayList profiles = args.getParcelableArrayList("Profiles");
    if (profiles != null && profiles.size() == 1) {
      profileUid = ((CryptoKeyInfo) profiles.get(0)).name;
    }

    keyId = args.getString("PC_KEY_ID");
    bindName = args.getString("BindName", null);
  }

  @Override
  public final void proceed(Bundle data) {
    hideProgress();
    BindStateHost formHost = (BindStateHost) this.host.getActivity();
    formHost.getBindState().onSuccess(data);
  }

  @Override
  public final void onFailure() {
    complete(null);
  }

  @Override
  public final void loadState(Bundle savedState) {
    // Each key is restored only if present, so values set by init survive a Bundle without them; a
    // null Bundle changes nothing.
    if (savedState != null && savedState.containsKey("AuthProfileUID")) {
      profileUid = savedState.getString("AuthProfileUID");
    }
    if (savedState != null && savedState.containsKey("PC_KEY_ID")) {
      keyId = savedState.getString("PC_KEY_ID");
    }
  }

  @Override
  public final void saveState(Bundle savedState) {
    super.saveState(savedState);
    savedState.putString("AuthProfileUID", profileUid);
    savedState.putString("PC_KEY_ID", keyId);
  }

  @Override
  public final void redraw(ViewGroup container) {
    // Clears the old views, draws again and resumes the flow, then disables the bind state's next
    // button if one exists.
    container.removeAllViews();
    draw();
    resumeFlow();

    BindStateHost formHost = (BindStateHost) host.getActivity();

    View nextButton = formHost.getBindState().nextStepButton;
    if (nextButton != null)
      nextButton.setEnabled(false);
  }

  @Override
  public final void onActionStarted(String key) {
    requestParams.putString("AuthProfileUID", profileUid);

    String action = "managepush";
    if (mode == 0 || mode == 1 || mode == 2)
      action = "managedevice";

    requestParams.putString("PC_TRANSACTION_NAME", action);
    requestParams.putString("BindName", bindName);
  }

  @Override
  public final void onSuccess(Bundle data) {
    proceed(data);
  }

  @Override
  public final void complete(Bundle data) {
    hideProgress();

    BindStateHost formHost = (BindStateHost) host.getActivity();
    formHost.getBindState().onCancel();
  }

  @Override
  public final void prepare() {
  }
}
