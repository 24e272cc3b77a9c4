/*
 * Reacts to a confirm dialog and to an action form for one activity, with the behaviour fixed by
 * the action type given at construction. With type 0, a refusal closes the activity and a
 * confirmation passes the app's own package name to FileUtils.openPackage. Any other type opens
 * ManagePushActivity on confirmation and does nothing on refusal. A form result always finishes
 * the activity.
 */
package app.dalrelix;

import android.content.Intent;
import android.os.Bundle;

import callbacks.ActionFormCallback;
import callbacks.ConfirmDialogListener;
import com.valritix.mbcphone.activities.ManagePushActivity;
import app.dialogs.PushUtils;

import java.text.SimpleDateFormat;

import files.FileUtils;

public final class ActivityDialogListener implements ConfirmDialogListener, ActionFormCallback {

    public final androidx.appcompat.app.AppCompatActivity activity;

    public final int actionType;

    public ActivityDialogListener(final androidx.appcompat.app.AppCompatActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onConfirmDialogResult(Bundle args, boolean confirmed) {
        // Only 0 has its own branch; every other value, negative ones included, takes the default
        // path.
        int i = this.actionType;

        androidx.appcompat.app.AppCompatActivity activity = this.activity;
        switch (i) {
            case 0: {
                if (!confirmed) {
                    activity.finish();
                    return;
                }
                else {
                    String packageName = activity.getPackageName();
                    FileUtils.openPackage(
                            activity,
                            packageName
                    );
                    return;
                }
            }

            default: {
                SimpleDateFormat dateFormat = PushUtils.timeFormat;
                if (confirmed) {
                    Intent pushIntent = new Intent(
                            activity,
                            ManagePushActivity.class
                    );

                    // The extras of the intent that started this activity are passed on, so the
                    // push screen receives the same inputs. getExtras returns null when there are
                    // none, which is why the check is needed.
                    Bundle extrasBundle = activity.getIntent().getExtras();
                    if (extrasBundle != null) {
                        pushIntent.putExtras(extrasBundle);
                    }

                    pushIntent.putExtra(
                            "BindActionType", 5
                    );
                    // Started for a result under request code 45, so the answer comes back to this
                    // activity's onActivityResult with that code.
                    activity.startActivityForResult(
                            pushIntent,
                            45
                    );
                }
                return;
            }
        }
    }

    @Override
    public final void onResult(Bundle bundle) {
        this.activity.finish();
    }

}
