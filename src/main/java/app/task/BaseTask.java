/*
 * Base for work items that carry a finished request's params and action code back to a screen-side
 * FormContext. attach records the target and, for a fragment target, its activity and the view
 * tagged with layoutTag. A subclass's run then delivers the result and calls finish. finish and
 * setStatus find the registered listener with the same requestTag in the session's listener
 * registry, mark its target with a status code, and remove that listener. canRun reads those
 * marks.
 */
package app.task;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.screens.MainPageFragment;

import app.forms.FormContext;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Errors;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.resources2.StringIds;

import app.request.AbstractDictionaryRequest;

import app.dalrelix.Localization;

public abstract class BaseTask implements Runnable, Comparable {
    /**
     * Per-target status codes written by attach and setStatus; a key absent from the map means no
     * status has been recorded for that target.
     */
    public final ConcurrentHashMap statusMap;

    public final AbstractDictionaryRequest params;
	public final String sessionKey;
    public final int action;
    public final int priority;

    public boolean registered;
    public String requestTag;
    public String layoutTag;
    public Object result;
    public AppCompatActivity host;
    public Fragment fragment;
    public FormContext target;
    public View view;

    public BaseTask(final AbstractDictionaryRequest params, final int action, final int priority) {
        this.params = params;
        this.action = action;

        params.client.getResources();
        // layoutTag and sessionKey both start as the request id; subclasses may replace layoutTag
        // before attach looks the view up by it.
        this.layoutTag = this.params.requestId;
        this.priority = priority;
        this.statusMap = new ConcurrentHashMap();
        this.sessionKey = this.params.requestId;
    }

    /**
     * Returns true for an unseen target or for any status other than the two listed below.
     */
    public final boolean canRun(final FormContext target) {
        if (!this.statusMap.containsKey(target)) {
            return true;
        }
        // 101 marks a target that is attached, 199 one that has been handled
        final int nowStatus = (int)this.statusMap.get(target);
        return nowStatus != 101 && nowStatus != 199;
    }

    public final void attach(final FormContext target) {
        this.target = target;
        this.statusMap.put(target, 101);
        if (target instanceof Fragment) {
            this.fragment = (Fragment)target;
            if (this.fragment instanceof MainPageFragment) {
                // Only codes L511 and L002 get a new message, compared ignoring case; other errors
                // keep whatever message they had.
                for (final Errors error : (ArrayList<Errors>)this.params.errors) {
                    String message;
                    if ("L511".equalsIgnoreCase(error.code)) {
                        message = Localization.getLocalizedString(this.fragment.getContext(), StringIds.errorNetworkUnavailable);
                    } else if ("L002".equalsIgnoreCase(error.code)) {
                        message = error.properties.getProperty("text");
                    } else {
                        continue;
                    }
                    error.message = message;
                }
            }

            final View fragmentRoot;
            // If the fragment has no view yet, host and view keep their earlier values.
            if ((fragmentRoot = this.fragment.getView()) != null) {
                this.host = (AppCompatActivity)this.fragment.getActivity();
                this.view = fragmentRoot.findViewWithTag(this.layoutTag);
            }
        }
    }

    public final void finish() {
        // The status is set before the listener is removed, because setStatus finds the listener
        // in that same list.
        this.setStatus(199);

        if (this.registered) {
            final CopyOnWriteArrayList<BaseTask> taskList = MBSClient.instance.sessionLock.getListenerRegistry(this.sessionKey).getListeners();
            for (final BaseTask task : taskList) {
                if (!task.requestTag.equals(this.requestTag)) {
                    continue;
                }
                // The list's iterator works on a snapshot, so removing inside the loop does not
                // throw; only the first match is removed.
                taskList.remove(task);
                break;
            }
        }
    }

    @Override
    public final int compareTo(final Object target)  {
        BaseTask other = (BaseTask)target;
        // Integer comparison gives ascending priority, e.g. 5 sorts before 199.
        return Integer.valueOf(this.priority).compareTo(Integer.valueOf(other.priority));
    }

    public final void setStatus(final int status) {
        if (this.sessionKey == null) {
            return;
        }

        final CopyOnWriteArrayList<BaseTask> taskList = MBSClient.instance.sessionLock.getListenerRegistry(this.sessionKey).getListeners();
        for (final BaseTask task : taskList) {
            if (!task.requestTag.equals(this.requestTag)) {
                continue;
            }
            // Updates the matching listener's own map and target, which may be a different
            // instance from this task.
            task.statusMap.put(task.target, status);
            break;
        }
    }
}
