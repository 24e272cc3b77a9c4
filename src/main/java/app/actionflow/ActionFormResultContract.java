package app.actionflow;

import android.content.Intent;

import androidx.activity.h_2;
import androidx.activity.result.ActivityResult;

import com.valritix.mbcphone.activities.ActionFormActivity;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import qb.c_2;

public final class ActionFormResultContract extends c_2 {
    public final ActionFormManager owner;
    
    public ActionFormResultContract(final ActionFormManager owner) {

        this.owner = owner;
    }
    
    @Override
    public Intent t(final h_2 context, final Object pActionScenario) {
        this.owner.scenario = (ActionScenario) pActionScenario;
        this.owner.requestCode = 0;
        this.owner.requestId = null;
        this.owner.pendingResult = null;
        final Intent appStarter = new Intent();
        appStarter.setClass(context, (Class)ActionFormActivity.class);
        return appStarter;
    }
    
    @Override
    public Object Q(final Intent intent, final int n) {
        // The flag is added even when no intent came back, so the owner always sees the scenario
        // as finished.
        Intent intent2;
        if (intent != null) {
            intent2 = new Intent(intent);
        }
        else {
            intent2 = new Intent();
        }
        intent2.putExtra("IS_ACTION_SCENARIO_FINISHED", true);
        final ActivityResult appStarter = new ActivityResult(intent2, n);
        return appStarter;
    }
}
