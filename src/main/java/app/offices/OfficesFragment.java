/*
 * Builds a screen with a toolbar title and search card, a radio toggle and a two-page ViewPager,
 * and drives an OfficesLoader that fetches the points. The loader receives this fragment as its
 * listener and a main-looper handler in onResume, and loses both in onPause. showPoints creates
 * the pager adapter from the office and ATM lists, and updateSearchQuery then filters both pages
 * with a single query. Pages are read by position throughout: page 0 as a SheetPage holding
 * markers and a location, page 1 as an AmountErrorAction holding the list adapter. The single menu
 * item switches search on and off, and searchActive together with the item's title records the
 * current mode.
 */
package app.offices;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.l_2;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.bank.Office;
import com.valritix.mbcphone.screen.model.docs.bank.Point;
import com.valritix.mbcphone.toolset.location.GeolocationManager;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledFrameLayout;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.view.styled.StyledSearchView;
import com.valritix.mbcphone.view.styled.StyledToggleRadioGroup;
import com.valritix.mbcphone.view.styled.StyledToolbar;

import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.mbc.screens.MultiHolder;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.CheckedChangeListener;
import app.suffix.DocumentActionHandler;

import account.details.DialogHost;
import account.details.OfficeDetailsSheet;

import androidx.core.graphics.drawable.DrawableCompat;

import crypto.CryptoUtils;

import app.dalrelix.Localization;

import geolocation.RequestMode;

import app.host.HostActivity;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Shows offices and ATMs on a map and in a list, with a search in the toolbar.
 */
public class OfficesFragment extends Fragment implements ToggleGroupField, DialogHost {

    public static final int ZERO_VALUE = 0;
    public final int mapRadioLabelRes = StringIds.radioButtonOnTheMap;
    /**
     * Holds the search card added to the toolbar. It stays null when the activity reports
     * initialized, because onCreateView then returns before inflating it.
     */
    public l_2 searchBinding;
    public androidx.appcompat.widget.y_2 binding;
    /**
     * Created in onCreate only when the activity is not initialized, which is why onViewCreated
     * checks it for null.
     */
    public GeolocationManager geolocationManager;

    @Override
    public final void onAttach(Context context) {
        // inject runs before super.onAttach. onCreate and onResume later dereference loader, so
        // loader must be set by the time they run.
        CryptoUtils.inject(this);
        super.onAttach(context);
    }

    /**
     * Defaults to TYPE_ALL and is replaced by the intent's TYPE extra in onCreate. Any other value
     * makes the loader skip ATMs, switches the title to departments and marks the details sheet
     * gpsDisabled.
     */
    public int officeType = Office.TYPE_ALL;
    /**
     * True while the search card replaces the title, toggle group and card view; only
     * onOptionsItemSelected flips it.
     */
    public boolean searchActive = false;
    /**
     * Fetched again on every menu inflation. Whether its title is empty tells onCreateOptionsMenu
     * which mode to rebuild.
     */
    public MenuItem mainMenuItem;
    /**
     * Null until the first showPoints. updateSearchQuery and onLocationReceived check it first,
     * while showPointDetails requires it to be set already.
     */
    public CheckableListField pagerAdapter;
    public OfficesLoader loader;

    /**
     * The pages are made once, for the loader's lists; a later delivery refilters them with the
     * current query.
     */
    @Override
    public final void showPoints(ArrayList offices, ArrayList atms) {
        if (pagerAdapter == null) {
            pagerAdapter = new CheckableListField(getChildFragmentManager(), offices, atms);
            ((ViewPager) binding.g).setAdapter(pagerAdapter);
        } else {
            // The query is read back from the list page's adapter, so whatever was typed before
            // the new delivery is applied again.
            updateSearchQuery(this, pagerAdapter.listPage.adapter.filterText);
        }
    }

    /**
     * A null pagerAdapter, before the first showPoints, makes this a no-op. Otherwise the adapter
     * filters its points, page 0's markers are refreshed from filteredPoints, and page 1's list
     * adapter filters itself with the same query.
     */
    public static void updateSearchQuery(OfficesFragment pickerFragment, String query) {
        if (pickerFragment.pagerAdapter != null) {
            // Pages are cast by index: 0 must be a SheetPage and 1 an AmountErrorAction, the same
            // way onLocationReceived and showPointDetails read them.
            SheetPage page1 = (SheetPage) pickerFragment.pagerAdapter.getPage(0);
            pickerFragment.pagerAdapter.filter(query);
            if (pickerFragment.pagerAdapter.filteredPoints != null) {
                // The markers receive a new ArrayList rather than the adapter's own list, and
                // receive null when there are no filtered points.
                page1.markers.updateItems(new ArrayList<>(pickerFragment.pagerAdapter.filteredPoints));
            } else {
                page1.markers.updateItems(null);
            }
            AmountErrorAction page2 = (AmountErrorAction) pickerFragment.pagerAdapter.getPage(1);
            page2.adapter.applyFilter(query);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host activity reports initialized, no geolocation manager is made and TYPE is
        // not read, so officeType stays TYPE_ALL.
        if (!((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            geolocationManager = new GeolocationManager(this, RequestMode.LOCATION_TRACKING);
            // Location callbacks go straight to the loader, which posts them through its handler
            // when it has one.
            geolocationManager.locationCallback = this.loader;
            this.officeType = getActivity().getIntent().getIntExtra("TYPE", Office.TYPE_ALL);
            // The loader keeps its own copy of the type, and loadData uses that copy to decide
            // whether ATMs are requested.
            this.loader.officeType = this.officeType;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Closing search sets the title to an empty string, so an empty or null title means search
        // is closed and the search icon is shown. A non-empty title means updateCancelTitle's
        // Cancel was in place, so a menu rebuild during search keeps Cancel.
        if (mainMenuItem == null || TextUtils.isEmpty(mainMenuItem.getTitle())) {
            inflater.inflate(RMenu.single_action, menu);
            mainMenuItem = menu.findItem(ViewIds.main_action);
            final int textColor = ThemeUtils.getTextColor(getContext(), ColorIds.actionbar_icons_color);
            mainMenuItem.setIcon(DrawableIds.ic_search);
            // The title tells search mode from Cancel (below): the search button's word is its description.
            androidx.core.view.MenuItemCompat.setContentDescription(mainMenuItem, Localization.getLocalizedString(getContext(), StringIds.search));
            DrawableCompat.setTint(mainMenuItem.getIcon(), textColor);
        } else {
            inflater.inflate(RMenu.single_action, menu);
            mainMenuItem = menu.findItem(ViewIds.main_action);
            updateCancelTitle();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.offices_atms, container, false);
        // missingId follows each lookup, so the final exception names the first required view that
        // is absent. For example, a layout without card_view throws naming card_view even though
        // appbar and btn_container were found.
        int missingId = ViewIds.appbar;
        View appBarView = ViewUtils.findChildViewById(view, missingId);
        if (appBarView != null) {
            MultiHolder appBar = MultiHolder.bindToolbarView(appBarView);
            missingId = ViewIds.btn_container;
            StyledToggleRadioGroup toggleGroup = (StyledToggleRadioGroup) ViewUtils.findChildViewById(view, missingId);
            if (toggleGroup != null) {
                missingId = ViewIds.card_view;
                StyledMaterialCardView cardView = (StyledMaterialCardView) ViewUtils.findChildViewById(view, missingId);
                if (cardView != null) {
                    missingId = ViewIds.content;
                    StyledFrameLayout content = (StyledFrameLayout) ViewUtils.findChildViewById(view, missingId);
                    if (content != null) {
                        missingId = ViewIds.viewpager;
                        ViewPager pager = (ViewPager) ViewUtils.findChildViewById(view, missingId);
                        if (pager != null) {
                            // The casts below read b as the root, c as the app bar holder, d_3 as
                            // the toggle group, e as the card view, f as the frame layout and g as
                            // the pager.
                            binding = new androidx.appcompat.widget.y_2((StyledRelativeLayout) view, appBar,
                                    toggleGroup, cardView, content, pager, 8);
                            // With an initialized activity the bare layout is returned: there is
                            // no search card, no action bar setup and no toggle buttons, and
                            // searchBinding stays null.
                            if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
                                return (StyledRelativeLayout) binding.b;
                            }

                            // Inflated without a parent, then added to the toolbar as a child;
                            // onOptionsItemSelected shows or hides it.
                            View searchView = inflater.inflate(LayoutIds.custom_search_view, null, false);
                            int customSearchId = ViewIds.custom_search;
                            StyledSearchView styledSearchView =
                                    (StyledSearchView) ViewUtils.findChildViewById(searchView, customSearchId);
                            if (styledSearchView == null) {
                                String resourceName = searchView.getResources().getResourceName(customSearchId);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            }
                            searchBinding = new l_2(15, (StyledMaterialCardView) searchView, styledSearchView);
                            ((StyledToolbar) ((MultiHolder) binding.c).fourth)
                                    .addView((StyledMaterialCardView) searchBinding.b);
                            // The options menu must be enabled, or onCreateOptionsMenu never runs
                            // and the search item never appears.
                            setHasOptionsMenu(true);
                            ((AppCompatActivity) getActivity()).setSupportActionBar((StyledToolbar) ((MultiHolder) binding.c).fourth);
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

                            // The title that follows reads officesAndAtms for TYPE_ALL and
                            // departments for any other type.
                            ThemeUtils.applyDefaultNavigationIcon((AppCompatActivity) getActivity());

                            ((StyledAppCompatTextView) ((MultiHolder) binding.c).third).setText(
                                    Localization.getLocalizedString(officeType == Office.TYPE_ALL ? getContext() : getContext(),
                                            (officeType == Office.TYPE_ALL ? StringIds.officesAndAtms
                                                    : StringIds.departments)));

                            ((StyledToggleRadioGroup) binding.d_3).removeAllViews();
                            // The toggle group is emptied and refilled with two code-built radio
                            // buttons: btn_one with the map label and btn_two with the list label.
                            // btn_one is checked initially.
                            RadioButton mapButton = new RadioButton(getActivity());
                            mapButton.setId(ViewIds.btn_one);
                            mapButton.setAllCaps(true);

                            RadioButton listButton = new RadioButton(getActivity());
                            listButton.setId(ViewIds.btn_two);
                            listButton.setAllCaps(true);

                            mapButton.setText(Localization.getLocalizedString(getContext(), StringIds.radioButtonOnTheMap));
                            listButton.setText(Localization.getLocalizedString(getContext(), StringIds.radioButtonList));

                            ((StyledToggleRadioGroup) binding.d_3).addView(mapButton);
                            ((StyledToggleRadioGroup) binding.d_3).addView(listButton);
                            ((StyledToggleRadioGroup) binding.d_3).check(ViewIds.btn_one);
                            ((StyledToggleRadioGroup) binding.d_3)
                                    .setOnCheckedChangeListener(new CheckedChangeListener(14, this));
                            return (StyledRelativeLayout) binding.b;
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null, so missingId names that view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home is consumed here with no further action.
        if (itemId == android.R.id.home) {
            return true;
        } else if (itemId == ViewIds.main_action) {
            // Without a fragment view nothing changes and searchActive keeps its value, yet the
            // click is still reported as handled.
            boolean wasActive = searchActive;
            if (getView() != null) {
                if (Keyboard.isKeyboardVisible(getView())) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }

                // The delayed transition must begin before the visibility changes below, so that
                // ChangeBounds animates the frame layout in binding.f as the views around it
                // appear or disappear.
                TransitionSet transition = new TransitionSet();
                ChangeBounds transition1 = new ChangeBounds();
                transition1.addTarget((StyledFrameLayout) binding.f);
                transition.addTransition(transition1);
                TransitionManager.beginDelayedTransition((ViewGroup) getView(), transition);

                // Opening search hides the title, toggle group and card view and shows the search
                // card. The item drops its icon and takes the Cancel title, which
                // onCreateOptionsMenu later relies on.
                if (!wasActive) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    ((StyledAppCompatTextView) ((MultiHolder) binding.c).third).setVisibility(View.GONE);
                    ((StyledMaterialCardView) searchBinding.b).setVisibility(View.VISIBLE);
                    mainMenuItem.setIcon(null);
                    updateCancelTitle();

                    ((StyledToggleRadioGroup) binding.d_3).setVisibility(View.GONE);
                    ((StyledMaterialCardView) binding.e).setVisibility(View.GONE);
                    ((StyledSearchView) searchBinding.c).setFocusable(true);
                    ((StyledSearchView) searchBinding.c).setIconified(false);
                    ((StyledSearchView) searchBinding.c).requestFocusFromTouch();

                    ((StyledSearchView) searchBinding.c).setOnQueryTextFocusChangeListener(new OfficesSearchFocusListener(this));
                    ((StyledSearchView) searchBinding.c).setOnQueryTextListener(new DocumentActionHandler(5, this));

                    // The focus and query listeners are attached again each time search opens;
                    // searchActive is set after them.
                    searchActive = true;
                } else {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    ((StyledAppCompatTextView) ((MultiHolder) binding.c).third).setVisibility(View.VISIBLE);
                    // Closing search restores the icon and clears the title to an empty string,
                    // the state onCreateOptionsMenu reads as search closed.
                    mainMenuItem.setIcon(AppCompatResources.getDrawable(getContext(), DrawableIds.ic_search));
                    mainMenuItem.setTitle("");
                    ((StyledMaterialCardView) searchBinding.b).setVisibility(View.GONE);
                    ((StyledMaterialCardView) binding.e).setVisibility(View.VISIBLE);
                    ((StyledToggleRadioGroup) binding.d_3).setVisibility(View.VISIBLE);

                    searchActive = false;
                }
            }
            return true;
        }
        // Other items are left to other handlers.
        return false;
    }

    @Override
    public final void onPause() {
        // Clearing listener and handler makes the loader skip its posts while paused: loadData
        // returns at once and onLocationChanged drops updates.
        OfficesLoader loader = this.loader;
        loader.listener = null;
        loader.handler = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        OfficesLoader loader = this.loader;
        loader.listener = this;
        // A fresh main-looper handler is created on every resume, replacing the one dropped in
        // onPause.
        loader.handler = new Handler(Looper.getMainLooper());
        // permissionGranted stays null until a permission answer arrives, and the permission
        // callbacks call loadData themselves. After an answer, each resume either starts requests
        // or reposts lists the loader already holds.
        if (loader.permissionGranted != null) {
            loader.loadData();
            // After a denial, a runnable built with the loader is posted while the
            // shouldShowMessageOnPermissionDenied preference is unset or true.
            if (!loader.permissionGranted
                    && MBSClient.instance.preferences.getBoolean("shouldShowMessageOnPermissionDenied", true)) {
                loader.handler.post(new androidx.activity.b_2(14, loader));
            }
        }
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // This is null when the activity was initialized, since onCreate then skips creating it.
        if (geolocationManager != null) {
            geolocationManager.refreshLocationState();
        }
        DialogHelper.showDefaultDialog((AppCompatActivity) getActivity());
    }

    // Opens the details sheet for the given point
    @Override
    public final void showPointDetails(Point item) {
        OfficeDetailsSheet fragment = new OfficeDetailsSheet();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Document", item);
        fragment.setArguments(bundle);
        fragment.gpsDisabled = officeType != Office.TYPE_ALL;
        fragment.host = this;
        // The sheet takes the location stored on page 0, which stays null until onLocationReceived
        // delivers one.
        fragment.location = ((SheetPage) pagerAdapter.getPage(0)).location;
        fragment.show(getActivity().getSupportFragmentManager(), OfficeDetailsSheet.TAG);
    }

    /**
     * The color span runs from 0 to the string's length, so the whole localized word takes the
     * theme color.
     */
    public final void updateCancelTitle() {
        SpannableString spannableString = new SpannableString(Localization.getLocalizedString(getContext(), StringIds.cancel));
        int chosenColor = ThemeUtils.getColor(getContext(), StringIds.key_topPanelLabelTextColor, ColorIds.actionbar_icons_color);
        spannableString.setSpan(new ForegroundColorSpan(chosenColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainMenuItem.setTitle(spannableString);
    }

    public final void onLocationReceived(Location location) {
        // Before the pager exists, the location is dropped entirely.
        if (this.pagerAdapter != null) {
            SheetPage sheetPage = (SheetPage) this.pagerAdapter.getPage(0);
            // Only the first location is stored on page 0; later ones leave it unchanged and skip
            // showLocation.
            if (sheetPage.location == null) {
                sheetPage.location = location;
                sheetPage.showLocation();
            }

            AmountErrorAction fragment = (AmountErrorAction) this.pagerAdapter.getPage(1);
            // Distances are recalculated for every Point row, skipping rows of other types, and
            // the current filter text is then applied again.
            if (location != null) {
                for (Object suggestionItem : fragment.adapter.rows) {
                    if (suggestionItem instanceof Point) {
                        ((Point) suggestionItem).calcDistance(location.getLatitude(), location.getLongitude());
                    }
                }

                fragment.adapter.applyFilter(fragment.adapter.filterText);

                // If a point is selected and still in rows after refiltering, the list
                // smooth-scrolls to its index. An index of -1 means it is no longer present, and
                // no scroll happens.
                if (fragment.adapter.selectedPoint != null) {
                    Point point = fragment.adapter.selectedPoint;
                    fragment.adapter.selectedPoint = point;
                    int indexOf = fragment.adapter.rows.indexOf(point);
                    if (indexOf >= 0) {
                        RecyclerView.SmoothScroller scroller = fragment.scroller;
                        scroller.setTargetPosition(indexOf);
                        fragment.layoutManager.startSmoothScroll(scroller);
                    }
                }
            }
        }
    }

}
