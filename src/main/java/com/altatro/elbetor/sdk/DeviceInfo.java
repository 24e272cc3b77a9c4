/*
 * Builds a one-time snapshot of the device in the constructor, storing it in public final fields,
 * and toJson turns a snapshot into a JSONObject. Values come from Build constants, the android_id
 * setting, display metrics and window size, default-app lookups in the package manager, user CA
 * certificates in AndroidCAStore, a chain of root checks, and /proc/cpuinfo. Most strings pass
 * through DeviceContext.trimOrEmpty. When the DeviceContext has no Context, the fields that need
 * one get that helper's result for null, screenDensity stays null, and root stays false. The
 * constructor spawns processes and reads files on the calling thread.
 */
package com.altatro.elbetor.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.Display;

import app.qrscan.DeviceContext;
import rootcheck.RootConstants;
import shell.BinaryCheck;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Issuer distinguished names of CA certificates whose AndroidCAStore alias starts with
     * "user:", in alias enumeration order; empty when loading the store fails.
     */
    public final ArrayList<String> certificates;
    /**
     * True when any root check in the constructor's chain matched; always false when the
     * DeviceContext has no Context.
     */
    public final boolean root;
    public final String board;
    public final String bootloader;
    /**
     * Taken as-is from Build.TIME, which the platform reports in milliseconds since the epoch, so
     * it is not trimmed.
     */
    public final long buildTime;
    public final String brand;
    /**
     * Fields of /proc/cpuinfo joined as "name=value" pairs separated by ";", in HashMap order;
     * empty when the file cannot be read.
     */
    public final String cpu;
    public final String codename;
    public final String defaultBrowser;
    public final String defaultSms;
    /**
     * The android_id secure setting; read failures and a missing Context both become the
     * trimOrEmpty result for null.
     */
    public final String deviceId;
    public final String device;
    public final String displayVersion;
    public final String fingerprint;
    public final String hardware;
    public final String host;
    public final String locale;
    public final String manufacturer;
    public final String model;
    public final String osVersion;
    public final String product;
    public final String radioVersion;
    public final String releaseVersion;
    /**
     * Density bucket name such as "xhdpi", the raw number for 420 and 560, "other" for any other
     * dpi, or null without a Context.
     */
    public final String screenDensity;
    /**
     * The constructor sets this to an empty string regardless of the device.
     */
    public final String serial;
    public final String timeZone;
    public final String user;
    public final int screenHeight;
    public final int screenWidth;
    /**
     * True when any of the Build-string heuristics in the constructor matches.
     */
    public final boolean simulator;
    public final int sdkVersion;

    /**
     * Fills every field in one pass, so a DeviceInfo never changes after construction. The
     * Context-dependent steps each check appContext separately, and the window size steps check
     * context.windowManager, so either may be absent on its own.
     */
    public DeviceInfo(DeviceContext context) {
        this.releaseVersion = DeviceContext.trimOrEmpty(Build.VERSION.RELEASE);
        this.codename = DeviceContext.trimOrEmpty(Build.VERSION.CODENAME);
        this.manufacturer = DeviceContext.trimOrEmpty(Build.MANUFACTURER);
        this.model = DeviceContext.trimOrEmpty(Build.MODEL);
        this.product = DeviceContext.trimOrEmpty(Build.PRODUCT);
        this.fingerprint = DeviceContext.trimOrEmpty(Build.FINGERPRINT);
        this.hardware = DeviceContext.trimOrEmpty(Build.HARDWARE);
        this.radioVersion = DeviceContext.trimOrEmpty(Build.getRadioVersion());
        this.device = DeviceContext.trimOrEmpty(Build.DEVICE);
        Context appContext = context.context;
        String androidId = null;
        // Any exception from the settings lookup is caught and treated the same as a missing
        // value.
        if (appContext != null) {
            try {
                androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
            } catch (Exception e) {
                androidId = null;
            }
        }
        this.deviceId = DeviceContext.trimOrEmpty(androidId);
        this.board = DeviceContext.trimOrEmpty(Build.BOARD);
        this.displayVersion = DeviceContext.trimOrEmpty(Build.DISPLAY);
        String buildBrand = Build.BRAND;
        this.brand = DeviceContext.trimOrEmpty(buildBrand);
        this.host = DeviceContext.trimOrEmpty(Build.HOST);
        this.buildTime = Build.TIME;
        this.user = DeviceContext.trimOrEmpty(Build.USER);
        this.serial = "";
        this.osVersion = DeviceContext.trimOrEmpty(Build.VERSION.RELEASE);
        this.sdkVersion = Build.VERSION.SDK_INT;
        if (appContext == null) {
            this.screenDensity = null;
        } else {
            String densityName;
            // Maps the exact densityDpi value to a name, for example 480 gives "xxhdpi". A value
            // between buckets, such as 400, does not round to the nearest one and gives "other".
            switch (appContext.getResources().getDisplayMetrics().densityDpi) {
                case 120:
                    densityName = "ldpi";
                    break;
                case 160:
                    densityName = "mdpi";
                    break;
                case 240:
                    densityName = "hdpi";
                    break;
                case 320:
                    densityName = "xhdpi";
                    break;
                case 420:
                    densityName = "420";
                    break;
                case 480:
                    densityName = "xxhdpi";
                    break;
                case 560:
                    densityName = "560";
                    break;
                case 640:
                    densityName = "xxxhdpi";
                    break;
                default:
                    densityName = "other";
                    break;
            }
            this.screenDensity = DeviceContext.trimOrEmpty(densityName);
        }
        // Height and width each query the default display; without a window manager both stay 0.
        if (context.windowManager != null) {
            Display display = context.windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            this.screenHeight = size.y;
        } else {
            this.screenHeight = 0;
        }
        if (context.windowManager != null) {
            Display display = context.windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            this.screenWidth = size.x;
        } else {
            this.screenWidth = 0;
        }
        String buildFingerprint = Build.FINGERPRINT;
        String buildModel = Build.MODEL;
        String buildProduct = Build.PRODUCT;
        // Uses the raw Build values, not the trimmed fields. Any single match sets the flag,
        // except brand and device, which must both start with "generic" together.
        this.simulator = buildFingerprint.startsWith("generic")
                || buildFingerprint.startsWith("unknown")
                || buildModel.contains("google_sdk")
                || buildModel.contains("Emulator")
                || buildModel.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (buildBrand.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(buildProduct)
                || buildProduct.contains("vbox86p")
                || Build.DEVICE.contains("vbox86p")
                || Build.HARDWARE.contains("vbox86");
        this.bootloader = DeviceContext.trimOrEmpty(Build.BOOTLOADER);
        this.timeZone = DeviceContext.trimOrEmpty(TimeZone.getDefault().getID());
        TimeZone.getDefault().getRawOffset();
        // Keeps only the language code, so an en_US configuration stores "en".
        this.locale = DeviceContext.trimOrEmpty(appContext != null
                ? appContext.getResources().getConfiguration().locale.getLanguage() : null);
        if (appContext != null) {
            Locale currentLocale = appContext.getResources().getConfiguration().locale;
            String.format("%1$s_%2$s", currentLocale.getLanguage(), currentLocale.getCountry());
        }

        String browserPackage = null;
        if (appContext != null) {
            Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
            ResolveInfo info = appContext.getPackageManager().resolveActivity(browserIntent, 65536);
            if (info != null) {
                browserPackage = info.activityInfo.packageName;
            }
        }
        this.defaultBrowser = DeviceContext.trimOrEmpty(browserPackage);

        String smsPackage = null;
        if (appContext != null) {
            // Pinning the SEND intent to the default SMS package makes the resolution name that
            // app if it handles plain-text sends. Without a default SMS app, the result is
            // whatever handles text sharing by default, or nothing.
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(appContext);
            Intent smsIntent = new Intent("android.intent.action.SEND");
            smsIntent.setType("text/plain");
            smsIntent.putExtra("android.intent.extra.TEXT", "content");
            if (defaultSmsPackage != null) {
                smsIntent.setPackage(defaultSmsPackage);
            }
            ResolveInfo info = appContext.getPackageManager().resolveActivity(smsIntent, 65536);
            if (info != null) {
                smsPackage = info.activityInfo.packageName;
            }
        }
        this.defaultSms = DeviceContext.trimOrEmpty(smsPackage);

        // issuers of user-installed CA certificates
        ArrayList<String> userCertificates = new ArrayList<>();
        try {
            // AndroidCAStore lists both system and user CAs. The filter keeps aliases with the
            // "user:" prefix, and a load failure leaves the list empty or
            // partial.
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            if (keyStore != null) {
                keyStore.load(null, null);
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
                    if (alias.startsWith("user:")) {
                        // getIssuerDN().getName() gives the issuer's distinguished name as a
                        // string, so the list holds issuers rather than the certificates
                        // themselves.
                        userCertificates.add(certificate.getIssuerDN().getName());
                    }
                }
            }
        } catch (IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
        }
        this.certificates = userCertificates;

        // each root check runs only while no earlier check has found root
        boolean rooted = false;
        // Every root check depends on this Context guard, so root stays false when there is no
        // Context.
        if (appContext != null) {
            ArrayList<String> rootApps = new ArrayList<>();
            rootApps.addAll(Arrays.asList(RootConstants.rootAppPackages));
            PackageManager packageManager = appContext.getPackageManager();
            // Each package name is looked up in turn; finding any installed package sets rooted,
            // and NameNotFoundException means that package is absent.
            for (String packageName : rootApps) {
                try {
                    packageManager.getPackageInfo(packageName, 0);
                    rooted = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            if (!rooted) {
                ArrayList<String> dangerousApps = new ArrayList<>();
                dangerousApps.addAll(Arrays.asList(RootConstants.dangerousAppPackages));
                PackageManager dangerousAppsManager = appContext.getPackageManager();
                for (String packageName : dangerousApps) {
                    try {
                        dangerousAppsManager.getPackageInfo(packageName, 0);
                        rooted = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
            // BinaryCheck is asked about both "su" and "busybox"; either one being reported is
            // enough.
            if (!rooted && (BinaryCheck.exists("su") || BinaryCheck.exists("busybox"))) {
                rooted = true;
            }
            if (!rooted) {
                // Each entry pairs a system property with the value that counts as a sign of root.
                HashMap<String, String> dangerousProps = new HashMap<>();
                dangerousProps.put("ro.debuggable", "1");
                dangerousProps.put("ro.secure", "0");
                String[] propLines = new String[0];
                Process propProcess = null;
                try {
                    propProcess = Runtime.getRuntime().exec("getprop");
                    InputStream inputStream = propProcess.getInputStream();
                    try (Scanner scanner = new Scanner(inputStream)) {
                        // The "\A" delimiter makes next() return the whole output as one token,
                        // which is then split into lines. Empty output throws
                        // NoSuchElementException, which leaves propLines empty, so the check finds
                        // nothing.
                        propLines = scanner.useDelimiter("\\A").next().split("\n");
                    }
                } catch (IOException | NoSuchElementException e) {
                } finally {
                    if (propProcess != null) {
                        propProcess.destroy();
                    }
                }
                for (String line : propLines) {
                    for (String propName : dangerousProps.keySet()) {
                        // getprop prints lines like "[ro.secure]: [0]". That line contains
                        // "ro.secure" and "[0]", so it sets rooted. Both tests are substring
                        // matches.
                        if (line.contains(propName) && line.contains("[" + dangerousProps.get(propName) + "]")) {
                            rooted = true;
                        }
                    }
                }
            }
            if (!rooted) {
                String[] mountLines = new String[0];
                Process mountProcess = null;
                try {
                    mountProcess = Runtime.getRuntime().exec("mount");
                    InputStream inputStream = mountProcess.getInputStream();
                    try (Scanner scanner = new Scanner(inputStream)) {
                        mountLines = scanner.useDelimiter("\\A").next().split("\n");
                    }
                } catch (IOException | NoSuchElementException e) {
                } finally {
                    if (mountProcess != null) {
                        mountProcess.destroy();
                    }
                }
                // Each mount line is split on single spaces: index 1 is the mount point and index
                // 3 the comma-separated options. For "/dev/block/dm-0 /system ext4 rw,seclabel 0
                // 0", the mount point is "/system" and the options contain "rw". That line sets
                // rooted if "/system" is among the paths checked.
                for (String line : mountLines) {
                    String[] parts = line.split(" ");
                    if (parts.length >= 4) {
                        String mountPoint = parts[1];
                        String options = parts[3];
                        String[] protectedPaths = RootConstants.protectedPaths;
                        // Only the first seven entries of RootConstants.protectedPaths are
                        // compared, case-insensitively.
                        for (int pathIndex = 0; pathIndex < 7; pathIndex++) {
                            if (mountPoint.equalsIgnoreCase(protectedPaths[pathIndex])) {
                                for (String option : options.split(",")) {
                                    if (option.equalsIgnoreCase("rw")) {
                                        rooted = true;
                                        // The break leaves only the options loop; the scan of the
                                        // remaining paths and lines continues.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!rooted) {
                // A "test-keys" tag means the build was signed with test keys rather than release
                // keys.
                String tags = Build.TAGS;
                if (tags != null && tags.contains("test-keys")) {
                    rooted = true;
                }
            }
            // Any line of output from "which su" counts as su being on the PATH. Any Throwable,
            // including a failed exec, counts as not found. The process is destroyed in either
            // case.
            if (!rooted) {
                Process process = null;
                boolean suFound;
                try {
                    process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                    InputStreamReader reader = new InputStreamReader(process.getInputStream());
                    suFound = new BufferedReader(reader).readLine() != null;
                } catch (Throwable e) {
                    suFound = false;
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                }
                rooted = suFound;
            }
            // Runs only when the native library loaded during RootBeerNative's static
            // initialization.
            if (!rooted && RootBeerNative.loaded) {
                String[] suPaths = new String[11];
                // Appends "su" to each of the first eleven RootConstants.suPaths prefixes, so a
                // prefix "/system/bin/" becomes "/system/bin/su".
                for (int pathIndex = 0; pathIndex < 11; pathIndex++) {
                    suPaths[pathIndex] = RootConstants.suPaths[pathIndex] + "su";
                }
                RootBeerNative rootBeerNative = new RootBeerNative();
                try {
                    rootBeerNative.setLogDebugMessages(true);
                    // A count above zero from the native check counts as root. An
                    // UnsatisfiedLinkError from either native call is swallowed and leaves rooted
                    // false.
                    if (rootBeerNative.checkForRoot(suPaths) > 0) {
                        rooted = true;
                    }
                } catch (UnsatisfiedLinkError e) {
                }
            }
        }
        this.root = rooted;

        // Each cpuinfo line is split at a colon followed by whitespace, so "processor\t: 0" gives
        // key "processor" and value "0". Lines without a value after the colon produce one part
        // and are skipped. Keys repeated per core overwrite earlier ones, so only the last core's
        // value for each key survives.
        HashMap<String, String> cpuInfo = new HashMap<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                String[] parts = line.split(":\\s+");
                if (parts.length > 1) {
                    cpuInfo.put(parts[0].trim(), parts[1]);
                }
            }
            reader.close();
        } catch (IOException e) {
        }
        // The counter adds ";" after every pair except the last, so two entries give "a=1;b=2" and
        // an empty map gives "".
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String name : cpuInfo.keySet()) {
            builder.append(name);
            builder.append("=");
            builder.append(cpuInfo.get(name));
            count++;
            if (count < cpuInfo.size()) {
                builder.append(";");
            }
        }
        this.cpu = builder.toString();
    }

    /**
     * Copies the snapshot under JSON keys that sometimes differ from the field names, such as
     * brand as "buildBrand" and deviceId as "deviceID". Both booleans become 1 or 0. org.json's
     * put with a null value removes the key, so a null screenDensity is simply absent. Any
     * exception while building discards the whole object and returns null.
     */
    public static JSONObject toJson(DeviceInfo deviceInfo) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("releaseBuildVersion", deviceInfo.releaseVersion);
            jsonObject.put("buildVersionCodeName", deviceInfo.codename);
            jsonObject.put("manufacturer", deviceInfo.manufacturer);
            jsonObject.put("model", deviceInfo.model);
            jsonObject.put("product", deviceInfo.product);
            jsonObject.put("fingerprint", deviceInfo.fingerprint);
            jsonObject.put("hardware", deviceInfo.hardware);
            jsonObject.put("radioVersion", deviceInfo.radioVersion);
            jsonObject.put("device", deviceInfo.device);
            jsonObject.put("deviceID", deviceInfo.deviceId);
            jsonObject.put("board", deviceInfo.board);
            jsonObject.put("displayVersion", deviceInfo.displayVersion);
            jsonObject.put("buildBrand", deviceInfo.brand);
            jsonObject.put("buildHost", deviceInfo.host);
            jsonObject.put("buildTime", deviceInfo.buildTime);
            jsonObject.put("buildUser", deviceInfo.user);
            jsonObject.put("serial", deviceInfo.serial);
            jsonObject.put("osVersion", deviceInfo.osVersion);
            jsonObject.put("sdkVersion", deviceInfo.sdkVersion);
            jsonObject.put("bootloader", deviceInfo.bootloader);
            jsonObject.put("screenDensity", deviceInfo.screenDensity);
            jsonObject.put("screenHeight", deviceInfo.screenHeight);
            jsonObject.put("screenWidth", deviceInfo.screenWidth);
            jsonObject.put("simulator", deviceInfo.simulator ? 1 : 0);
            jsonObject.put("timeZone", deviceInfo.timeZone);
            jsonObject.put("locale", deviceInfo.locale);
            jsonObject.put("defaultBrowser", deviceInfo.defaultBrowser);
            jsonObject.put("defaultSms", deviceInfo.defaultSms);
            jsonObject.put("cpu", deviceInfo.cpu);
            jsonObject.put("root", deviceInfo.root ? 1 : 0);

            jsonArray = new JSONArray();
            // The array keeps the order of the certificates list.
            for (String certificate : deviceInfo.certificates) {
                jsonArray.put(certificate);
            }
            jsonObject.put("certificates", jsonArray);

        } catch (Exception e) {
            jsonObject = null;
        }

        return jsonObject;
    }
}
