/*
 * Builds the sale points screen: a title, up navigation, an empty-state label and a list produced
 * by a TspDictionaryFragment presenter created in onCreateView. onViewCreated then schedules the
 * first load; it is called only when a view was returned, and by then the presenter exists. The
 * create button is labeled and wired to the presenter but left hidden.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.TspDictionaryFragment;
import com.valritix.mbcphone.application.MBSClient;
import app.dalrelix.Localization;
import app.host.HostActivity;
import app.banking.AccountRegistry;

/** Пункты приема платежей. */
public class SbpSalePointsFragment extends BaseFragment {
    public TspDictionaryFragment presenter;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // With no activity or an initialized host, null is returned and no presenter is made.
        if (getActivity() == null || ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_sbp_sale_points, container, false);

        setupToolbar();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ThemeUtils.applyDefaultNavigationIcon((AppCompatActivity) getActivity());

        final TextView title = (TextView) rootView.findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(getContext(), StringIds.tsp));

        TextView actionButton = (TextView) rootView.findViewById(ViewIds.actionButton);
        TextView emptyView = (TextView) rootView.findViewById(android.R.id.empty);

        AccountRegistry model = (AccountRegistry) MBSClient.instance.notificationController.registry;
        presenter = new TspDictionaryFragment(this, model);

        // The button may be absent from the layout. When present, it is wired with handler kind 27
        // and hidden; this file never makes it visible.
        if (actionButton != null) {
            actionButton.setText(Localization.getLocalizedString(actionButton.getContext(), StringIds.createTsp));
            actionButton.setOnClickListener(new ClickHandler(27, presenter));
            actionButton.setVisibility(View.GONE);
        }

        // The empty view is assigned before createView builds the list.
        presenter.emptyView = emptyView;

        ((ViewGroup) rootView.findViewById(ViewIds.list)).addView(presenter.createView());

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        presenter.scheduleRefresh();
    }
}
