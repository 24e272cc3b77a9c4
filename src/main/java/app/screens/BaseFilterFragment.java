/*
 * Base for screens that pair a content area with a set of filter controls that collapse and expand
 * from the toolbar. onCreateView inflates the shared layout and fills it with the subclass's
 * createFilterContent view. It then builds the subclass's FilterGroup, with this fragment as
 * listener, and an optional SelectionBar for edit mode. The home button and the main menu action
 * both go through applyFilterMode, which asks the FilterGroup to toggle. Only when toggle reports
 * a change does applyFilterState animate the icons and swap the toolbar title. Picked items come
 * back through the launcher registered in onCreate.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.DictionaryPickContract;
import app.dialogs.ThemeUtils;
import app.fields.FieldListener;
import app.fields.FilterGroup;
import app.payments.selection.MenuHost;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import content.MultiListener;
import app.dalrelix.Localization;
import app.graphics.DrawableTint;
import hosts.ActivityHost;
import androidx.transition.TransitionManager;
import ui.selectionbar.SelectionBar;
import app.screens2.SelectionListener;

public abstract class BaseFilterFragment extends BaseFragment implements FieldListener, SelectionListener, MenuHost, ActivityHost {
    /**
     * Created and tinted anew by refreshIcons, which only onCreateOptionsMenu calls here;
     * applyFilterState starts whichever pair matches the collapsed state.
     */
    public AnimatedVectorDrawableCompat arrowToCloseIcon;
    public AnimatedVectorDrawableCompat filterToCheckIcon;
    public AnimatedVectorDrawableCompat closeToArrowIcon;
    public AnimatedVectorDrawableCompat checkToFilterIcon;

    /**
     * Both stay null until onCreateOptionsMenu runs; optionalActionItem also stays null if the
     * inflated menu has no optional_action entry.
     */
    public MenuItem mainActionItem;
    public MenuItem optionalActionItem;

    public Toolbar toolbar;
    public TextView titleView;
    public TextView subtitleView;

    /**
     * Built by the subclass in onCreateView; its collapsed flag decides which icons, title and
     * menu items applyFilterState shows.
     */
    public FilterGroup filterController;
    public ActivityResultLauncher resultLauncher;
    public SelectionBar editSelectionController;
    public CharSequence savedTitle;
    public CharSequence savedSubtitle;

    public int savedTitleVisibility;
    public int savedSubtitleVisibility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher must be registered in or before onCreate, because a fragment throws if it
        // registers for a result after being created; MultiListener receives the results.
        resultLauncher = registerForActivityResult(new DictionaryPickContract(), new MultiListener(6, this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(RMenu.two_actions, menu);

        mainActionItem = menu.findItem(ViewIds.main_action);
        optionalActionItem = menu.findItem(ViewIds.optional_action);
        // refreshIcons reads filterController and toolbar, so it relies on onCreateView having
        // run, and it needs mainActionItem found first.
        refreshIcons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ThemedBaseActivity hostActivity = (ThemedBaseActivity) getActivity();
        // An initialized host gets a null view, so none of the setup below runs and the
        // controllers stay null.
        if (hostActivity.initialized) {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.fragment_filter, container, false);

        setupToolbar();
        setHasOptionsMenu(true);

        // The title views are assigned before createFilterContent because subclasses write their
        // screen title into titleView there.
        toolbar = rootView.findViewById(ViewIds.toolbar);
        titleView = rootView.findViewById(ViewIds.title);
        subtitleView = rootView.findViewById(ViewIds.subtitle);

        ViewGroup contentContainer = (ViewGroup) rootView.findViewById(ViewIds.filter_content_container);
        // Content is attached before createFilterController so that subclasses can look up its
        // views through rootView.
        View content = createFilterContent(inflater, contentContainer);
        contentContainer.addView(content);

        ViewGroup controlsContainer = (ViewGroup) rootView.findViewById(ViewIds.filter_controls_container);
        FilterGroup creatorResult = createFilterController(this,
                (ViewGroup) rootView, controlsContainer);

        this.filterController = creatorResult;
        creatorResult.listener = this;
        this.filterController.rebuild();
        ViewGroup editSelectionContainer = (ViewGroup) rootView.findViewById(ViewIds.edit_selection_controls_container);
        ViewGroup selectionActionsButton = (ViewGroup) rootView.findViewById(ViewIds.selection_actions_button);
        // The default returns null: the optional action then does nothing when tapped, and
        // applyFilterState keeps it hidden.
        SelectionBar selectionController = this.createEditSelectionController(this, editSelectionContainer, selectionActionsButton);
        this.editSelectionController = selectionController;
        if (selectionController != null) {
            selectionController.listener = this;
        }
        return rootView;
    }

    /**
     * Swaps the filter controls for the edit-selection controls, or back, and hides the action bar
     * and app bar while editing; it needs the view built by onCreateView.
     */
    public final void setEditMode(boolean editMode) {
        ViewGroup filterControls = (ViewGroup) this.rootView.findViewById(ViewIds.filter_controls_container);

        ViewGroup editSelectionControls = (ViewGroup) this.rootView.findViewById(ViewIds.edit_selection_controls_container);
        // Begun before the visibility changes so that they are animated; a null transition means
        // the default one.
        TransitionManager.beginDelayedTransition((ViewGroup) this.rootView, null);


        filterControls.setVisibility(editMode ? View.GONE : View.VISIBLE);
        editSelectionControls.setVisibility(editMode ? View.VISIBLE : View.GONE);

        if(editMode) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            this.rootView.findViewById(ViewIds.appbar).setVisibility(View.GONE);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            this.rootView.findViewById(ViewIds.appbar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook for subclasses that support edit selection; a non-null result gets this fragment as its
     * listener.
     */
    public SelectionBar createEditSelectionController(BaseFragment fragment, ViewGroup selectionContainer, ViewGroup actionsButton) {
        return null;
    }

    public abstract FilterGroup createFilterController(Fragment fragment, ViewGroup root, ViewGroup controlsContainer);

    public abstract View createFilterContent(LayoutInflater inflater, ViewGroup container);

    /**
     * A picked item means nothing to a filter screen by default; screens that take one override
     * this.
     */
    @Override
    public void onItemPicked(String item) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home expands a collapsed filter first and only acts as back when the filter is
            // already expanded.
            if (filterController.collapsed) {
                applyFilterMode(false);
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return true;
        }
        if (id == ViewIds.main_action) {
            // The current collapsed flag is passed to FilterGroup.toggle, and toggle's return
            // value decides whether the icons and title change.
            applyFilterMode(filterController.collapsed);
            return true;
        }
        if(id == ViewIds.optional_action) {
            if(editSelectionController != null) {
                editSelectionController.toggleSelectAll();
            }
            return true;
        }
        return false;
    }

    public void refreshIcons() {
        int color = ThemeUtils.getTextColor(getContext(), ColorIds.actionbar_icons_color);

        arrowToCloseIcon = AnimatedVectorDrawableCompat.create(getContext(), DrawableIds.arrow_to_close);
        closeToArrowIcon = AnimatedVectorDrawableCompat.create(getContext(), DrawableIds.close_to_arrow);
        filterToCheckIcon = AnimatedVectorDrawableCompat.create(getContext(), DrawableIds.filter_to_check);
        checkToFilterIcon = AnimatedVectorDrawableCompat.create(getContext(), DrawableIds.check_to_filter);
        DrawableTint.tint(arrowToCloseIcon, color);
        DrawableTint.tint(closeToArrowIcon, color);
        DrawableTint.tint(filterToCheckIcon, color);
        DrawableTint.tint(checkToFilterIcon, color);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(showBackIcon);

        if (showBackIcon) {
            // Collapsed picks close_to_arrow and check_to_filter; expanded picks arrow_to_close
            // and filter_to_check. These are the same resources whose animated copies
            // applyFilterState starts on the next switch away from the current state.
            int navID = filterController.collapsed ? DrawableIds.close_to_arrow
                    : DrawableIds.arrow_to_close;
            toolbar.setNavigationIcon(navID);
            DrawableTint.tint(toolbar.getNavigationIcon(), color);
        }

        int mainActionId = filterController.collapsed ? DrawableIds.check_to_filter
                : DrawableIds.filter_to_check;
        // Setting an icon by resource id loads a new drawable, so the tint is applied to what
        // getIcon returns afterwards.
        mainActionItem.setIcon(mainActionId);
        DrawableTint.tint(mainActionItem.getIcon(), color);

        if (optionalActionItem != null) {
            optionalActionItem.setIcon(DrawableIds.ic_select);
            DrawableTint.tint(optionalActionItem.getIcon(), color);
        }
    }

    public void applyFilterMode(boolean collapsed) {
        // toggle's result gates the UI update: when it is false, the icons and title stay as they
        // are.
        if (filterController.toggle(collapsed)) {
            applyFilterState();
        }
    }

    @Override
    public final void launchResult(Bundle bundle) {
        // resultLauncher is null only before onCreate has run; the request is then dropped.
        if (resultLauncher != null) {
            resultLauncher.launch(bundle);
        }
    }

    public void applyFilterState() {
        AnimatedVectorDrawableCompat navIcon = filterController.collapsed
                ? arrowToCloseIcon
                : closeToArrowIcon;

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(filterController.collapsed);

        if (mainActionItem != null) {
            AnimatedVectorDrawableCompat mainActionIcon = filterController.collapsed
                    ? filterToCheckIcon
                    : checkToFilterIcon;
            mainActionItem.setIcon(mainActionIcon);
            mainActionIcon.start();
        }

        // While collapsed, the navigation icon is animated even on screens that hide the back
        // icon.
        if (showBackIcon || filterController.collapsed) {
            toolbar.setNavigationIcon(navIcon);
            navIcon.start();
        }

        if (filterController.collapsed) {
            // These values are saved before the title is replaced; the else branch restores them,
            // so they come from the preceding collapse.
            savedTitle = titleView.getText();
            savedSubtitle = subtitleView.getText();
            savedTitleVisibility = titleView.getVisibility();
            savedSubtitleVisibility = subtitleView.getVisibility();
            titleView.setText(Localization.getLocalizedString(getContext(), StringIds.filter));
            subtitleView.setVisibility(View.GONE);
            if (optionalActionItem != null) {
                optionalActionItem.setVisible(false);
            }
        } else {
            titleView.setText(savedTitle);
            titleView.setVisibility(savedTitleVisibility);
            subtitleView.setText(savedSubtitle);
            subtitleView.setVisibility(savedSubtitleVisibility);
            if (optionalActionItem != null) {
                // After expanding, the item is shown only when a selection controller exists, has
                // a callback, and that callback reports an active selection.
                optionalActionItem.setVisible(editSelectionController != null
                        && editSelectionController.callback != null
                        && editSelectionController.callback.isSelectionActive());
            }
        }
    }
}
