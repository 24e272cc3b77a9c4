/*
 * Shows one image, taken from the launching intent's data URI, in a zoomable TouchImageView under
 * a toolbar that has an up button and a single action for saving the image. onCreate builds the
 * toolbar and finds the image view. onStart then loads imageUri with Glide while DialogHelper's
 * default dialog is shown, and an ImageRequestListener built with this activity receives the load
 * result. The menu action and the permission callback both go to saveImage, which relies on the
 * imageUri that onStart stored.
 */
package com.valritix.mbcphone.chats.webim;


import app.auth.listeners.ThemedBaseActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.ortiz.touchview.TouchImageView;

import app.dalrelix.Localization;

import com.bumptech.glide.request.RequestOptions;

import files.FileUtils;

import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;

import java.util.ArrayList;

import listeners.ImageRequestListener;

import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class WebimImageActivity extends ThemedBaseActivity
{
    public static final int DEFAULT_FLAG = 0;
    public TouchImageView imageView;
    /**
     * Set in onStart from the intent data and null until then; saveImage passes it to FileUtils as
     * the source to copy.
     */
    public Uri imageUri = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.webim_activity_image);
        final Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is hidden, so the toolbar shows only the up arrow and the menu action.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.show();
            ThemeUtils.applyDefaultNavigationIcon(this);
        }
        imageView = findViewById(ViewIds.imageView);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        Intent intent = getIntent();
        if (intent != null)
        {
            // onStart runs each time the activity becomes visible, so the URI is read again and
            // the dialog and load restart on every return to the foreground.
            imageUri = intent.getData();
            if (imageUri != null)
            {
                // The default dialog opens before the request starts.
                DialogHelper.showDefaultDialog(this);
                RequestManager requestManager = Glide.with(this);
                // Drawable request for the image URI
                RequestBuilder requestBuilder = requestManager.as(Drawable.class);
                requestBuilder = requestBuilder.load(imageUri);
                // Empty options, so the request keeps Glide's defaults.
                RequestOptions options = new RequestOptions();
                RequestBuilder imageRequest = requestBuilder.apply(options);
                // The listener list is replaced by a list holding only this listener
                imageRequest = imageRequest.listener(new ImageRequestListener(this));
                imageRequest.into(imageView);
            }
            else
            {
                // Without a data URI there is nothing to show: a short toast with the savingFailed
                // text appears and the activity closes.
                Toast.makeText(this, Localization.getLocalizedString(this, StringIds.savingFailed), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // The single_action menu has one item, main_action, which gets the share icon tinted for
        // the current theme.
        getMenuInflater().inflate(RMenu.single_action, menu);
        final MenuItem menuItem = menu.findItem(ViewIds.main_action);
        menuItem.setIcon(DrawableIds.ic_share);
        ThemeUtils.tintDrawable(this, menuItem.getIcon());
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int viewId = item.getItemId();
        // main_action starts saving but then falls through to the superclass result. The home
        // arrow acts like Back and consumes the event.
        if (viewId == ViewIds.main_action)
        {
            saveImage();
        }
        else

        if (viewId == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the shown image under a timestamped name. Without write-storage permission it instead
     * asks for it with request code 1 and returns, and onRequestPermissionsResult calls back here
     * once the permission is granted.
     */
    public final void saveImage()
    {
        if (ContextCompat.checkSelfPermission(this,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
        {
            ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
        }
        else
        {
            final long timeMillis = System.currentTimeMillis();
            // The name comes from the defaultImageNameTmpl template filled with the current time
            // in milliseconds, so two saves made in different milliseconds get different names.
            final String imageName = Localization.getLocalizedFormat(this, StringIds.defaultImageNameTmpl, timeMillis);
            final String message;
            // The same name is passed for both name arguments of FileUtils.saveFile, and the
            // boolean result picks which toast text is shown.
            boolean saved = FileUtils.saveFile(this, imageUri, imageName, imageName);
            if (saved)
            {
                message = Localization.getLocalizedFormat(this, StringIds.savingImageTmpl, imageName);
            }
            else
            {
                message = Localization.getLocalizedString(this, StringIds.savingFailed);
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any grant in the first result slot retries
        // saveImage. An empty result array, as from a cancelled request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            saveImage();
    }
}
