/*
 * Links a contractor by INN through a worker. requestLinkContractor shows a progress dialog, tags
 * the fragment's view and starts worker type 106 with the INN in a bundle.
 * onLinkContractorRequestDone then closes the dialog and opens the returned URL with a VIEW
 * intent. The check-contractor callbacks have empty bodies.
 */
package app.screens2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import callbacks.TemplateRegistry;
import app.dialogs.DialogHelper;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.interfaces.ITrafficLightManager;

public final class ContractorLinkManager implements ITrafficLightManager {
    public final AccountRegistry callback;
    public final BaseFragment fragment;
    public final androidx.activity.result.ActivityResultLauncher resultLauncher;
    public final TemplateRegistry store;

    public ContractorLinkManager(BaseFragment baseFragment, AccountRegistry accountRegistry, TemplateRegistry templateRegistry) {
        super();
        this.fragment = baseFragment;
        this.callback = accountRegistry;
        this.store = templateRegistry;
        // registerForActivityResult has to run before the fragment is created, so the launcher is
        // set up here. Its results go to a ListItemActionHandler built with code 4 and the
        // template registry.
        this.resultLauncher = baseFragment.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ListItemActionHandler(4, templateRegistry));
    }

    @Override
    public void onCheckContractorRequestDone(Bundle bundle) {
    }

    @Override
    public void onLinkContractorRequestDone(String url) {
        BaseFragment baseFragment = this.fragment;
        // The dialog closes even for an empty url, so an empty result ends the progress state
        // without opening anything.
        DialogHelper.dismissMessageDialog((AppCompatActivity) baseFragment.getActivity());
        if(!TextUtils.isEmpty(url)) {
            Intent data = new Intent("android.intent.action.VIEW");
            data.setData(Uri.parse(url));
            baseFragment.startActivity(data);
        }
    }

    @Override
    public void requestCheckContractor(String INN) {
    }

    @Override
    public void requestLinkContractor(String INN) {
        BaseFragment baseFragment = this.fragment;
        // Without a view there is nothing to tag, so the request is dropped before any dialog
        // shows.
        if(baseFragment.getView() == null) {
            return;
        }
        DialogHelper.showDefaultDialog((AppCompatActivity) baseFragment.getActivity());
        // The tag embeds the INN, so each INN has its own worker tag; for example, INN 123 gives a
        // tag ending in ".123".
        String tag = "com.valritix.mbcphone.threads.worker.ContractorLinkDataWorker." + INN;
        Bundle bundle = e_2.b("INN", INN);
        baseFragment.getView().setTag(tag);
        baseFragment.getView().setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(this.fragment, tag, this.callback, 106, bundle);
    }
}
