/*
 * Runs either a banner carousel or a radio-button switcher, chosen by constructor; each method
 * casts the shared Object fields to the types its own mode stored. In banner mode the RecyclerView
 * snaps through OffsetSnapHelper, and scheduleAutoScroll posts the scroll runnable on a
 * main-looper Handler. closeBanner sends a hide request to the notification controller, then drops
 * the banner from the list and reschedules scrolling. In radio mode the constructor fills the
 * RadioGroup with two buttons, plus a third only when a functionality setting allows it.
 */
package app.banking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dalrelix.OffsetSnapHelper;
import app.common.DispatchRunnable;
import app.callbacks.RadioChangeListener;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens2.DocumentsTypeCheckListener;
import app.screens2.MainPageAdapter;
import app.tasks.TaskBuckets;
import app.ui.list.AccountPageAdapter;
import mediarouter.CallbackDispatcher;
import app.ui.list.MultiTypeAdapter;
import app.ui.list.CancelCallback;
import app.ui.list.AccountListListener;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Banner;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.styled.DotPagerIndicator;

// Serves both a banner pager and a radio-group switcher; the Object fields hold different types depending on the constructor used.
public final class BannerPagerController implements CancelCallback {
    /**
     * In banner mode this gates auto-scroll, and closeBanner sets it back to true. In radio mode
     * it records whether the third button was added.
     */
    public boolean enabled;
    /**
     * Banner mode: MultiTypeAdapter, Handler, BaseFragment, DispatchRunnable, with tasks as
     * TaskBuckets and thirdButton as the CallbackDispatcher (kind 2) of the adapter and row. Radio mode: DocumentsTypeCheckListener,
     * RadioGroup, RadioChangeListener and three RadioButtons.
     */
    public Object adapter;
    public Object container;
    public Object fragment;
    public Object scrollTask;
    public Object tasks;
    public Object thirdButton;

    /**
     * Attaches snapping, the dot indicator and a scroll listener to the same RecyclerView. tasks
     * and thirdButton are not set here, so tasks must be assigned before scheduleAutoScroll or
     * closeBanner runs.
     */
    public BannerPagerController(BaseFragment baseFragment, RecyclerView recyclerView, DotPagerIndicator dotPagerIndicator) {
        this.enabled = true;
        this.fragment = baseFragment;
        OffsetSnapHelper snapHelper = new OffsetSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        MultiTypeAdapter bannerAdapter = new MultiTypeAdapter(this);
        this.adapter = bannerAdapter;
        recyclerView.setAdapter(bannerAdapter);
        dotPagerIndicator.attachRecyclerView(recyclerView);
        this.container = new Handler(Looper.getMainLooper());
        this.scrollTask = new DispatchRunnable(this, baseFragment, recyclerView, 5);
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.n_2(2, this));
    }

    /**
     * Works only in radio mode, since container must be the RadioGroup that supplies the Context.
     */
    public final RadioButton createButton(int id) {
        RadioButton radioButton = new RadioButton(((RadioGroup) this.container).getContext());
        radioButton.setId(id);
        radioButton.setAllCaps(true);
        return radioButton;
    }

    public final void closeBanner(Banner banner, String closeReason, String closeExplanation) {
        String bannerId = banner.id;
        Bundle bundle = android.support.v4.media.session.e_2.b("BANNER_ID", bannerId);
        if (closeReason != null) {
            bundle.putString("CLOSE_REASON", closeReason);
        }
        if (closeExplanation != null) {
            bundle.putString("CLOSE_EXPLANATION", closeExplanation);
        }
        // Suffixing the banner id gives each banner its own work name.
        String workName = "com.valritix.mbcphone.threads.worker.BannersHideDataWorker.".concat(bannerId);
        y_2 notificationController = MBSClient.instance.notificationController;
        AccountRegistry workCallback = (AccountRegistry) notificationController.d_3;
        notificationController.z((BaseFragment) this.fragment, workName, workCallback, 102, bundle);
        int index = ((TaskBuckets) this.tasks).pendingTasks.indexOf(banner);
        // A banner missing from pendingTasks still gets its hide request, but the list and adapter
        // stay unchanged.
        if (index < 0) {
            return;
        }
        ((TaskBuckets) this.tasks).pendingTasks.remove(index);
        ((MultiTypeAdapter) this.adapter).notifyItemRemoved(index);
        // The item count has changed, so scrolling is re-enabled and rescheduled.
        this.enabled = true;
        scheduleAutoScroll();
        // When the last banner goes, the view holder's current row is removed from the
        // MainPageAdapter. This happens only if thirdButton and its restrictionsListener are set.
        if (((TaskBuckets) this.tasks).pendingTasks.isEmpty()) {
            CallbackDispatcher removalHook = (CallbackDispatcher) this.thirdButton;
            if (removalHook != null) {
                AccountPageAdapter accountPageAdapter = (AccountPageAdapter) removalHook.target;
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) removalHook.payload;
                AccountListListener restrictionsListener = accountPageAdapter.restrictionsListener;
                if (restrictionsListener != null) {
                    ((MainPageAdapter) restrictionsListener).removeItem(viewHolder.getAdapterPosition());
                }
            }
        }
    }

    /**
     * Cancels any pending scroll first, so repeated calls never stack runnables. The delay is
     * retryCount seconds; for example, 5 gives 5000 ms. Nothing is posted with fewer than two
     * items, while disabled, or when the delay is not positive.
     */
    public final void scheduleAutoScroll() {
        ((Handler) this.container).removeCallbacks((Runnable) this.scrollTask);
        int delayMillis = ((TaskBuckets) this.tasks).retryCount * 1000;
        if (((MultiTypeAdapter) this.adapter).getItemCount() > 1 && this.enabled && delayMillis > 0) {
            ((Handler) this.container).postDelayed((Runnable) this.scrollTask, delayMillis);
        }
    }

    /**
     * removeAllViews clears earlier children so the buttons aren't duplicated. scrollTask and
     * tasks then hold the first and second buttons.
     */
    public BannerPagerController(RadioChangeListener radioChangeListener, RadioGroup radioGroup) {
        this.adapter = new DocumentsTypeCheckListener(this);
        this.fragment = radioChangeListener;
        this.container = radioGroup;
        radioGroup.removeAllViews();
        RadioButton firstButton = createButton(ViewIds.btn_one);
        this.scrollTask = firstButton;
        radioGroup.addView(firstButton);
        RadioButton secondButton = createButton(ViewIds.btn_two);
        this.tasks = secondButton;
        radioGroup.addView(secondButton);
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        // The functionality check under UI_MAIN_PAGE_BLOCK_DOCUMENTS decides the third button;
        // when it returns false, thirdButton stays null.
        this.enabled = android.support.v4.media.session.e_2.v(ConfigKey.UI_MAIN_PAGE_BLOCK_DOCUMENTS, settings, "UI", "2");
        if (this.enabled) {
            RadioButton documentsButton = createButton(ViewIds.btn_three);
            this.thirdButton = documentsButton;
            radioGroup.addView(documentsButton);
        }
    }
}
