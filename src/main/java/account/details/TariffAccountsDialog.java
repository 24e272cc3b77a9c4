/*
 * Shows a bottom sheet with a title, a subtitle and a list of accounts whose ids come from the
 * arguments. onCreate reads "Title", "SubTitle" and "AccountsIds" and gets the account registry
 * from the client. createContentView checks that the layout has the four required views and builds
 * the binding from them. It then sets the texts, looks up each id in the registry and hands the
 * resulting list to a RecyclerView adapter.
 */
package account.details;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.ui.list.MultiTypeAdapter2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.ArrayList;

import app.dialogs.ViewUtils;

public class TariffAccountsDialog extends BaseBottomSheet {
    public static final String TAG = android.support.v4.media.session.e_2.e(TariffAccountsDialog.class, new StringBuilder(), "_TAG");
    public AccountRegistry dataSource;

    public String title, subtitle;
    /**
     * Ids are looked up in this order, so the list shows accounts in the same order.
     */
    public int[] accountIds;

    public g_2 binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dataSource = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        // Without arguments, the title, subtitle and account ids all stay null.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("Title");
            subtitle = arguments.getString("SubTitle");
            accountIds = arguments.getIntArray("AccountsIds");
        }
    }

    @Override
    public final View createContentView(
            LayoutInflater inflater,
            ViewGroup container,
             Bundle savedInstanceState
    ) {
        // The layout root must be a NestedScrollView, because it is cast to one and returned as
        // the content.
        View view = inflater.inflate(LayoutIds.bottom_fragment_tariff_account, container, false);
        StyledView dividerView = (StyledView) requireView(view, ViewIds.divider);
        RecyclerView recyclerView = (RecyclerView) requireView(view, ViewIds.recyclerView);
        StyledAppCompatTextView subtitleView = (StyledAppCompatTextView) requireView(view, ViewIds.subtitle);
        StyledAppCompatTextView titleView = (StyledAppCompatTextView) requireView(view, ViewIds.title);
        // From here on, the texts, the adapter and the returned root are reached only through this
        // binding object.
        binding = new g_2((NestedScrollView) view, dividerView, recyclerView, subtitleView, titleView, 4, 0);

        ((StyledAppCompatTextView) binding.f).setText(title);
        ((StyledAppCompatTextView) binding.e).setText(subtitle);
        ArrayList<Account> accounts = new ArrayList<>();
        // Each id is looked up once, and whatever the registry returns is added, so the list has
        // one entry per id; for example, ids {7, 3} give two entries, 7 first.
        for (int i : accountIds) {
            accounts.add(dataSource.findAccountByNumber(i));
        }
        MultiTypeAdapter2 adapter = new MultiTypeAdapter2();
        // The data is set before the adapter is attached, so the RecyclerView's first layout
        // already sees the full list.
        adapter.data = accounts;
        ((RecyclerView) binding.d).setAdapter(adapter);
        return (NestedScrollView) binding.b;
    }

    /** Finds a required child view or fails with its resource name. */
    private static View requireView(View root, int id) {
        View child = ViewUtils.findView(root, id);
        if (child == null) {
            // The message names the missing view's resource, so a layout without one of the four
            // ids fails right away while the view is built.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
