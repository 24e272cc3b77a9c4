/*
 * Routes several unrelated callbacks through one object: a constructor stores a kind code and a
 * target, and each callback method casts target to the type it expects. onResult handles a
 * response about a key, onApplyWindowInsets grows a view's relative padding by the system insets,
 * and onSuccess applies a batch of message history and then decides whether to wait, page again at
 * once or reset its timestamp. setFabIcon and setError act on a button or future held as target.
 * Each method works only when the object was built with a target of the matching type; otherwise
 * its cast throws ClassCastException.
 */
package app.dispatch2;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import app.dalrelix.BottomMenuController;
import app.keys.KeyInfo;
import app.fenberen.KeyListItem;
import app.dradavik.KeyState;
import app.dradavik.ElbeTorKeysFragment;
import app.qrscan.RequestStatus;
import app.qrscan.Response;
import app.qrscan.ResponseCallback;
import exchangerate.ExchangeRatesLoader;

import matrix.BitGrid;
import futures.Failure;
import futures.BaseFuture;
import androidx.appcompat.view.menu.MenuBuilder;
import com.google.android.material.internal.ViewUtils;
import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.SourceData;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import concurrent.DelegatingFuture;
import androidx.core.util.ObjectsCompat;

import com.valritix.mbcphone.application.MBSClient;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.altatro.elbetor.sdk.ElbeTor;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentMap;

import ru.webim.android.sdk.impl.HistorySinceCallback;
import ru.webim.android.sdk.impl.e1_2;
import ru.webim.android.sdk.impl.g1_2;

/**
 * Multi-purpose callback; {@code kind} selects which behaviour applies to {@code target}.
 * Library code the shrinker had merged in (ZXing's Data Matrix decoder, Tink's keyset reader and primitive
 * set, zxing-android-embedded's decoder-thread callbacks, Material's navigation-bar menu callback, collapsing
 * text font callback and toolbar/snackbar insets listeners) is left to the libraries: the app never builds it.
 */
public final class ActionDispatcher implements ViewUtils.OnApplyWindowInsetsListener, ResponseCallback, HistorySinceCallback {
    /**
     * Selector code fixed by the constructors, for example 13 for a Field target and 19 for a
     * binding target; none of the shown methods reads it.
     */
    public int kind;
    public Object target;

    @Override
    public final void onResult(Response response) {
        // On failure the body is a KeyInfo and goes straight back to the binding; on success the
        // body is an array of names.
        if (response.status == RequestStatus.RequestFail) {
            ((android.support.v4.media.session.l_2) target).a((KeyInfo) response.getBody());
        } else {
            android.support.v4.media.session.l_2 binding = (android.support.v4.media.session.l_2) target;
            String[] strings = (String[]) response.getBody();
            // getClass() here only forces a NullPointerException early if target is null.
            binding.getClass();
            // Each name starts its own asynchronous fetch, and every callback shares the same
            // builder and list, so results from all fetches collect in one place.
            if (strings.length > 0) {
                ElbeTorKeysFragment fragment = (ElbeTorKeysFragment) binding.c;
                KeyListItem item = (KeyListItem) binding.b;
                ArrayList list = new ArrayList(Arrays.asList(strings));
                fragment.getClass();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    String name = (String) list.get(i);
                    ((ElbeTor) MBSClient.instance.elbeTorHolder.second).fetchTransactionData(item.key, name, new androidx.fragment.app.g_2(fragment, name, builder, list, item, 13));
                }
            } else {
                ((ElbeTorKeysFragment) binding.c).putPendingResult((KeyListItem) binding.b, KeyState.READY);
                ((ElbeTorKeysFragment) binding.c).removeKey((KeyListItem) binding.b);
                ((ElbeTorKeysFragment) binding.c).returnKeysIfDone();
            }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding padding) {
        int bottom = padding.bottom;
        // Adds the bottom system inset to the padding object passed in, changing that object in
        // place.
        padding.bottom = insets.getSystemWindowInsetBottom() + bottom;
        // A layout direction of 1 is right-to-left, which swaps which system inset feeds start and
        // which feeds end; in left-to-right with insets left 10 and right 20 and start and end
        // padding 8, start becomes 18 and end 28.
        boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
        int left = insets.getSystemWindowInsetLeft();
        int right = insets.getSystemWindowInsetRight();
        int start = padding.start += isRtl ? right : left;
        int end = padding.end += isRtl ? left : right;
        ViewCompat.setPaddingRelative(view, start, padding.top, end, padding.bottom);
        return insets;
    }

    public final void setFabIcon(Drawable icon) {
        // A null icon leaves the current image in place.
        if (icon != null) {
            ((FloatingActionButton) target).setImageDrawable(icon);
        }
    }

    public final void setError(Exception exception) {
        DelegatingFuture future = (DelegatingFuture) target;
        int flags = DelegatingFuture.DEFAULT_STATE;
        future.getClass();
        Failure failure = new Failure(exception);
        // The compare-and-set only succeeds while no value is stored yet, so only the first result
        // completes the future and later errors are dropped.
        if (BaseFuture.ATOMIC_HELPER.casValue(future, null, failure)) {
            BaseFuture.complete(future);
        }
    }

    @Override
    public final void onSuccess(List messages, Set messageIds, boolean shouldTryUpdate, boolean isInitialLoad, String sinceId) {
        g1_2 history = (g1_2) target;
        // Skips all updates while the loader reports it is loading.
        if (((ExchangeRatesLoader) history.a).loading) {
            return;
        }
        ((g1_2) target).j = SystemClock.uptimeMillis();
        ((g1_2) target).k = sinceId;
        ((g1_2) target).d.receiveHistoryUpdate(messages, messageIds, new e1_2(this, sinceId, isInitialLoad, shouldTryUpdate));
        // The branch depends on flag h after the history has been handed on; with h clear, only a
        // non-initial batch that asks for an update sets j to -60000 instead of the uptime just
        // recorded.
        if (!((g1_2) target).h) {
            if (!isInitialLoad && shouldTryUpdate) {
                ((g1_2) target).j = -60000;
            }
        } else if (isInitialLoad || !shouldTryUpdate) {
            g1_2 pendingHistory = (g1_2) target;
            // Schedules one follow-up 60000 ms later unless flag l is set, keeping the runnable in
            // i.
            if (!pendingHistory.l) {
                androidx.appcompat.widget.j_2 runnable = new androidx.appcompat.widget.j_2(26, pendingHistory, sinceId);
                pendingHistory.i = runnable;
                pendingHistory.e.postDelayed(runnable, 60000);
            }
        } else {
            ((g1_2) target).b(sinceId, this);
        }
    }

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ActionDispatcher(android.support.v4.media.session.l_2 binding) {
        this.kind = 19;
        this.target = binding;
    }

    public ActionDispatcher(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 7;
        swipeDismissBehavior.getClass();
        // The clamps keep both values within 0 to 1: 0.1 and 0.6 pass through unchanged.
        float clamp = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.setStartAlphaSwipeDistance(clamp);
        float clamp2 = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(clamp2);
        swipeDismissBehavior.setSwipeDirection(0);
    }

    public ActionDispatcher(MaterialButtonToggleGroup group) {
        this(2, group);
    }

    public ActionDispatcher(TreeTypeAdapter treeTypeAdapter) {
        this(14, (Object) treeTypeAdapter);
    }

    public ActionDispatcher(Field field) {
        this.kind = 13;
        // Rejects a null field with a NullPointerException before it is stored.
        field.getClass();
        this.target = field;
    }
}
