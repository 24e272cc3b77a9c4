/*
 * Lets the user view all bottom menu items and reorder the items of the bottom bar by dragging
 * them. Data comes from settingsPresenter, which gets this activity as host in onResume and loses
 * it in onPause. On each resume the top list is filled from displayItems and the bottom bar from
 * savedItems, or the screen shows a message and finishes when menuItems is null. Back and the
 * toolbar home button both go through confirmOrExit.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.payments.selection.MenuHost;
import app.bottommenu.BottomMenuAdapter;
import app.bottommenu.ActivityHolder;
import app.bottommenu.MenuListener;
import app.bottommenu.MenuReorderCallback;

import java.util.List;

import com.valritix.mbcphone.R;

import crypto.CryptoUtils;

import app.auth.listeners.ThemedBaseActivity;
import app.auth.listeners.ClickHandler;
import app.auth.listeners.ScrollVisibilityListener;

import app.ui.list.MultiTypeAdapter;

import app.dalrelix.Localization;

import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;

import app.binding.BottomMenuSettingsHolder;

public class BottomMenuSettingsActivity extends ThemedBaseActivity implements ActivityHolder, MenuListener, MenuHost {
    public boolean isInitialized;

    public BottomMenuSettingsHolder settingsPresenter;

    public MultiTypeAdapter allItemsAdapter;
    public BottomMenuAdapter bottomItemsAdapter;
    public ItemTouchHelper itemTouchHelper;

    /**
     * When the inherited initialized flag is set, the method returns right after super.onCreate
     * and builds no views.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        CryptoUtils.setUp(this);
        super.onCreate(savedInstanceState);
        if (initialized) {
            return;
        }
        setContentView(R.layout.bottom_menu_settings_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        ((TextView) findViewById(R.id.appbar).findViewById(R.id.title)).setText(Localization.getLocalizedString(this, R.string.bottomMenuSettingsTitle));

        TextView resetButton = (TextView) findViewById(R.id.resetButton);
        resetButton.setText(Localization.getLocalizedString(this, R.string.resetToDefault));

        // The reset button sends its clicks to a ClickHandler of type 0 that holds this activity.
        resetButton.setOnClickListener(new ClickHandler(0, this));

        RecyclerView allItems = (RecyclerView) findViewById(R.id.allItemsRecyclerView);
        allItems.setAdapter(allItemsAdapter = new MultiTypeAdapter(this));

        View previewTitle = findViewById(R.id.previewTitle);
        View moveToChangeTitle = findViewById(R.id.moveToChangeTitle);
        ViewGroup headerContainer = (ViewGroup) findViewById(R.id.infoContainer);
        // The scroll listener is given the header container and both title views, whose visibility
        // it can change as the top list scrolls.
        allItems.addOnScrollListener(new ScrollVisibilityListener(this, headerContainer, previewTitle, moveToChangeTitle));

        RecyclerView bottomItems = (RecyclerView) findViewById(R.id.bottomItemsRecyclerView);
        bottomItems.setAdapter(bottomItemsAdapter = new BottomMenuAdapter(this));

        // The touch callback wraps the bottom adapter, so drag gestures on the bottom list act on
        // that adapter's items.
        MenuReorderCallback callback = new MenuReorderCallback(bottomItemsAdapter);
        (itemTouchHelper = new ItemTouchHelper(callback)).attachToRecyclerView(bottomItems);
    }

    @Override
    public final void onPause() {
        settingsPresenter.host = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        BottomMenuSettingsHolder presenter = settingsPresenter;
        presenter.host = this;
        // A null menuItems means no settings are available: a localized message is shown and the
        // activity finishes without filling either list.
        List list = (List) presenter.menuItems;

        if (list == null) {
            DialogHelper.showMessage(this, Localization.getLocalizedString(this, R.string.bottomMenuSettingsUnavailable));
            finish();
        } else {
            List updateItems = (List) presenter.displayItems;
            MultiTypeAdapter adapter = allItemsAdapter;
            // adapters of type 2 are not refreshed here
            switch (adapter.viewType) {
                case 2:
                    adapter.items = updateItems;
                    break;
                default:
                    adapter.items = updateItems;
                    adapter.notifyDataSetChanged();
                    break;
            }
            // The bottom bar is filled from savedItems, which also recomputes the item widths.
            setItems((List) presenter.savedItems);
        }
    }

    @Override
    public final void onBackPressed() {
        settingsPresenter.confirmOrExit();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        // The home button is consumed and handled the same way as back.
        if (item.getItemId() == android.R.id.home) {
            settingsPresenter.confirmOrExit();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Replaces the bottom bar's items and splits screenWidth evenly among them, keeping the
     * remainder in extraPixels before refreshing the adapter.
     */
    public final void setItems(final List items) {
        BottomMenuAdapter adapter = bottomItemsAdapter;
        adapter.items = items;
        // items must be non-empty, or the integer division throws. Example: screenWidth 1000 with 3
        // items gives baseItemWidth 333 and extraPixels 1.
        adapter.baseItemWidth = adapter.screenWidth / items.size();
        adapter.extraPixels = adapter.screenWidth % items.size();

        adapter.notifyDataSetChanged();
    }
}
