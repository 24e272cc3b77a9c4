package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.requisites.RequisitesInfo;
import com.google.firebase.FirebaseOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import android.content.res.AssetManager;

import app.banking.SessionData;
import app.storage.AppDatabaseHelper;
import app.xml.FormStructureHandler;
import com.valritix.mbcphone.application.MBSClient;

import app.dialogs.ViewUtils;
import app.dradavik.ElbeTorKeysFragment;
import app.dradavik.KeyState;
import app.dradavik.TransactionInfo;
import app.fenberen.KeyListItem;
import app.keys.KeyInfo;
import app.keys.SessionListener;
import app.qrscan.RawMessage;
import app.resources2.ViewIds;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children; d_3 is a second name of d. classId tells the layouts apart. Screens
 * that keep a list filter here use the same fields for its values.
 */
public final class g_2 implements SessionListener {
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

    public g_2(Object b, Object c, Object d, Object e, Object f, int classId, int variant) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.d_3 = d;
        this.classId = classId;
    }

    /**
     * The app part of an e-token device report (DeviceContext.collect, classId 0): b the device
     * context; c the package's name, d its version name, e its version code, f its first install
     * and g its last update time, read from the package manager (left null when it cannot say).
     */
    public g_2(Object deviceContext, Object owner, int classId) {
        this.b = deviceContext;
        this.classId = classId;
        Context context = ((app.qrscan.DeviceContext) deviceContext).context;
        if (context == null) {
            return;
        }
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.c = info.packageName;
            this.d = info.versionName;
            this.d_3 = this.d;
            this.e = Long.valueOf(info.getLongVersionCode());
            this.f = Long.valueOf(info.firstInstallTime);
            this.g = Long.valueOf(info.lastUpdateTime);
        } catch (Exception ignored) {
        }
    }

    /** The app part of an e-token device report as JSON. */
    public static org.json.JSONObject b(g_2 appInfo) throws org.json.JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("packageName", appInfo.c);
        json.put("versionName", appInfo.d);
        json.put("versionCode", appInfo.e);
        json.put("firstInstallTime", appInfo.f);
        json.put("lastUpdateTime", appInfo.g);
        return json;
    }

    /**
     * The form structures MBSClient keeps as dialogManager (classId 2, made by AppSession.initDatabase).
     */
    public g_2(int classId) {
        this.classId = classId;
    }

    /**
     * The form structure with this form code (classId 2): on the first ask every assets/dynamic_structures file is
     * parsed with FormStructureHandler, as AppDatabaseHelper.onCreate does, and kept in b by its code. Null for a
     * form no file describes.
     */
    public final SessionData g(String formCode) {
        if (this.b == null) {
            HashMap structures = new HashMap();
            try {
                AssetManager assets = MBSClient.instance.getAssets();
                ArrayList files = AppDatabaseHelper.listXmlAssets(assets, "dynamic_structures");
                if (files != null) {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    SAXParser parser = factory.newSAXParser();
                    FormStructureHandler handler = new FormStructureHandler();
                    for (Object file : files) {
                        InputStream in = assets.open("dynamic_structures/" + file);
                        try {
                            parser.parse(in, handler);
                        } finally {
                            in.close();
                        }
                        structures.put(handler.structure.code, handler.structure);
                    }
                }
            } catch (Exception ignored) {
            }
            this.b = structures;
        }
        return (SessionData) ((Map) this.b).get(formCode);
    }

    /**
     * An account row of an account card: c the account name, d its balance, e the available
     * balance, f the restrictions icon.
     */
    public g_2(View rootView) {
        this(rootView, require(rootView, ViewIds.account_name), require(rootView, ViewIds.amount),
                require(rootView, ViewIds.available_balance), require(rootView, ViewIds.icon_restrictions), 12, 0);
    }

    /**
     * The fragment a selection bar belongs to (SimpleSelectionBar, ViewsSelectionBar): b the fragment; the bar's
     * button (ClickHandler 16 to 18) sets d the document type, c the selected ids and e the actions they allow;
     * f launches the chosen action's scenario.
     */
    public g_2(Fragment fragment) {
        this.b = fragment;
        this.classId = -1;
        app.actionflow.ActionFormManager manager = MBSClient.instance.analyticsManager;
        this.f = fragment.registerForActivityResult(manager.resultContract, manager);
    }

    /** Selection bar: offers the actions the selection allows (e null: nothing selected, nothing offered); the chosen one runs on the selection. */
    public final void q() {
        if (e == null) {
            return;
        }
        com.valritix.mbcphone.dialogs.ActionsDialog dialog = new com.valritix.mbcphone.dialogs.ActionsDialog(
                ((Fragment) this.b).requireContext(), (java.util.List) e, 0);
        dialog.listener = new app.bind.presenter.ListItemActionHandler(27, this);
        dialog.show();
    }

    /**
     * A push token registration (FCMInteractionService.registerTokens): b the application, c the context, e the
     * push profiles to register by name ("UsualPush", "PCPush"), f the token got for each (null: failed).
     */
    public g_2(Object application, Context context) {
        this.b = application;
        this.c = context;
        this.classId = -1;
    }

    /**
     * The Firebase options of a push profile, its four values in the order the options are built: application id,
     * API key, project id, sender id.
     */
    public static FirebaseOptions h(RequisitesInfo profile) {
        return new FirebaseOptions.Builder().setApplicationId(profile.name).setApiKey(profile.bic)
                .setProjectId(profile.account).setGcmSenderId(profile.taxId).build();
    }

    /**
     * Once every profile has its result, the tokens go out as the local "PushRegistration" broadcast, one extra
     * per profile name (PushBroadcastReceiver saves them and registers the device with the bank).
     */
    public final void o() {
        Map pending = (Map) this.e;
        Map results = (Map) this.f;
        if (pending == null || results == null || results.size() < pending.size()) {
            return;
        }
        Intent intent = new Intent("PushRegistration");
        for (Object key : results.keySet()) {
            intent.putExtra((String) key, (String) results.get(key));
        }
        LocalBroadcastManager.getInstance((Context) this.c).sendBroadcast(intent);
    }

    private static View require(View rootView, int id) {
        View view = ViewUtils.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
    /**
     * One transaction of an ElbeTor key being fetched (classId 13, made by ActionDispatcher for each id the key's
     * transactions request answered): b the keys fragment, c the transaction id, d the builder shared by the key's
     * transactions, e the ids of the key still awaited, f the key's item.
     */
    public g_2(Object b, Object c, Object d, Object e, Object f, int classId) {
        this(b, c, d, e, f, classId, 0);
    }

    /** ClassId 13: the transaction arrived and is listed under its key. */
    @Override
    public final void onEvent(RawMessage msg) {
        addTransaction(msg, KeyState.READY);
    }

    /** ClassId 13: the transaction could not be had; it is listed under its key as FAILED. */
    @Override
    public final void onResult(KeyInfo info) {
        addTransaction(null, KeyState.FAILED);
    }

    /**
     * The row goes after the key's earlier rows. Once no transaction of the key is awaited, the key is no longer
     * awaited either, and the list is shown if it was the last.
     */
    private void addTransaction(RawMessage msg, KeyState state) {
        ElbeTorKeysFragment fragment = (ElbeTorKeysFragment) b;
        KeyListItem item = (KeyListItem) f;
        TransactionInfo info = new TransactionInfo();
        info.transactionId = (String) c;
        info.key = item.key;
        info.transaction = msg;
        info.state = state;
        java.util.List rows = (java.util.List) fragment.pendingKeys.get(item);
        if (rows == null) {
            rows = new ArrayList();
            fragment.pendingKeys.put(item, rows);
        }
        rows.add(info);
        ArrayList awaited = (ArrayList) e;
        awaited.remove(c);
        if (awaited.isEmpty()) {
            fragment.removeKey(item);
            fragment.returnKeysIfDone();
        }
    }
}
