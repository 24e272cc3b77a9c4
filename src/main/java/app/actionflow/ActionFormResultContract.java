/*
 * Launches ActionFormActivity for an ActionScenario and tags its result
 * IS_ACTION_SCENARIO_FINISHED. ActionFormManager.onActivityResult reads that flag to mark the
 * scenario completed.
 */
package app.actionflow;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.ActivityResult;

import com.valritix.mbcphone.activities.ActionFormActivity;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

public final class ActionFormResultContract extends ActivityResultContract<Object, ActivityResult> {
    public final ActionFormManager owner;
    
    public ActionFormResultContract(final ActionFormManager owner) {

        this.owner = owner;
    }
    
    @Override
    public Intent createIntent(final Context context, final Object pActionScenario) {
        // Launching resets the owner: the scenario is stored there and any request state is
        // cleared. The input must be an ActionScenario or null, or the cast throws.
        this.owner.scenario = (ActionScenario) pActionScenario;
        this.owner.requestCode = 0;
        this.owner.requestId = null;
        this.owner.pendingResult = null;
        final Intent appStarter = new Intent();
        // The intent carries no extras; the scenario is passed only through the owner's field.
        appStarter.setClass(context, (Class)ActionFormActivity.class);
        return appStarter;
    }
    
    @Override
    public ActivityResult parseResult(final int n, final Intent intent) {
        Intent intent2;
        // A copy keeps the returned intent unchanged, and a null result still yields an intent to
        // hold the flag.
        if (intent != null) {
            intent2 = new Intent(intent);
        }
        else {
            intent2 = new Intent();
        }
        intent2.putExtra("IS_ACTION_SCENARIO_FINISHED", true);
        final ActivityResult appStarter = new ActivityResult(n, intent2);
        return appStarter;
    }
}
