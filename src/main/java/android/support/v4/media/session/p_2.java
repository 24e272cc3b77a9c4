package android.support.v4.media.session;

import net.sqlcipher.Cursor;
import android.view.View;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.ServerSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import androidx.lifecycle.u0_2;

import app.banking.DocActionLabel;
import app.banking.MenuSection;
import app.payments.selection.PaymentOrderStatusGroups;
import app.banking.NotificationKind;
import app.banking.SectionTexts;
import app.dradavik.ElbeTorKeysFragment;
import app.dradavik.KeyState;
import app.elbetor.ProfilesListener;
import app.fenberen.FenbeRenInfo;
import app.fenberen.KeyListItem;
import app.keys.BatchListener;
import app.keys.ErrorHandler;
import app.keys.ErrorMessages;
import app.qrscan.KeyRecord;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children; d_3 is a second name of d. classId tells the layouts apart. Screens
 * that keep a list filter here use the same fields for its values. Kind 25 is the application's
 * settings: c the bank's server settings, d the functionality settings, both read from the
 * database of the application b when first asked for. Kind 21 (ElbeTor holder b, the server's
 * keys c by user id, ProfilesListener d) turns the stored keys into the profiles the server lists;
 * kind 22 (ElbeTorKeysFragment b, its key item c, password d) is the check of a fingerprint key.
 */
public final class p_2 implements BatchListener, ErrorHandler {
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

    public p_2(Object b, Object c, Object d, int classId) {
        this(b, c, d, classId, 0);
    }

    /**
     * Kind 21: each stored key the server lists becomes its profile, with the stored key's label,
     * date and user id (the value the key is looked up by again); the listener gets them all.
     */
    @Override
    public final void onBatch(KeyRecord[] records) {
        if (classId != 21) {
            return;
        }
        ArrayList profiles = new ArrayList();
        Map serverKeys = (Map) c;
        for (KeyRecord record : records) {
            FenbeRenInfo info = (FenbeRenInfo) serverKeys.get(record.userId);
            if (info != null) {
                FenbeRenInfo.Key key = new FenbeRenInfo.Key();
                key.label = record.keyName;
                key.date = record.date;
                key.keyValue = record.userId;
                info.key = key;
                profiles.add(info);
            }
        }
        ((ProfilesListener) d).onProfiles(profiles);
    }

    /** Kind 22: the key did not open with the password: it is listed as not available. */
    @Override
    public final void handleError(ErrorMessages error) {
        if (classId == 19) {
            // Kind 19 (FenbeRenPasswordDialog b, its key item c, password d): the password is wrong.
            ((com.valritix.mbcphone.dialogs.FenbeRenPasswordDialog) b).keyStates.put(((KeyListItem) c).label,
                    com.valritix.mbcphone.dialogs.KeyState.WRONG);
        }
        if (classId == 22) {
            ElbeTorKeysFragment fragment = (ElbeTorKeysFragment) b;
            fragment.putPendingResult((KeyListItem) c, KeyState.KEY_NOT_AVAILABLE);
            fragment.removeKey((KeyListItem) c);
        }
    }

    /** Kind 22: the key opened with the password, which the item keeps; it stays awaited. */
    @Override
    public final void onCancel() {
        if (classId == 19) {
            // Kind 19: the key opened with the password, which the item keeps.
            ((KeyListItem) c).description = (String) d;
            ((com.valritix.mbcphone.dialogs.FenbeRenPasswordDialog) b).keyStates.put(((KeyListItem) c).label,
                    com.valritix.mbcphone.dialogs.KeyState.CORRECT);
        }
        if (classId == 22) {
            ((KeyListItem) c).description = (String) d;
        }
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

    /**
     * A structure's table (kind 24, SessionData.counters): b the table name, c its query. Kind 26
     * is the SBP twin of PaymentOrderStatusGroups (SbpPaymentSelector.registry): c the actions of
     * the groups DRAFTS and NEW, d the allowed actions by status of the SBP payments of those groups.
     */
    public p_2(int classId) {
        this.classId = classId;
        if (classId == 26) {
            HashMap groups = new HashMap();
            ArrayList drafts = new ArrayList();
            drafts.add(new DocActionLabel("SIGN_AND_SEND"));
            drafts.add(new DocActionLabel("REFUSE"));
            ArrayList created = new ArrayList();
            created.add(new DocActionLabel("SIGN_AND_SEND"));
            created.add(PaymentOrderStatusGroups.acceptStatus);
            groups.put("DRAFTS", drafts);
            groups.put("NEW", created);
            HashMap byStatus = new HashMap();
            for (String type : new String[]{"SystemFastPay", "SystemFastPayBack"}) {
                for (String group : new String[]{"DRAFTS", "NEW"}) {
                    for (Integer id : MBSClient.instance.databaseManager.getStatusIds(type, group)) {
                        ArrayList allowed = new ArrayList();
                        for (DocActionLabel label : (ArrayList<DocActionLabel>) u0_2.q(type, id, false).items) {
                            if (PaymentOrderStatusGroups.allowedStatuses.contains(label.action)) {
                                allowed.add(label);
                            }
                        }
                        if (allowed.size() > 0) {
                            byStatus.put(id, allowed);
                        }
                    }
                }
            }
            this.c = groups;
            this.d = byStatus;
        }
    }

    /** Kind 26: whether SBP payments in this status have an allowed action. */
    public final boolean K(Integer status) {
        return ((Map) d).containsKey(status);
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

    /**
     * The licence of the bank data (kind 27): b the contracts by their "customer:branch" key, c
     * the sections each customer has in any of its contracts, d the customers' flags. A section
     * is granted where its text is "1".
     */
    public p_2(HashMap<String, HashMap<NotificationKind, Boolean>> customerFlags, ArrayList<SectionTexts> contracts) {
        this.classId = 27;
        HashMap<String, SectionTexts> byKey = new HashMap<>();
        HashMap<String, Set<MenuSection>> byCustomer = new HashMap<>();
        for (SectionTexts contract : contracts) {
            byKey.put(contract.key, contract);
            Set<MenuSection> sections = byCustomer.get(contract.title);
            if (sections == null) {
                sections = new HashSet<>();
                byCustomer.put(contract.title, sections);
            }
            for (MenuSection section : MenuSection.values()) {
                if ("1".equals(contract.getSectionText(section))) {
                    sections.add(section);
                }
            }
        }
        this.b = byKey;
        this.c = byCustomer;
        this.d = customerFlags;
    }

    /** Whether the contract of this customer and branch grants the section. */
    public final boolean H(String customerId, String branchId, MenuSection section) {
        SectionTexts contract = (SectionTexts) ((Map) b).get(String.format("%s:%s", customerId, branchId));
        return contract != null && "1".equals(contract.getSectionText(section));
    }

    /** Whether any contract of this customer grants the section. */
    public final boolean I(String customerId, MenuSection section) {
        Set sections = (Set) ((Map) c).get(customerId);
        return sections != null && sections.contains(section);
    }

    /** Whether the customer's flag of this kind is set. */
    public final boolean J(String customerId, NotificationKind kind) {
        Map flags = (Map) ((Map) d).get(customerId);
        return flags != null && Boolean.TRUE.equals(flags.get(kind));
    }

    // The callers' other names of the functionality settings: values by functionality and name.
    public final FunctionalitySettings getSettings() {
        return getFunctionalitySettings();
    }

    public final FunctionalitySettings getDictionary() {
        return getFunctionalitySettings();
    }

    public final FunctionalitySettings getLocalization() {
        return getFunctionalitySettings();
    }

    public final FunctionalitySettings getTexts() {
        return getFunctionalitySettings();
    }

    public final FunctionalitySettings getPreferences() {
        return getFunctionalitySettings();
    }

    public final FunctionalitySettings getConfigStore() {
        return getFunctionalitySettings();
    }

    /** The server settings under the name the payment checks read them by. */
    public final ServerSettings getDictionarySettings() {
        return getServerSettings();
    }

    /** The usual push id the server settings hold. */
    public final String getPushId() {
        ServerSettings settings = getServerSettings();
        return settings != null ? settings.pushId : null;
    }

    /** Reads both settings now rather than on first use. */
    public final void start() {
        getServerSettings();
        getFunctionalitySettings();
    }
}
