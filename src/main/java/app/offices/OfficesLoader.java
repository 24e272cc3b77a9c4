/*
 * Fetches offices and, for TYPE_ALL, ATMs, then posts both lists through its handler once the
 * round of requests is complete. A fragment sets listener and handler on resume and clears them on
 * pause; without a handler, loadData returns at once and nothing is posted. permissionGranted
 * starts null and is set by the permission callbacks, each of which then calls loadData. The
 * loading flag and pendingRequests stop a second loadData from starting requests while a round is
 * running.
 */
package app.offices;

import android.location.Location;
import android.os.Handler;
import android.support.v4.media.session.l_2;

import androidx.emoji2.text.m_2;

import app.dispatch.MultiTaskRunnable;

import com.valritix.mbcphone.screen.model.docs.bank.AtmRequest;
import com.valritix.mbcphone.screen.model.docs.bank.Office;
import com.valritix.mbcphone.screen.model.docs.bank.OfficeRequest;
import com.valritix.mbcphone.screen.model.docs.bank.Point;

import app.suffix.DocumentActionHandler;

import app.inject.RequestSender;

import java.util.ArrayList;

import geolocation.ActionFormListener;

import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;

public final class OfficesLoader implements ActionFormListener {
    public ToggleGroupField listener;
    public final PickerFactory officesClient;
    public final l_2 atmsClient;
    /**
     * Null means no permission answer yet. Either answer triggers a load, so a denial still loads
     * the lists.
     */
    public Boolean permissionGranted;
    public int officeType = Office.TYPE_ALL;
    public boolean loading;
    public Handler handler;
    public final ArrayList<Point> offices = new ArrayList<>();
    public final ArrayList<Point> atms = new ArrayList<>();
    // Number of finished requests; results are posted once both the ATM and office requests are done
    public int pendingRequests = 0;

    public OfficesLoader() {
        this.officesClient = new PickerFactory(0);
        this.atmsClient = new l_2(28);
        this.officesClient.second = new TaggedHolder(4, this);
        this.atmsClient.c = new DocumentActionHandler(6, this);
    }

    @Override
    public void onPermissionGranted() {
        permissionGranted = Boolean.TRUE;
        loadData();
    }

    @Override
    public void onPermissionDenied() {
        permissionGranted = Boolean.FALSE;
        loadData();
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Location updates are forwarded through handler, which W creates on the main looper.
        // No handler while the screen is paused; tracking goes on and the next update is shown.
        final Handler localRef = handler;
        if (localRef != null) {
            localRef.post(
                new MultiTaskRunnable(
                    11,
                    this,
                    location
                )
            );
        }
    }

    /**
     * With TYPE_ALL, two completions reach 2. Otherwise loadData counts the skipped ATM request
     * once, and the office completion makes 2. At 2, loading clears and the count resets even when
     * there is no handler, leaving the lists for the next loadData to post.
     */
    public final synchronized void onRequestCompleted() {
        pendingRequests++;
        if (pendingRequests == 2) {
            loading = false;
            final ArrayList<Point> listCopy1 = offices;
            final ArrayList<Point> listCopy2 = atms;
            final Handler localRef = handler;
            if (localRef != null) {
                localRef.post(
                    new m_2(this, listCopy1, listCopy2, 3)
                );
            }
            pendingRequests = 0;
        }
    }


    public final void loadData() {
        // While paused, nothing starts until onResume sets a handler.
        if (handler == null) {
            return;
        }
        if (loading) {
            return;
        }

        // Requests start only when both lists are empty. Once either holds points, the lists are
        // posted again instead of being fetched.
        int total = offices.size() + atms.size();
        if (total == 0) {
            if (pendingRequests < 2 && !loading) {
                loading = true;
                if (officeType == Office.TYPE_ALL) {
                    l_2 client = atmsClient;
                    ((RequestSender) client.b).send(new AtmRequest(), new TaggedHolder(0, client));
                } else {
                    // ATMs are not requested, so that request counts as finished
                    onRequestCompleted();
                }
                ((RequestSender) this.officesClient.first).send(new OfficeRequest(officeType),
                        new DocumentActionHandler(2, this.officesClient));
            }
        } else {
            // Lists that arrived while paused were not posted; they are handed over on resume.
            handler.post(new m_2(this, offices, atms, 3));
        }
    }
}
