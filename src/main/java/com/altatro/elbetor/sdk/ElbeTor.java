/*
 * Acts as the SDK's central object. The constructor stores itself in the static instance, starts
 * network time correction, creates the key repository and device session, registers for process
 * lifecycle events and deletes cached transaction files. The static methods read instance, so an
 * ElbeTor must be constructed before they are called. A boolean "app_pause" flag in a private
 * preferences file links startQrScan with the lifecycle callbacks. While it is true, stopApp
 * stamps crypto cache entries and the session with the stop time, and startApp expires entries
 * idle for 15 seconds or more and renews the session's installId. While it is false, stopApp does
 * nothing and startApp only sets the flag back to true. handleScanResult consumes the result of
 * the activity started by startQrScan, matched by request code 15001.
 */
package com.altatro.elbetor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.time.NtpClient;

import app.imageloader.target.ResultNotifier;
import app.holder.TypedHolder;
import app.keys.BatchListener;
import app.keys.ErrorHandler;
import app.keys.ErrorMessages;
import app.keys.ErrorReporter;
import app.keys.KeyInfo;
import app.keys.Lifecycle;
import app.keys.SessionListener;
import app.camera.CameraOpener;
import app.qrscan.ApiMethod;
import app.qrscan.ByteUtils;
import app.qrscan.CacheEntry;
import app.qrscan.CryptoCache;
import app.qrscan.DeviceContext;
import app.qrscan.KeyRepository;
import app.qrscan.PayKey;
import app.qrscan.PcCodeType;
import app.qrscan.Response;
import app.qrscan.TaskState;
import app.qrscan.TimeCorrector;
import app.qrscan.CorrectedClock;
import app.qrscan.TimeSyncTask;
import crypto.CryptoUtils;
import app.network.NetworkClient;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class ElbeTor implements LifecycleObserver {
    /**
     * Holds the most recently constructed ElbeTor; removeTransaction and provideSession
     * dereference it directly.
     */
    public static ElbeTor instance;
    public final Context context;
    public final KeyRepository store;
    public final DeviceContext session;
    /**
     * Set by startQrScan and cleared when handleScanResult receives request code 15001.
     */
    public Lifecycle listener;

    public boolean started;

    static {
        // Registers the SpongyCastle provider once, when the class is loaded, so it is available
        // before any crypto call. Security.addProvider does not add a second copy if one with the
        // same name is already installed.
        Security.addProvider(new BouncyCastleProvider());
    }

    public ElbeTor(Context context) {
        new ArrayList<>(Arrays.asList("com.sec.android.easyMover"));
        this.started = false;
        this.context = context;
        instance = this;
        // Starting with the flag true means the first ON_START takes the expiry path rather than
        // just resetting the flag.
        context.getSharedPreferences("p1c2o3n4t5r6o7l8", Context.MODE_PRIVATE).edit().putBoolean("app_pause", true).apply();
        store = new KeyRepository(context);
        CryptoUtils.getInstance().isSupported();
        CameraOpener.corrector = new CorrectedClock(this.context);
        TimeCorrector timeCorrector = new TimeCorrector(CameraOpener.corrector, new NtpClient(23, null));
        timeCorrector.listener = CameraOpener.syncCallback;
        // In NOT_STARTED the state moves to IN_PROGRESS before TimeSyncTask is queued, so a later
        // check sees the sync as running. DONE hands the stored result to ResultNotifier only when
        // a listener is set. Any other state throws.
        switch (timeCorrector.state) {
            case NOT_STARTED:
                timeCorrector.state = TaskState.IN_PROGRESS;
                timeCorrector.worker.execute(new TimeSyncTask(timeCorrector, 0));
                break;
            case IN_PROGRESS:
                break;
            case DONE:
                if (timeCorrector.listener != null) {
                    ResultNotifier.deliver(timeCorrector.result);
                }
                break;
            default:
                throw new IllegalStateException(String.valueOf(timeCorrector.state));
        }
        session = new DeviceContext(context);
        // ProcessLifecycleOwner reports ON_START and ON_STOP for the app as a whole, which drives
        // startApp and stopApp.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        clearTransactionCache();
    }

    /**
     * Finds the key whose code matches, removes it and saves the shortened list. A successful
     * removal calls onCancel. A missing code, signalled by index -1, leaves storage untouched and
     * reports ErrorMessages(14). Both outcomes are delivered synchronously through the handler.
     */
    public static void removeTransaction(String code, ErrorHandler handler) {
        boolean removed;
        KeyRepository repository = instance.store;
        ArrayList<PayKey> keys = repository.loadKeys(true);
        int index = KeyRepository.indexOfKey(code, keys);
        if (index != -1) {
            keys.remove(index);
            repository.saveKeys(keys);
        }
        if (index == -1) {
            removed = false;
        } else {
            removed = true;
        }
        if (removed) {
            handler.onCancel();
        } else {
            handler.handleError(new ErrorMessages(14));
        }
    }

    public static void provideSession(BatchListener listener) {
        // Passes the stored keys to the listener synchronously on the caller's thread.
        listener.onBatch(instance.store.loadKeyArray());
    }

    /**
     * Deletes top-level entries in the cache directory whose names contain "transaction".
     * File.delete does not remove non-empty directories, and any exception ends the scan silently.
     */
    public final void clearTransactionCache() {
        Context context = this.context;
        try {
            String[] children = context.getCacheDir().list();
            if (children != null) {
                for (String child : children) {
                    if (child.contains("transaction")) {
                        new File(context.getCacheDir(), child).delete();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A null or empty transactionId goes straight to the listener as KeyInfo(3). Otherwise the
     * result reaches the listener through a TypedHolder tagged 13, both for the network response
     * and for the failure when verifyPrimary is false, which reports KeyInfo(7).
     */
    public final void fetchTransactionData(PayKey key, String transactionId, SessionListener listener) {
        DeviceContext deviceContext;
        TypedHolder notifier;
        if (transactionId == null || transactionId.isEmpty()) {
            listener.onResult(new KeyInfo(3));
        } else {
            NetworkClient client = new NetworkClient(context);
            long correctedSeconds = CameraOpener.corrector.getCorrectedSeconds();
            deviceContext = session;
            notifier = new TypedHolder(listener, transactionId, 13);
            if (key.verifyPrimary()) {
                Bundle bundle = new Bundle();
                bundle.putString("transaction_id", transactionId);
                // The time step is corrected seconds divided by the auth validity period, so
                // 1,000,000 seconds with a period of 30 gives 33333. The signed payload is the
                // tagged transaction id followed by the wrapped step value.
                long validityDays = correctedSeconds / key.getValidityDays(PcCodeType.PC_CODE_TYPE_AUTH);
                byte[] authData = CryptoUtils.encodeTagged((byte) 21, transactionId.getBytes());

                CryptoUtils.logBytes("TransactionId", authData);

                byte[] hashAuth = CryptoUtils.wrapValue(ByteUtils.longToBytes(validityDays));
                String authDataHex = ByteUtils.toHex(authData);
                String hashAuthHex = ByteUtils.toHex(hashAuth);
                // Joining the hex strings and decoding them back gives the byte concatenation of
                // authData and hashAuth.
                String fullAuthCode = authDataHex + hashAuthHex;

                byte[] authCodeBytes = ByteUtils.fromHex(fullAuthCode);
                String encodedAuth = key.signData(key.cachedTimeB, authCodeBytes, 0);

                bundle.putString("auth_code", encodedAuth);
                bundle.putInt("Kflags", key.flags);

                // The request runs through NetworkClient with the key's URL and the shared
                // session, and its response is delivered to notifier.
                client.request(key.urlIs, ApiMethod.METHOD_GET_TRANSACTION_DATA, bundle, deviceContext, key, notifier);
            } else {
                Response response = Response.failure();
                response.body = new KeyInfo(7);
                notifier.onResult(response);
            }
        }
    }

    /**
     * Returns eight hex characters, the last 32 bits of a SHA-256 digest. The input depends on the
     * stored "fingerprint_version". For any version other than 3, the input is Build fields joined
     * by "/", plus "/" and the stored "fingerprint_random" value when the version is 2. For
     * version 3, the input is the SHA-1 hex of the app's first signing certificate followed by
     * android_id.
     */
    public final String computeDeviceFingerprint() {
        Context context = this.context;
        KeyRepository repository = this.store;
        String randomPart;
        if (repository.context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getInt("fingerprint_version", 0) != 3) {
            randomPart = Build.BRAND + "/" + Build.DEVICE + "/" + Build.MODEL + "/" + Build.SERIAL + "/" + Build.HARDWARE + (repository.context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getInt("fingerprint_version", 0) == 2 ? "/" + repository.context.getSharedPreferences("com.altatro.elbetor.sdk", Context.MODE_PRIVATE).getString("fingerprint_random", "") : "");
        } else {
            randomPart = "";
            try {
                int certSize;
                Signature[] certs;
                PackageInfo pkgInfo;
                PackageManager pkgManager = context.getPackageManager();
                String pkgName = context.getPackageName();

                // signing certificates on API 28+, signatures below
                int flags = Build.VERSION.SDK_INT >= 28 ? 134217728 : 64;
                pkgInfo = pkgManager.getPackageInfo(pkgName, flags);
                // Chooses the certificate source that matches the flag requested above:
                // signingInfo on API 28 and higher, signatures below.
                certSize = Build.VERSION.SDK_INT >= 28 ? 1 : 0;
                if (certSize != 0) {
                    certs = pkgInfo.signingInfo.getApkContentsSigners();
                } else {
                    certs = pkgInfo.signatures;
                }
                // Only the first signer is hashed. With no signers, or when the lookup throws,
                // randomPart stays empty and the input is the android_id alone.
                if (certs.length > 0) {
                    Signature cert = certs[0];
                    // "SHA" is the JCA alias for SHA-1.
                    MessageDigest sha1 = MessageDigest.getInstance("SHA");
                    sha1.update(cert.toByteArray());
                    randomPart = ByteUtils.toHex(sha1.digest());
                }
            } catch (Exception ex) {
                // ignore
            }
            // String concatenation turns a null android_id into the text "null", so the input is
            // never empty for version 3.
            randomPart += Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
        String input = randomPart;
        HashMap entries = CryptoCache.entries;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException ex) {
        }
        digest.reset();
        String hash = ByteUtils.toHex(digest.digest(input.getBytes()));
        // last 8 hex characters of the SHA-256 hash
        return hash.substring(hash.length() - 8);
    }

    /**
     * Only request code 15001, the one startQrScan uses, is treated as a scan result; any other
     * code reports ErrorMessages(19). For 15001 the listener is cleared first. RESULT_OK passes
     * the trimmed "qr_scan_result" text and the "qr_scan_key" flag to setOption without reporting
     * an error. Any other result code reports ErrorMessages(18).
     */
    public final void handleScanResult(int requestCode, int resultCode, Intent data, ErrorReporter reporter) {
        String qrKey = "qr_scan_result";
        String qrExtraKey = "qr_scan_key";
        ErrorMessages error;
        if (requestCode != 15001) {
            error = new ErrorMessages(19);
        } else {
            listener = null;
            if (resultCode == Activity.RESULT_OK) {
                String rawResult = data.getExtras().getString(qrKey).trim();
                boolean parseFlag = data.getBooleanExtra(qrExtraKey, false);
                reporter.setOption(rawResult, parseFlag);
                return;
            } else {
                error = new ErrorMessages(18);
            }
        }
        reporter.reportError(error);
    }

    /**
     * Clearing the pause flag before launching the scanner makes the next stopApp do nothing and
     * the next startApp only set the flag back to true. Cache entries and the installId therefore
     * survive that lifecycle round-trip.
     */
    public final void startQrScan(String title, String text, Activity activity, Lifecycle callback) {
        listener = callback;
        context.getSharedPreferences("p1c2o3n4t5r6o7l8", Context.MODE_PRIVATE).edit().putBoolean("app_pause", false).apply();
        Intent intent = new Intent(activity, PCQRScannerActivity.class);
        intent.putExtra("qr_title", title);
        intent.putExtra("qr_text", text);
        intent.putExtra("localizationMsgs", (String) null);
        activity.startActivityForResult(intent, 15001);
    }

    /**
     * Expiry uses the timestamps that stopApp set. An entry stopped at 100000 ms and resumed at
     * 116000 ms is 16000 ms old, which is 15000 or more, so it is removed. Keys are collected
     * first and removed in a second loop, so the map is not changed while its key set is being
     * iterated.
     */
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public void startApp() {
        Context context = this.context;
        if (context.getSharedPreferences("p1c2o3n4t5r6o7l8", Context.MODE_PRIVATE).getBoolean("app_pause", true)) {
            long currentTime = System.currentTimeMillis();
            try {
                // drop cache entries that have been idle for 15 seconds or more
                Set<Long> keys = CryptoCache.getEntries().keySet();
                ArrayList<Long> keysToRemove = new ArrayList<>();

                for (Long key : keys) {
                    CacheEntry entry = (CacheEntry) CryptoCache.getEntries().get(key);

                    if (entry != null) {
                        long timeDifference = currentTime - entry.timestamp;
                        boolean isValid = timeDifference < 15000 * 1;

                        if (!isValid) {
                            keysToRemove.add(key);
                        }
                    }

                }

                for (long key : keysToRemove) {
                    if (CryptoCache.getEntries().containsKey(key)) {
                        CryptoCache.getEntries().remove(key);
                    }
                }
            } catch (Exception e) {}

            DeviceContext deviceContext = this.session;
            // The session gets a new random installId after the same 15-second threshold;
            // exceptions from the cache step do not skip this.
            if (currentTime - deviceContext.timestamp >= 15000) {
                deviceContext.installId = UUID.randomUUID().toString();
            }
        } else {
            // Re-arms the flag, so only the lifecycle round-trip right after startQrScan is
            // exempt.
            context.getSharedPreferences("p1c2o3n4t5r6o7l8", Context.MODE_PRIVATE).edit().putBoolean("app_pause", true).apply();
        }
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
    public void stopApp() {
        // Runs only while the pause flag is true. An exception while stamping cache entries is
        // swallowed, and the session timestamp below is still updated.
        if (context.getSharedPreferences("p1c2o3n4t5r6o7l8", Context.MODE_PRIVATE).getBoolean("app_pause", true)) {

            long currentTime = System.currentTimeMillis();
            try {
                Set<Long> keys = CryptoCache.getEntries().keySet();
                for (Long key : keys) {
                    CacheEntry entry = (CacheEntry) CryptoCache.getEntries().get(key);
                    entry.timestamp = currentTime;
                }
            } catch (Exception ignored) {
            }
            session.timestamp = currentTime;
        }

    }
}
