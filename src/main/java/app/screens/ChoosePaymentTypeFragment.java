/*
 * Builds the new-document screen: a horizontal carousel of action panels, a two-button switch
 * between contractors and templates, and a container holding the list for the selected type.
 * onCreate makes both list presenters. onCreateView assembles the view and hands switch changes to
 * CheckedChangeListener with index 0, and onViewCreated starts the first load. listType is the
 * shared state: currentPresenter and refreshList read it, and it is saved under "ListType" and
 * restored on recreation. Permission and activity results are forwarded to the photo panel, the
 * first carousel item.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.auth.listeners.ThemedBaseActivity;
import app.bank.response.TaggedHolder;
import app.dialogs.ThemeUtils;
import app.finance.DocumentTypes;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.BaseSwipeListFragment;
import app.screens2.ContractorsGroupPresenter;
import app.screens2.NewDocumentButtonsBinder;
import app.screens2.PhotoPaymentPanel;
import app.screens2.TemplatesListScreen;
import app.ui.list.MultiTypeAdapter2;
import app.graphics.DrawableTint;
import com.valritix.mbcphone.activities.QrScannerActivity;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.view.styled.DotPagerIndicator;
import com.valritix.mbcphone.widget.forms.PhotoPaymentActionsHandler;
import app.dalrelix.Localization;
import app.host.HostActivity;
import app.banking.AccountRegistry;
import app.banking.MenuSection;

import java.util.ArrayList;
import java.util.Iterator;

public class ChoosePaymentTypeFragment extends BaseFragment {
    /**
     * Account registry taken from the client in onCreate and passed to the presenters and the
     * carousel panels.
     */
    public AccountRegistry model;
    public TextView emptyView;
    /**
     * Holds two entries: index 0 is the contractors presenter and index 1 is the templates
     * presenter, both created in onCreate.
     */
    public BaseSwipeListFragment[] presenters;
    public ViewGroup cardsContainer;

    /**
     * Holds a string resource id, StringIds.contractors or StringIds.templates. currentPresenter
     * treats any value other than contractors as templates.
     */
    public int listType = StringIds.contractors;

    public static final int DEFAULT_PAGE = 0;
    /**
     * Carousel items. Element 0 is always the PhotoPaymentPanel, which the permission and activity
     * result callbacks cast and use.
     */
    public ArrayList items;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // When the host activity is already initialized, no view is built and null is returned.
        // onCreate skips creating the presenters in the same state. With a null view, the
        // framework does not call onViewCreated.
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_choose_payment_type, container, false);

        if (rootView != null) {
            setupToolbar();
            
            final TextView title = (TextView) rootView.findViewById(ViewIds.title);
            title.setText(Localization.getLocalizedString(getContext(), StringIds.newDocument));
            
            emptyView = (TextView) rootView.findViewById(android.R.id.empty);
            
            // Restores the saved type, defaulting to contractors when nothing was saved.
            listType = savedInstanceState != null && savedInstanceState.containsKey("ListType")
                    ? savedInstanceState.getInt("ListType", StringIds.contractors) : StringIds.contractors;

            items = new ArrayList<>();
            items.add(new PhotoPaymentPanel(this, model));
            String customerId = AccountUtils.getCurrentCustomerId();
            TaggedHolder holder = TaggedHolder.getInstance();
            boolean hasDocFlow;
            // Document flow counts only when the customer has the advanced right and the payload
            // check passes. Without the right, the payload is not consulted.
            if (holder.hasAdvancedRight(customerId)) {
                holder.checkLicenseAvailable();
                hasDocFlow = ((android.support.v4.media.session.p_2) holder.payload).I(customerId, MenuSection.DOC_FLOW);
            } else {
                hasDocFlow = false;
            }
            
            // Selects accounts by customer, excluding statuses 0 and 5 and keeping only the listed
            // currency codes and account type name. The loop stops at the first account whose
            // comment carries the SBP payment right.
            Bundle filterArgs = org.spongycastle.asn1.cmc.a_2.c(4, "CustomerBankRecordId", customerId);
            filterArgs.putIntArray("EXCLUDE_STATUSES", new int[] {0, 5});
            filterArgs.putStringArray("CurrenciesCodes", new String[] {"RUR", "RUB"});
            filterArgs.putStringArray("ACCOUNTS_TYPES_NAMES", new String[] {"р/с"});
            
            Iterator iterator = DocumentUtils2.filterAccounts(model, filterArgs).iterator();
            boolean hasSfpRight = false;
            
            while (iterator.hasNext()) {
                if (holder.hasSbpPaymentRight(customerId, ((Account) iterator.next()).comment)) {
                    hasSfpRight = true;
                    break;
                }
            }
            
            // The second carousel item is added only if at least one of the two features is
            // available, so the carousel can hold just the photo panel.
            if (hasDocFlow || hasSfpRight) {
                items.add(new NewDocumentButtonsBinder(getActivity(), hasDocFlow, hasSfpRight));
            }
            
            cardsContainer = ((ViewGroup) rootView.findViewById(ViewIds.cardsList));
            
            // A primary bank system forces templates over any restored value; below, the
            // contractors button is hidden and the templates button disabled.
            if (model.bankCard.isPrimaryBankSystem()) {
                listType = StringIds.templates;
            }

            // refreshList needs emptyView and cardsContainer, so it must follow their lookups.
            refreshList();
            
            RecyclerView recyclerView = (RecyclerView)rootView.findViewById(ViewIds.new_documents_recycler_view);
            recyclerView.setAdapter(new MultiTypeAdapter2(0, items));
            recyclerView.setLayoutManager(
                new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false)
            );
            
            final DotPagerIndicator indicator = (DotPagerIndicator)rootView.findViewById(ViewIds.dot_indicator);
            Context context = indicator.getContext();
            int activeColor = ThemeUtils.getColor(context, StringIds.key_controlButtonFirstColor, ColorIds.radio_button_checked_bg_color);
            int inactiveColor = ThemeUtils.getColor(context, StringIds.key_controlButtonColorDisabled, ColorIds.radio_button_unchecked_bg_color);
            indicator.setDotActiveColor(activeColor);
            indicator.setDotInactiveColor(inactiveColor);
            indicator.attachRecyclerView(recyclerView);
            // The snap helper makes the carousel settle on one item, and the indicator, attached
            // just before, reflects that item.
            new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(recyclerView);

            RadioGroup buttons = (RadioGroup) rootView.findViewById(ViewIds.btn_container);
            // The buttons are rebuilt in code with the ids btn_one and btn_two, which
            // CheckedChangeListener maps back to contractors and templates.
            buttons.removeAllViews();

            int btn_one_id = ViewIds.btn_one;
            RadioButton one = new RadioButton(getContext());
            one.setId(btn_one_id);
            one.setAllCaps(true);

            int btn_two_id = ViewIds.btn_two;
            RadioButton two = new RadioButton(getContext());
            two.setId(btn_two_id);
            two.setAllCaps(true);

            one.setText(Localization.getLocalizedString(getContext(), StringIds.contractors));
            two.setText(Localization.getLocalizedString(getContext(), StringIds.templates));
            buttons.addView(one);
            buttons.addView(two);
            
            // The initial check happens before the listener is attached, so it does not trigger a
            // second list rebuild.
            if (!model.bankCard.isPrimaryBankSystem()) {
                buttons.check(listType == StringIds.contractors ? ViewIds.btn_one : ViewIds.btn_two);
            } else {
                one.setVisibility(View.GONE);
                two.setEnabled(false);
            }
            
            buttons.setOnCheckedChangeListener(new CheckedChangeListener(0, this));
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts the first load for whichever presenter listType selects; onCreate must have
        // created the presenters.
        BaseSwipeListFragment currentPresenter = currentPresenter();
        currentPresenter.scheduleRefresh();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item unhandled here.
        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item's icon is tinted with the theme's action bar icon color.
        inflater.inflate(RMenu.search, menu);

        final MenuItem menuItem = menu.findItem(ViewIds.action_search);
        int itemIconColor = ThemeUtils.getTextColor(getContext(), ColorIds.actionbar_icons_color);
        DrawableTint.setTint(menuItem.getIcon(), itemIconColor);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PhotoPaymentPanel photoPanel = (PhotoPaymentPanel)items.get(0);
        // For request code 17, a grant opens the QR scanner from the panel's fragment, while a
        // denial or empty results do nothing. Any other code goes to the photo handler, if there
        // is one.
        if (requestCode == 17) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPanel.fragment.startActivity(
                    new Intent(photoPanel.fragment.requireActivity(), QrScannerActivity.class)
                );
            }
        } else {
            PhotoPaymentActionsHandler photoPaymentActionsHandler = photoPanel.photoHandler;
            if (photoPaymentActionsHandler != null) {
                photoPaymentActionsHandler.handleOnRequestPermissionsResult(requestCode, grantResults);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo handler gets the result first. super runs only when there is no handler or the
        // handler does not claim the result.
        boolean pictureProcessed = false;
        
        PhotoPaymentActionsHandler photoPaymentActionsHandler = ((PhotoPaymentPanel)items.get(0)).photoHandler;
        if (photoPaymentActionsHandler != null) {
            pictureProcessed = photoPaymentActionsHandler.handleOnActivityResult(requestCode, resultCode, data);
        }
        
        if (!pictureProcessed) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        // Only listType is written, under the key that onCreateView reads back.
        state.putInt("ListType", listType);
    }

    public final BaseSwipeListFragment currentPresenter() {
        // contractors selects presenters[0]; every other value selects presenters[1].
        return listType == StringIds.contractors ? presenters[0] : presenters[1];
    }

    public final void refreshList() {
        BaseSwipeListFragment presenter = currentPresenter();
        int emptyMessageId;
        
        // Each time templates are shown, the presenter gets fresh default document types and pick
        // mode off. The cast relies on presenters[1] being a TemplatesListScreen, as onCreate
        // sets.
        if (listType == StringIds.contractors) {
            emptyMessageId = StringIds.contractorEmptyMessage;
        } else {
            DocumentTypes types = new DocumentTypes();
            
            types.loadDefaults();
            
            ((TemplatesListScreen)presenter).types = types;
            ((TemplatesListScreen)presenter).pickMode = false;
            
            emptyMessageId = StringIds.templatesEmptyMessage;
        }

        // The old list view is removed before the new one is added, so the container holds one
        // list at a time.
        presenter.attachView(emptyView);
        emptyView.setText(Localization.getLocalizedString(requireContext(), emptyMessageId));
        cardsContainer.removeAllViews();
        cardsContainer.addView(presenter.createView());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same guard as onCreateView. In that state model and presenters stay null.
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return;
        }

        model = (AccountRegistry)client.notificationController.registry;
        presenters = new BaseSwipeListFragment[2];
        presenters[0] = new ContractorsGroupPresenter(this, model);
        presenters[1] = new TemplatesListScreen(this, model);
    }
}
