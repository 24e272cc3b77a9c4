package android.support.v4.media.session;

import net.sqlcipher.Cursor;
import android.view.View;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.ServerSettings;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children; d_3 is a second name of d. classId tells the layouts apart. Screens
 * that keep a list filter here use the same fields for its values. Kind 25 is the application's
 * settings: c the bank's server settings, d the functionality settings, both read from the
 * database of the application b when first asked for.
 */
public final class p_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object d_3;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object j;
    public final int classId;

    public p_2(Object b, Object c, Object d, int classId, int variant) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.d_3 = d;
        this.classId = classId;
    }

    /**
     * Binds an included label-and-value row: b is the row, c its label and d its value.
     * Throws NullPointerException naming the first child that is missing.
     */
    public static p_2 l(View rootView) {
        int id = ViewIds.label;
        View label = ViewUtils.findChildViewById(rootView, id);
        if (label != null) {
            id = ViewIds.value;
            View value = ViewUtils.findChildViewById(rootView, id);
            if (value != null) {
                return new p_2(rootView, label, value, 12, 0);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /** The settings of the application (kind 25). */
    public p_2(int classId, Object application) {
        this.classId = classId;
        this.b = application;
    }

    public final ServerSettings getServerSettings() {
        if (c == null && b instanceof MBSClient && ((MBSClient) b).databaseManager != null) {
            c = ((MBSClient) b).databaseManager.loadServerSettings();
        }
        return (ServerSettings) c;
    }

    public final FunctionalitySettings getFunctionalitySettings() {
        if (d == null && b instanceof MBSClient && ((MBSClient) b).database != null) {
            FunctionalitySettings settings = new FunctionalitySettings();
            Cursor cursor = ((MBSClient) b).database.rawQuery("SELECT * FROM FunctionalitySettings", null);
            try {
                settings.loadFromCursor(cursor);
            } finally {
                cursor.close();
            }
            d = settings;
        }
        return (FunctionalitySettings) d;
    }
}
