/*
 * Receives a single shared file and then moves on to the app's start screen. For an ACTION_SEND
 * intent with a stream URI, it copies that URI on a background thread through a MultiTaskRunnable.
 * Below Android Q, when the stream cannot be opened directly, it asks for the storage permissions
 * first. Permission handling resumes in onRequestPermissionsResult, which either starts the copy
 * and continues or shows a message and finishes. navigateToStart opens the main screen when the
 * client is ready, and the auth screen otherwise, then closes this activity.
 */
package com.valritix.mbcphone.activities;

import app.dispatch.MultiTaskRunnable;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valritix.mbcphone.application.MBSClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.resources2.StringIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dalrelix.Localization;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ShareFileActivity extends ThemedBaseActivity {
    /**
     * True while a storage permission request is pending; it is set in onCreate and cleared when
     * the result for request code 1 arrives.
     */
    public boolean needsPermission;
    /**
     * The shared stream URI, kept so the copy can start after the permission result arrives.
     */
    public Uri sharedUri;

    public final void navigateToStart() {
        final MBSClient client = MBSClient.instance;
        Intent startIntent;
        if (client.isReady()) {
            startIntent = new Intent(this, MainScreenActivity.class);
        } else {
            startIntent = new Intent(this, AuthActivity.class);
            // The auth screen starts in a new, cleared task, so this activity and anything below
            // it in the task are dropped.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(startIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty view is used, because this activity only routes and shows no layout of its own.
        final View mainView = new View(this);
        setContentView(mainView);
        final Intent intent = getIntent();
        final String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            sharedUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // With no stream, the app is still marked as in the foreground but nothing is copied.
            if (sharedUri == null) {
                final MBSClient client = MBSClient.instance;
                client.isInForeground = true;
            } else {
                // Permission is requested only when all three conditions hold. The two checks are
                // added: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only
                // when both are granted; for example, granted write and denied read give 0 + -1 =
                // -1, which counts as missing.
                needsPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        && !hasUriStreamAsNormalFile(sharedUri)
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                if (!needsPermission) {
                    final MBSClient client = MBSClient.instance;
                    client.isInForeground = true;
                    Runnable copier = new MultiTaskRunnable(19, getApplicationContext(), sharedUri);
                    new Thread(copier).start();
                }
            }
        }

        // A non-SEND action, a missing stream or a permission already in place all lead straight
        // to navigation.
        if (needsPermission) {
            // Request code 1 matches the check in onRequestPermissionsResult, and navigation waits
            // for that result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            navigateToStart();
        }
    }

    /**
     * Returns true when the content resolver can open the URI and false on FileNotFoundException;
     * only the open is tested, so the stream is closed right away.
     */
    private boolean hasUriStreamAsNormalFile(final Uri uri) {
        boolean result = false;
        InputStream inUri = null;
        try {
            inUri = getContentResolver().openInputStream(uri);
            result = true;
        } catch (FileNotFoundException e) {
            result = false;
        } finally {
            if (inUri != null) {
                try {
                    inUri.close();
                } catch (IOException ignore) {
                }
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Cleared whatever the outcome, since the request has been answered.
            needsPermission = false;
            // Only the first result, which is for WRITE_EXTERNAL_STORAGE, is checked; 0 is
            // PERMISSION_GRANTED.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                final MBSClient client = MBSClient.instance;
                client.isInForeground = true;
                Runnable copier = new MultiTaskRunnable(19, getApplicationContext(), sharedUri);
                new Thread(copier).start();

                navigateToStart();
            } else {
                // If either rationale check returns false, the settings template is used; only
                // when both return true is the plain denial template used. Both templates take the
                // app name.
                final String message = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ? Localization.getLocalizedFormat(this, StringIds.messageFileAccessDeniedNeedGrantPermissionsInSettingsTmpl, Localization.getLocalizedString(this, StringIds.app_name))
                        : Localization.getLocalizedFormat(this, StringIds.messageFileAccessDeniedNeedGrantPermissionsTmpl, Localization.getLocalizedString(this, StringIds.app_name));
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                // On denial the activity closes without navigating anywhere.
                finish();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
