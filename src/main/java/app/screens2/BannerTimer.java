/*
 * Countdown timer that ticks once a second, rotates through banner drawables and shows the seconds
 * left, then hands control back to the main page when it runs out. Each tick moves to the next
 * banner once the current one has been shown for its own duration, recolours the background and
 * rewrites the countdown label. When a dispatcher is attached to the holder, onFinish makes the
 * main page fragment continue with its next worker, hides its notice container and clears the
 * request controller's paused flag and data.
 */
package app.screens2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.k3_2;

import com.valritix.mbcphone.structures.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dalrelix.Localization;
import app.dalrelix.StyleCache;
import mediarouter.CallbackDispatcher;
import app.resources2.StringIds;
import app.screens.MainPageFragment;
import app.tasks.RequestController;

public final class BannerTimer extends CountDownTimer
{
    /**
     * -1 means no banner is shown yet, which forces the first tick to show banner 0.
     */
    public int index = -1;
    public int elapsedMs;
    public int currentDurationMs;
    public final k3_2 holder;
    public final List<Drawable> banners;

    public BannerTimer(@NonNull k3_2 holder, long millisInFuture, @NonNull ArrayList<Drawable> banners)
    {
        super(millisInFuture, 1000);
        this.holder = holder;
        this.banners = banners;
    }

    @Override
    public final void onFinish()
    {
        // If the holder carries no dispatcher, finishing has no effect.
        CallbackDispatcher dispatcher = (CallbackDispatcher) holder.h;
        if (dispatcher != null)
        {
            MainPageFragment fragment = (MainPageFragment) dispatcher.target;
            Bundle args = (Bundle) dispatcher.payload;
            fragment.mainDataLoader.processNextWorker(args);
            fragment.noticeContainer.setVisibility(View.GONE);
            RequestController bannerState = fragment.client.attachmentStore;
            bannerState.paused = false;
            bannerState.data = null;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        // update active banner every durationMs
        if ((index == -1) || (elapsedMs >= currentDurationMs && index < (banners.size() - 1)))
        {
            // Example with durations of 3 and 5 seconds: tick 1 shows banner 0 with
            // currentDurationMs 3000, elapsedMs reaches 3000 after tick 3, and tick 4 shows banner
            // 1. The last banner stays until the timer ends, because the index never moves past
            // size - 1.
            index++;

            elapsedMs = 0;
            // showingDuration is in seconds. The Banner list cast from the holder is indexed in
            // step with the drawables list, so both must have the same order and at least as many
            // entries.
            currentDurationMs = (((Banner) ((List) holder.e).get(index)).showingDuration * 1000);

            ((ImageView) holder.f).setImageDrawable(banners.get(index));

            // A colour that can't be parsed gives null, which falls back to -1, the ARGB int for
            // opaque white.
            Integer color = StyleCache.parseColor(((Banner) ((List) holder.e).get(index)).bcg);
            ((View) holder.c).setBackgroundColor(color == null ? -1 : color);
        }

        // update transition label
        elapsedMs += 1000;
        // Seconds left are truncated, so 2500 ms left shows 2 in the label.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        Context context = ((TextView) holder.d_3).getContext();
        String label = Localization.getLocalizedFormat(context, StringIds.labelTransitionToAccountsTmpl, new Object[]{seconds});
        ((TextView) holder.d_3).setText(label);
    }
}
