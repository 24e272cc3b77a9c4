/*
 * Shows two tabs of reference documents, queried references and available references, each backed
 * by its own list presenter created in onCreateView. showTab picks the presenter for a tab,
 * attaches the shared empty view and swaps that presenter's view into the data container.
 * onViewCreated then reloads whichever presenter is current. The tab radio buttons are built in
 * code, replacing any children the layout supplied.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.ReferenceListScreen;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.presenter.ReferencePetitionsListPresenter;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;

public class ReferencesQueryFragment extends BaseFragment {

    /**
     * Index 0 holds the queried-references presenter and index 1 the available-references list.
     */
    public BaseSwipeListFragment[] presenters;
    /**
     * Set by showTab; onViewCreated relies on it having been set during onCreateView.
     */
    public BaseSwipeListFragment currentPresenter;

    public ViewGroup dataContainer;
    public TextView emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // When the host is initialized no view is built, and presenters and currentPresenter stay
        // null.
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_references_query, container, false);
        setupToolbar();

        AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.accounts;

        presenters = new BaseSwipeListFragment[] {
                new ReferencePetitionsListPresenter(this, registry),
                new ReferenceListScreen(this, registry, 1)
        };

        dataContainer = (ViewGroup)rootView.findViewById(ViewIds.data);

        emptyView = rootView.findViewById(android.R.id.empty);

        RadioGroup tabButtons = rootView.findViewById(ViewIds.btn_container);
        // Clears the group so that only the two buttons created below exist.
        tabButtons.removeAllViews();
        RadioButton firstButton = new RadioButton(getContext());
        firstButton.setId(ViewIds.btn_one);
        firstButton.setAllCaps(true);
        RadioButton secondButton = new RadioButton(getContext());
        secondButton.setId(ViewIds.btn_two);
        secondButton.setAllCaps(true);
        firstButton.setText(Localization.getLocalizedString(getContext(), StringIds.queriedReferences));
        secondButton.setText(Localization.getLocalizedString(getContext(), StringIds.availableReferences));
        // Zero width with weight 1 splits the row evenly between the two tabs.
        tabButtons.addView(firstButton, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        tabButtons.addView(secondButton, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        tabButtons.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
        // The first tab is checked before the listener is attached, so this initial selection does
        // not call it; showTab is called directly below instead.
        tabButtons.check(ViewIds.btn_one);
        tabButtons.setOnCheckedChangeListener(new CheckedChangeListener(8, this));

        showTab(ViewIds.btn_one);

        TextView titleView = (TextView)rootView.findViewById(ViewIds.title);
        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.referencesQuery));


        return rootView;
    }

    public final void showTab(int viewId) {
        BaseSwipeListFragment presenter;
        // Any id other than btn_one selects the second presenter.
        if (viewId == ViewIds.btn_one) {
            presenter = presenters[0];
        }
        else {
            presenter = presenters[1];
        }

        currentPresenter = presenter;
        currentPresenter.attachView(emptyView);
        // The container holds only the current tab's list, and a new view is created on each
        // switch.
        dataContainer.removeAllViews();
        dataContainer.addView(currentPresenter.createView());

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        currentPresenter.reload();
    }
}
