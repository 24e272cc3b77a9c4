/*
 * Presenter that loads the device list through a document service and drives the fragment by
 * posting Runnables to a main-thread Handler. The fragment sets view and handler in onResume and
 * nulls them in onPause. Each post is guarded by a null check on handler, and each posted Runnable
 * checks view again. loading blocks overlapping requests and is cleared by both completion
 * callbacks. initialized makes a result bundle from the manage-devices screen be handled once.
 */
package app.mydevices;

import android.os.Bundle;
import android.os.Handler;

import app.banking.FormState;
import app.dispatch.MultiTaskRunnable;
import app.inject.AppContextHolder;
import app.suffix.DocumentActionHandler;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;
import com.valritix.mbcphone.screen.model.docs.settings.MyDevicesRequest;

import document.model.DocumentCallback;
import document.model.DocumentPresenterHolder;

import java.util.ArrayList;
import java.util.List;

public final class MyDevicesPresenter implements DevicesPresenter, DocumentCallback {
    public final AppContextHolder session;
    public final DocumentPresenterHolder deviceService;
    /**
     * Null while the fragment is paused, and every post is skipped then.
     */
    public Handler handler;

    public DevicesView view;
    /**
     * Starts as an empty list and is replaced whole by each successful load.
     */
    public List devices;
    public boolean loading;
    public String currentImei;
    public Bundle activityResult;
    public boolean initialized;

    public MyDevicesPresenter(AppContextHolder session) {
        this.session = session;
        this.deviceService = new DocumentPresenterHolder();
        // Registers this presenter to receive the document callbacks for requests sent through
        // this holder.
        this.deviceService.listener = this;
        this.devices = new ArrayList();
    }

    @Override
    public void onDocumentsLoaded(List documents) {
        // The list is kept even when paused, and onResume reads it to decide whether to load
        // again.
        devices = documents;
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new MultiTaskRunnable(18, this, documents));
        }
        loading = false;
    }

    @Override
    public void onDocumentError(DocumentError error) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new MultiTaskRunnable(17, this, error));
        }
        // loading is cleared even when nothing could be posted, so the next resume or pull can
        // start a new load.
        loading = false;
    }

    public void handleBindResult() {
        // Without a view nothing is handled and initialized stays false, so onResume repeats this
        // call.
        if (view == null) return;

        initialized = true;
        // initialized is set before this check, so a missing bundle, or one without
        // BindActionType, still counts as handled.
        if (activityResult == null || !activityResult.containsKey("BindActionType")) return;

        int actionType = activityResult.getInt("BindActionType");
        // Action type 0 goes straight to refresh, types 1 and 2 update the form state first, and
        // any other value is ignored.
        if (actionType != 0) {
            if (actionType != 1 && actionType != 2) {
                return;
            }
            // DeviceState defaults to 0 when absent. It becomes the global form state's level, and
            // the voluntary-binding rejection flag is reset.
            int state = activityResult.getInt("DeviceState", 0);
            FormState formState = (FormState) MBSClient.instance.notificationController.formState;
            formState.level = state;
            formState.extras.putBoolean("IsVoluntaryBindingRejected", false);
            // State 0 opens the main screen instead of reloading. For example, BindActionType 2
            // with DeviceState 0 navigates away, while DeviceState 1 falls through to refresh.
            if (state == 0) {
                Handler handler = this.handler;
                if (handler != null) {
                    handler.post(new DevicesUpdateRunnable(this, 0));
                }
                return;
            }
        }
        refresh();
    }

    public void loadDevices() {
        // A second call during a load sends nothing and only re-posts the spinner.
        if (loading) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(new ViewUpdateRunnable(this, true, 1));
            }
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Clears the adapter and shows the spinner before the request goes out.
            handler.post(new DevicesUpdateRunnable(this, 1));
        }
        // Set before sending, so any call that arrives before the response sees a load in
        // progress.
        loading = true;
        String sessionId = session.sessionId;
        DocumentPresenterHolder holder = deviceService;
        BaseAuthDocument request = new MyDevicesRequest();
        request.userSessionId = sessionId;
        holder.service.send(request, new DocumentActionHandler(3, holder));
    }

    /**
     * Posts, in this order: hide the bind button, show the spinner and show the no-devices
     * message. Then it starts a load.
     */
    public void refresh() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new ViewUpdateRunnable(this, false, 0));
        }
        handler = this.handler;
        if (handler != null) {
            handler.post(new ViewUpdateRunnable(this, true, 1));
        }
        handler = this.handler;
        if (handler != null) {
            handler.post(new ViewUpdateRunnable(this, true, 2));
        }
        loadDevices();
    }
}
