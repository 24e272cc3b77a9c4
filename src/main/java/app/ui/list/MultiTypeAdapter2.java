/*
 * A single adapter class whose row count, view types, holders and binding all switch on kind. Each
 * method reads data as the type that matches kind: a list of ViewBinder, SbpSectionItem or Account
 * for kinds 0 to 2, and a SelectServerDialogFragment for kind 3 or any other value. kind and data
 * must therefore be set together. Kinds 2 and 3 count a null list as zero rows, while kinds 0 and
 * 1 read their list with no null check.
 */
package app.ui.list;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ViewBinder;
import app.action.AccountUtils;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.dialogs.ThemeUtils;
import app.dialogs.UrlUtils;
import app.mbc.screens.MultiHolder;

import com.valritix.mbcphone.dialogs.HostViewHolder;
import com.valritix.mbcphone.dialogs.SelectServerDialogFragment;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class MultiTypeAdapter2 extends RecyclerView.Adapter {
    // 0: payment types, 1: SBP sections, 2: tariff accounts, 3: server hosts
    public int kind;
    /**
     * This field is public, so it can be replaced from outside; the list only redraws after the
     * adapter is notified.
     */
    public Object data;
    public MultiTypeAdapter2() {
       // Kind 2 starts with no list, so getItemCount() reports 0 rows until data is set.
       kind=2;
    }

    /**
     * id becomes kind; items must be the list type that this kind reads in getItemCount() and j().
     */
    public MultiTypeAdapter2(int id,List items) {

        this.kind=id;
        this.data=items;
    }

    public MultiTypeAdapter2(SelectServerDialogFragment fragment) {
        // Host rows read hostsList and currentHost from the fragment on every count and bind, so
        // later changes to those fields appear once the list is notified.
        kind = 3;
        data = fragment;
    }

    public MultiTypeAdapter2(SelectServerDialogFragment fragment, int ignored) {
        // The int argument is ignored; this constructor only delegates.
        this(fragment);
    }

    @Override
    public final int getItemCount() {
        // Stays 0 when the kind 2 or host list is null.
        int i=0;
        switch (kind){
            case 0:
                return ((List<ViewBinder>) data).size();
            case 1:
                return ((List<SbpSectionItem>) data).size();
            case 2:
                List<Account> accounts = ((List<Account>) data);
                if (accounts != null) {
                    i = accounts.size();
                }
                return i;
            default:
                ArrayList<String> hostsList = ((SelectServerDialogFragment)data).hostsList;
                    if (hostsList != null)
                        i = hostsList.size();
                return i;

        }

    }

    @Override
    public final int getItemViewType(int position) {
       switch (kind){
           case 0:
               // For kind 0, the layout id itself is the view type: position 1 uses the SBP and
               // invoices layout, every other position the payment types layout.
               // onCreateViewHolder then inflates viewType directly.
               return position != 1 ? LayoutIds.new_payment_types_layout : LayoutIds.new_sbp_and_invoices_types_layout;
           // Kind 2 returns its layout id, but onCreateViewHolder ignores it and inflates a fixed
           // layout for this kind.
           case 2:
               return LayoutIds.tariff_account_list_item;
           default:
               return 0;
       }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        View view;
        switch (kind){
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new EmptyItemHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sbp_section_list_item, parent, false);
                return new CardViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.tariff_account_list_item, parent, false);
                return new CurrencyAccountViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.host_list_item, parent, false);
                return new HostViewHolder(view);
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item;
        switch (kind){
            case 0:
                // Each ViewBinder item fills its own row view.
                item = ((List<ViewBinder>)data).get(position);

                ((ViewBinder) item).bindView(((EmptyItemHolder) holder).itemView);
                break;
            case 1:
                item = ((List<SbpSectionItem>)data).get(position);

                holderCardView((CardViewHolder) holder,(SbpSectionItem) item );
                break;
            case 2:
                signCardViwHolder((CurrencyAccountViewHolder)holder,(Account)((List<Account>) data).get(position));
                break;
            default:
                // Host strings are checked with UrlUtils.isValidUrl and then parsed with
                // java.net.URI. Only a positive port, whether written or defaulted, produces a
                // host:port name.
                String host = (String) ((SelectServerDialogFragment)data).hostsList.get(position);
                Pair<String, Integer> parsed = null;
                if (UrlUtils.isValidUrl(host)) {
                    try {
                        URI uri = new URI(host);
                        int port = uri.getPort();

                        // getPort returns -1 when no port is written. https then defaults to 443
                        // and http to 80, while other schemes stay negative and show the raw
                        // string. For example, an https address with no port is shown as its host
                        // followed by :443.
                        if (port < 0) {
                            if ("https".equals(uri.getScheme()))
                                port = 443;

                            if ("http".equals(uri.getScheme()))
                                port = 80;
                        }

                        if (port > 0) {
                            parsed = new Pair<>(uri.getHost(), port);
                        }
                    } catch (URISyntaxException ignore) {
                        // the host is shown as entered
                    }
                }

                String name;

                // Invalid URLs, parse failures and non-HTTP schemes without a port all fall back
                // to the string as entered.
                if (parsed == null) {
                    name = host;
                } else {
                    // The name is the host and port joined by a colon. The checked state below
                    // compares the raw string with currentHost, not this name.
                    name = String.format("%s:%s", parsed.first, parsed.second);
                }

                ((HostViewHolder) holder).hostName.setText(name);
                ((HostViewHolder) holder).hostName.setChecked(host.equals(((SelectServerDialogFragment)data).currentHost));
                break;
        }


    }

    private void signCardViwHolder(CurrencyAccountViewHolder holder, Account account) {

        holder.currencyView.setText(account.currency.isoCode);

        // The branch name wins when it is non-empty; otherwise the account number is shown masked
        // by AccountUtils.
        String text = !TextUtils.isEmpty(account.branchName)
                ? account.branchName
                : AccountUtils.maskAccountNumber(account.accountNumber);

        holder.accountView.setText(text);
    }

    private void holderCardView(CardViewHolder holder,SbpSectionItem data) {
        MultiHolder viewBinding = (MultiHolder) holder.binding;

        ((ImageView) viewBinding.third).setImageDrawable(
                ThemeUtils.getDrawable(holder.itemView.getContext(), data.iconRes, false, data.iconTint));

        String title = Localization.getLocalizedString(holder.itemView.getContext(), data.titleRes);
        ((StyledAppCompatTextView) viewBinding.fourth).setText(title);

        // A literal subtitle takes priority, and subtitleRes is localized only when subtitle is
        // null; the title always comes from titleRes.
        if (data.subtitle != null)
            ((StyledAppCompatTextView) viewBinding.second).setText( data.subtitle);
        else {
            String subtitle = Localization.getLocalizedString(holder.itemView.getContext(), data.subtitleRes);
            ((StyledAppCompatTextView) viewBinding.second).setText(subtitle);
        }
    }
}
