/*
 * Shows the currency rates list with a toolbar, column labels, pull-to-refresh and an optional
 * exchange button. onCreateView finds the required views, builds the binding and sets up the
 * host's action bar. It also decides whether the exchange button and the list adapter are set up.
 * onResume gives the loader this fragment and a main-thread Handler, then either reposts for a
 * load already in flight or starts a new one. onPause clears both, so nothing is posted while the
 * fragment is paused. A swipe clears the adapter and starts a fresh load.
 */
package exchangerate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.host.HostActivity;

import app.action.AccountUtils;
import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import app.bank.response.TaggedHolder;
import app.binding.CreditContractBinding;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.mbc.screens.MultiHolder;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledSwipeRefreshLayout;
import com.valritix.mbcphone.view.styled.StyledToolbar;

import app.dalrelix.Localization;

import widget.ButtonHolder;

import crypto.CryptoUtils;

public class ExchangeRateFragment extends Fragment
        implements AccountListField, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key read in onCreateView. If the key is absent, or there are no arguments, the back
     * arrow stays hidden.
     */
    private static final String SHOW_BACK_ICON = "SHOW_BACK_ICON";

    public CurrencyRatesAdapter adapter;

    public ExchangeRatesLoader loader;

    public CreditContractBinding binding;

    public boolean showBackIcon;

    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onAttach(Context context) {
        // CryptoUtils.inject runs before super.onAttach. onResume and onPause both need loader to
        // be non-null by the time they run.
        CryptoUtils.inject(this);
        super.onAttach(context);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as Fragment requires; the container only supplies layout
        // parameters.
        View rootView = inflater.inflate(LayoutIds.fragment_exchange_rate, container, false);

        // Each lookup first stores its id in id, so when a view is missing the throw below names
        // exactly that view. For example, a layout without no_rates_message fails with that
        // resource name.
        int id = ViewIds.appbar;
        View appbar = ViewUtils.findChildViewById(rootView, id);
        if (appbar != null) {
            // The toolbar binding is built from the appbar view. Its fourth field becomes the
            // action bar, and its third holds the title text.
            MultiHolder multiHolder = MultiHolder.bindToolbarView(appbar);

            id = ViewIds.cards_list;
            RecyclerView cardsList = (RecyclerView) ViewUtils.findChildViewById(rootView, id);
            if (cardsList != null) {
                id = ViewIds.currency_buy_label;
                StyledAppCompatTextView label = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                if (label != null) {
                    id = ViewIds.currency_code_label;
                    StyledAppCompatTextView label2 = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                    if (label2 != null) {
                        id = ViewIds.currency_sell_label;
                        StyledAppCompatTextView label3 = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                        if (label3 != null) {
                            id = ViewIds.exchangeButton;
                            View exchangeButton = ViewUtils.findChildViewById(rootView, id);
                            if (exchangeButton != null) {
                                final StyledGradientButton button = (StyledGradientButton) exchangeButton;
                                ButtonHolder buttonHolder = new ButtonHolder(24, button);

                                id = ViewIds.labels_layout;
                                LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(rootView, id);
                                if (linearLayout != null) {
                                    id = ViewIds.no_rates_message;
                                    StyledAppCompatTextView message = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                                    if (message != null) {
                                        id = ViewIds.swipeContainer;
                                        StyledSwipeRefreshLayout swipeLayout = (StyledSwipeRefreshLayout) ViewUtils.findChildViewById(rootView, id);
                                        if (swipeLayout != null) {
                                            // The layout root must be a CoordinatorLayout, or this
                                            // cast throws ClassCastException.
                                            final CoordinatorLayout rootView2 = (CoordinatorLayout) rootView;

                                            final CreditContractBinding b = new CreditContractBinding(
                                                    rootView2,
                                                    multiHolder,
                                                    cardsList,
                                                    label,
                                                    label2,
                                                    label3,
                                                    buttonHolder,
                                                    linearLayout,
                                                    message,
                                                    swipeLayout);
                                            binding = b;

                                            // Arguments are optional; with none, showBackIcon
                                            // keeps its default of false.
                                            Bundle args = getArguments();
                                            if (args != null) {
                                                showBackIcon = args.getBoolean(SHOW_BACK_ICON);
                                            }

                                            // The host is cast to AppCompatActivity at each use; a host of any
                                            // other type throws ClassCastException.
                                            AppCompatActivity hostActivity = (AppCompatActivity) getActivity();
                                            // Order matters here. The next calls set up whatever
                                            // action bar this installs: they hide the built-in
                                            // title and show the up arrow only when showBackIcon
                                            // is set.
                                            hostActivity.setSupportActionBar((StyledToolbar) ((MultiHolder) binding.appbar).fourth);
                                            AppCompatActivity hostActivity2 = (AppCompatActivity) getActivity();
                                            hostActivity2.getSupportActionBar().setDisplayShowTitleEnabled(false);
                                            AppCompatActivity hostActivity3 = (AppCompatActivity) getActivity();
                                            hostActivity3.getSupportActionBar().setDisplayHomeAsUpEnabled(showBackIcon);
                                            ThemeUtils.applyDefaultNavigationIcon((AppCompatActivity) getActivity());
                                            // The title comes from the localized string table. It
                                            // is written into the toolbar's own text view, because
                                            // the action bar title is turned off above.
                                            StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) ((MultiHolder) binding.appbar).third;
                                            String currencyRates = Localization.getLocalizedString(getContext(), StringIds.currencyRates);
                                            styledAppCompatTextView.setText(currencyRates);


                                            TaggedHolder taggedHolder = TaggedHolder.getInstance();
                                            String currentCustomerId = AccountUtils.getCurrentCustomerId();
                                            // The button needs three conditions: the client is
                                            // ready, the current customer has currency conversion
                                            // on some account, and the customer holds the
                                            // conversion-deals right. The right is checked only
                                            // when the first two hold.
                                            boolean isReady = MBSClient.instance.isReady();
                                            boolean exchangeCurrencyAllowed = false;
                                            if (isReady && taggedHolder.hasCurConversionForAnyAccount(currentCustomerId)) {
                                                exchangeCurrencyAllowed = taggedHolder.hasCurConversionDealsRight(currentCustomerId);
                                            }

                                            // When the button is not allowed, this code leaves it
                                            // as the layout inflated it and never hides it.
                                            if (exchangeCurrencyAllowed) {
                                                ((StyledGradientButton) ((ButtonHolder) binding.exchangeButton).button).setText(Localization.getLocalizedString(getContext(), StringIds.exchangeCurrency));
                                                ((StyledGradientButton) ((ButtonHolder) binding.exchangeButton).button).setOnClickListener(new ClickHandler(8, this));
                                                ((StyledGradientButton) ((ButtonHolder) binding.exchangeButton).button).setVisibility(View.VISIBLE);
                                            }
                                            // The adapter, refresh listener and layout manager are
                                            // set only when the host is not a HostActivity, or
                                            // when its initialized flag is false. Otherwise this
                                            // method leaves adapter unassigned and gives the list
                                            // no adapter.
                                            if (!(getActivity() instanceof HostActivity) || !((ThemedBaseActivity)((HostActivity) getActivity())).initialized) {
                                                adapter = new CurrencyRatesAdapter();
                                                ((StyledSwipeRefreshLayout) binding.swipeContainer).setOnRefreshListener(this);
                                                getActivity();
                                                // With no orientation given, LinearLayoutManager
                                                // lays items out vertically.
                                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                                ((RecyclerView) binding.cardsList).setLayoutManager(layoutManager);
                                                ((RecyclerView) binding.cardsList).setAdapter(adapter);
                                            }
                                            // Returns the root held in the binding, which is the
                                            // same CoordinatorLayout inflated above.
                                            return (CoordinatorLayout) binding.root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null, and id then holds that view's id.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final void onPause() {
        // With the listener and handler detached, loadRates posts nothing while paused, because it
        // checks target for null before posting.
        loader.listeners = null;
        loader.target = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        ExchangeRatesLoader loader = this.loader;

        loader.listeners = this;
        // A fresh main-looper Handler is made on each resume, so posted runnables run on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        loader.target = handler;

        // If a load is still in flight, this posts the same runnable that loadRates would post,
        // without sending a second request. Otherwise a new load starts.
        if (loader.loading) {
            handler.post(new androidx.activity.b_2(13, loader));
        } else {
            loader.loadRates();
        }

        super.onResume();
    }

    @Override
    public final void onRefresh() {
        // Clearing first empties the list, giving zero items and no footer, before the new request
        // goes out.
        adapter.setRates(null);
        loader.loadRates();
    }

}
