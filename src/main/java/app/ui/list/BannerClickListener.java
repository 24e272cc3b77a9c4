/*
 * Handles clicks on a banner row, with the action code choosing between opening the banner and
 * closing it. Both paths read the banner at the holder's adapter position from the controller's
 * pendingTasks list, so that list must match what the adapter shows. Opening starts the banner's
 * link in a browser and then hands the banner ID to the notification controller under a work name
 * unique to that banner. Closing either closes the banner at once or first shows a dialog of
 * active tasks.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.widget.y_2;

import app.banking.AccountRegistry;
import app.banking.BannerPagerController;
import app.bank.response.PickerFactory;
import app.tasks.TaskBuckets;
import app.screens.BaseFragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.structures.Banner;

import java.util.List;

public final class BannerClickListener implements View.OnClickListener {

    public BannerClickListener(MultiTypeAdapter presenter, BannerHolder holder, int key) {
        this.action = key;
        this.presenter = presenter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        // Action 0 opens the banner; every other value closes it.
        switch(this.action) {
            case 0: {
                // The adapter's listener must be a BannerPagerController, since it is cast to one
                // below; a null listener makes the click do nothing.
                final CancelCallback callBack = (CancelCallback) this.presenter.listener;
                if (callBack != null) {
                    final int position = this.holder.getAdapterPosition();
                    // getAdapterPosition returns a negative NO_POSITION while the row has no bound
                    // position, and indexing pendingTasks with it would throw.
                    if (position < 0) {
                        return;
                    }
                    BannerPagerController pager = (BannerPagerController) callBack;
                    final Banner banner = (Banner) ((TaskBuckets) pager.tasks).pendingTasks.get(position);

                    if (!TextUtils.isEmpty(banner.link)) {
                        final String url = banner.link;
                        final Context context = ((BaseFragment) pager.fragment).getContext();

                        if (context != null) {
                            String validURL = url;

                            if(!url.startsWith("http")) {
                                validURL =  "http://".concat(url);
                            }

                            if(URLUtil.isValidUrl(validURL)) {

                                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(validURL));
                                context.startActivity(intent);
                            }
                        }
                    }

                    // This step runs whether or not a link was opened, so a banner with no link
                    // still has its ID passed on.
                    final String bannerId = banner.id;

                    final Bundle extras = e_2.b("BANNER_ID", bannerId);

                    // Unique work name per banner
                    final String worker = "com.valritix.mbcphone.threads.worker.BannerClickDataWorker.".concat(bannerId);

                    final y_2 controller = MBSClient.instance.notificationController;
                    final AccountRegistry accountRegistry = (AccountRegistry) controller.d_3;
                    controller.z((BaseFragment) pager.fragment, worker, accountRegistry, 101, extras);
                }
                return;
            }
            default: {
                final CancelCallback cancelCallback = (CancelCallback) this.presenter.listener;
                if (cancelCallback != null) {
                    final int position = this.holder.getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    final BannerPagerController controller = (BannerPagerController) cancelCallback;
                    final Banner banner = (Banner) ((TaskBuckets) controller.tasks).pendingTasks.get(position);
                    final List tasks = ((TaskBuckets) controller.tasks).activeTasks;

                    // With no active tasks there is nothing to choose from, so the banner is
                    // closed directly and both extra arguments are null.
                    if ((tasks == null) || tasks.isEmpty()) {
                        controller.closeBanner(banner, null, null);
                    } else {
                        final ActionsDialog dialog = new ActionsDialog(((BaseFragment) controller.fragment).getContext(), ((TaskBuckets) controller.tasks).activeTasks, 0);
                        dialog.listener = new PickerFactory(9, controller, banner);
                        dialog.show();

                        // The controller's enabled flag is cleared and auto-scroll is scheduled
                        // again once the dialog is shown.
                        controller.enabled = false;
                        controller.scheduleAutoScroll();
                    }
                }
                return;
            }
        }

    }

    public final int action;

    public final MultiTypeAdapter presenter;

    public final BannerHolder holder;
}
