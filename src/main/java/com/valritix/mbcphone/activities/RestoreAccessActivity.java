/*
 * Shows the restore access form over a themed background. onCreate picks the background, sets up
 * the toolbar and title, places a RestoreAccessFragment in the content area and creates a
 * RestoreAccessFormController from the fragment and the saved state. onResume asks that controller
 * to draw each time the screen comes to the front.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.RestoreAccessFragment;

import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.widget.forms.RestoreAccessFormController;

import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dalrelix.Localization;
import app.dalrelix.StyleCache;

import app.dialogs.ThemeUtils;

public class RestoreAccessActivity extends ThemedBaseActivity {

    /**
     * Set in onCreate and used by onResume.
     */
    public RestoreAccessFormController formController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(initialized)
            return;
        setContentView(LayoutIds.restore_access_activity);
        StyledRelativeLayout activityRoot = findViewById(ViewIds.activityRoot);

        int styleKey = StringIds.key_loginBackgroundImage;
        boolean hasCustomValue = ThemeUtils.hasCustomValue(this, styleKey);

        // A custom login background image wins. Otherwise, if a styles hash is stored in the style
        // preferences, a plain color from the login background color key is used, with
        // login_background_color as fallback. Otherwise the image key is resolved with auth_bg as
        // fallback. For example, with no custom image and no stored hash, the result is the same
        // drawable call as the custom-image branch.
        if (!hasCustomValue) {
            ThemeUtils.getInstance();
            // A null hash string means no styles have been stored, which leads to the drawable
            // branch.
            if (StyleCache.getPreferences().getString("prefs_key_styles_hash", null) != null) {
                int backgroundColorStyleKey = StringIds.key_loginBackgroundColor;
                int backgroundColorValue = ThemeUtils.getColor(this, backgroundColorStyleKey, ColorIds.login_background_color);

                activityRoot.setBackgroundColor(backgroundColorValue);
            } else {
                activityRoot.setBackground(ThemeUtils.getDrawable(this, styleKey, true, DrawableIds.auth_bg));
            }

        } else {

            activityRoot.setBackground(ThemeUtils.getDrawable(this, styleKey, true, DrawableIds.auth_bg));
        }

        Toolbar myToolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(myToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyNavigationIcon(this, ColorIds.auth_page_text_color);

        // The title view is looked up on the whole activity, not inside an app bar view.
        String title = Localization.getLocalizedString(this, StringIds.restoreAccessTitle);
        ((TextView) findViewById(ViewIds.title)).setText(title);

        RestoreAccessFragment restoreAccessFragment = new RestoreAccessFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, restoreAccessFragment, null);
        fragmentTransaction.commit();

        formController = new RestoreAccessFormController(restoreAccessFragment, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        formController.draw();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home uses the normal back handling, with no exit confirmation in this class.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
