package app.fenberen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.altatro.elbetor.sdk.ElbeTor;

import java.util.ArrayList;

import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.qrscan.ByteUtils;
import app.qrscan.PayKey;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.screens2.BaseSwipeListFragment;
import app.ui.list.FenbeRenAdapter;

/**
 * The keys tab of the ElbeTor screen: the ElbeTor keys registered on this device, read from the
 * SDK's key store (no request goes to the bank). The tab's action button registers another key,
 * and the list is read again when that registration comes back.
 */
public final class PcKeysListFragment extends BaseSwipeListFragment {

    public PcKeysListFragment(BaseFragment host, AccountRegistry registry) {
        super(host, registry);
    }

    @Override
    public void createAdapter() {
        adapter = new FenbeRenAdapter();
    }

    /**
     * The keys live on the device, so a page is read from the key store at once instead of
     * through a worker. Private key material is not loaded for the list.
     */
    @Override
    public void requestNextPage() {
        ArrayList rows = new ArrayList();
        for (Object stored : ElbeTor.instance.store.loadKeys(false)) {
            PayKey key = (PayKey) stored;
            FenbeRenInfo info = new FenbeRenInfo();
            info.keyId = key.id;
            info.keyName = key.keyName;
            FenbeRenInfo.Key shown = new FenbeRenInfo.Key();
            shown.label = key.keyName;
            shown.date = key.date;
            shown.keyValue = ByteUtils.toHex(key.keyValue);
            info.key = shown;
            rows.add(info);
        }
        showData(new Bundle(), rows);
    }

    @Override
    public void showData(Bundle data, Object rows) {
        super.showData(data, rows);
        if (emptyView != null) {
            boolean empty = adapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            emptyView.setText(Localization.getLocalizedString(((Fragment) host).getContext(), StringIds.pckeysNotFound));
        }
    }
}
