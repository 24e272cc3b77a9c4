/*
 * Bundles many small roles in one class: the constructor that runs sets `type` and fills the two
 * untyped slots `first` and `second`, and each method casts those slots to the types it needs.
 * Calling a method on an instance built for another role therefore fails with a
 * ClassCastException. Types 15 and 16 work together as a bitmap pool: a type 15 instance builds
 * size-and-config keys and keeps a nested type 16 instance, whose circular entry list and key map
 * serve lookups, inserts and evictions. Other roles cover write-lock release, cached disk-cache
 * key hashing, decoder registration lookups, pie-chart touch highlighting, and callbacks for image
 * loads, banners and news. Static helpers build the (value, label) pair lists used by picker
 * dialogs.
 */
package app.bank.response;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.e_2;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.u0_2;

import app.dialog.BindDialogHolder;

import app.screens.BaseFragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionDialogListener;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.news.NewsReadCheckResponse;
import com.valritix.mbcphone.screen.model.docs.news.NewsRequest;
import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.screen.model.docs.settings.LocalizationRequest;
import com.valritix.mbcphone.structures.Banner;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.CloseReason;
import com.valritix.mbcphone.structures.ExchangeDealType;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.github.mikephil.charting.charts.PieChart;

import app.inject.DocumentCallback;
import lazy.LazyProvider;
import app.inject.RequestSender;

import app.news.NewsListPresenter;

import app.elbetor.PasswordMode;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.pool.FactoryPools;
import app.hashing.DigestHasher;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import app.banking.BannerPagerController;
import app.banking.DictionaryItem;
import app.banking.NamedItemList;

import app.resources2.StringIds;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.suffix.DocumentActionHandler;

import app.dalrelix.Localization;
import app.dalrelix.BitmapCache;


import app.dialogs.DialogHelper;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderRegistry;

import app.chat.adapter.TaskDispatcher;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;

import app.localization.LocalizationParser;


public final class PickerFactory implements DocumentCallback, ActionDialogListener, DataFetcher.DataCallback, BitmapPoolStrategy, ResourceEncoder, Downsampler.DecodeCallbacks, IHighlighter {
    /**
     * Chooses the role at construction; only toString reads it again (15 and 16 print pool
     * contents), while the other methods rely on the slots already holding the right types.
     */
    public int type;
    /**
     * Content depends on the constructor: the list head for type 16, the lock map for type 17, the
     * LruCache for type 19, the key order list for type 25, the chart for type 26, the
     * RequestSender for the default case.
     */
    public Object first;
    /**
     * Partner slot to first; for type 15 it is the nested grouped map, for type 16 the
     * key-to-entry map, for type 19 the digest holder pool, and for several callbacks the object
     * whose state they update.
     */
    public Object second;

    public PickerFactory() {
        type = 7;
        // Cache sized to an eighth of the maximum heap, in kilobytes.
        int round = Math.round(0.125F * Runtime.getRuntime().maxMemory() / 1024.0F);
        first = "styles_preferences";
        second = new BitmapCache(round);
    }

    /**
     * Types 8, 27, 28 and 29 leave both slots null. Any type without its own case, including 7,
     * 10, 20 and 26, falls to the default branch and reads a RequestSender from
     * MBSClient.diComponent, so that component must already be set up when such an instance is
     * built.
     */
    public PickerFactory(int type) {
        this.type = type;
        switch (type) {
            case 8:
            case 27:
            case 28:
            case 29:
                return;
            case 15:
                // A type 15 instance keeps a key pool here and a nested type 16 map in second; b,
                // c and removeLast all go through that nested map.
                first = new BitmapKeyPool(0);
                second = new PickerFactory(16);
                return;
            case 16:
                // The entry built with a null key is the fixed head: evictLast, getFromBucket,
                // putEntry and toString all link against it, and the loops in evictLast and
                // toString stop once they come back to it.
                first = new BucketEntry(null);
                second = new HashMap<>();
                return;
            case 17:
                first = new HashMap<>();
                // releaseLock expects locks in this map under their safe keys, and treats the
                // payload of the holder in second as a queue of released locks.
                second = new TaggedHolder(15);
                return;
            case 19:
                first = new LruCache(1000L);
                // hashKey looks up computed keys in the LruCache of up to 1000 entries, and on a
                // miss borrows a DigestHasher from this thread-safe pool of 10.
                second = FactoryPools.threadSafe(10, new TaggedHolder(16, this));
                return;
            case 24:
                first = new AtomicReference<>();
                second = new androidx.collection.ArrayMap();
                return;
            case 25:
                // getOrCreateList and findAssignable use these two: the list records keys in
                // first-seen order, and the map holds each key's registered entries.
                first = new ArrayList<>();
                second = new HashMap<>();
                return;
            default:
                // Resolved eagerly at construction, so requestLocalization can cast first straight
                // to RequestSender.
                first = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
        }
    }

    /**
     * The argument order is (type, second, first), the reverse of the (first, second, type)
     * constructor below; swapping them puts each object in the wrong slot.
     */
    public PickerFactory(int type, Object second, Object first) {
        this.type = type;
        this.second = second;
        this.first = first;
    }

    /**
     * getHighlight reads the chart back from first.
     */
    public PickerFactory(PieChart chart) {
        type = 26;
        second = new ArrayList<>();
        first = chart;
    }

    public PickerFactory(androidx.core.util.Pools.Pool pool) {
        // Wraps the pool in a new ModelLoaderRegistry and ends up as a type 20 instance.
        this(new ModelLoaderRegistry(pool));
    }

    public PickerFactory(i4.u0_2 source) {
        type = 10;
        second = source;
        // The flag starts as true; second keeps the given source.
        first = new AtomicBoolean(true);
    }

    /**
     * Builds the same object as the no-argument constructor, but a given holder (the main page's
     * adapter, which DictionaryScrollListener reads back) goes into second.
     */
    public PickerFactory(Object o) {
        this();
        // A null argument keeps the BitmapCache the no-argument constructor put in second.
        if (o != null) second = o;
    }

    /**
     * Used when the caller's arguments are already in (first, second, type) order, as with
     * callbacks that need a load and its generator, or a banner and its controller.
     */
    public PickerFactory(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public PickerFactory(ModelLoaderRegistry loaderFactory) {
        type = 20;
        second = new HashMap<>();
        // Type 20 keeps the registry in first and an empty HashMap in second.
        first = loaderFactory;
    }

    /**
     * Returns (key, full title) pairs in the order of bankKeys. With showAll the list gets one
     * extra entry at index 0: a null key paired with the localized "all" label. Example: keys {A,
     * B} with showAll give [(null, All), (A, titleA), (B, titleB)]. bankKeys must not be null
     * because its length is read first.
     */
    public static ArrayList buildPairs(Context context, String[] bankKeys, boolean showAll) {
        ArrayList result = new ArrayList<>(bankKeys.length);

        for (String bankKey : bankKeys) {
            result.add(Pair.create(bankKey, DocumentUtils2.getDocTypeFullTitle(context, bankKey)));
        }

        if (showAll) {
            String allText = Localization.getLocalizedString(context, StringIds.allLabel);
            result.add(0, Pair.create(null, allText));
        }

        return result;
    }

    public static String describeBitmap(int width, int height, Bitmap.Config config) {
        // Example: 100, 50 and ARGB_8888 give "[100x50], ARGB_8888".
        return "[" + width + "x" + height + "], " + config;
    }

    /**
     * Returns (value, label) pairs for the picker identified by id, where value is the code the
     * form stores and label is the localized text. An id that matches no case returns null rather
     * than an empty list, and a null id throws NullPointerException from the string switch.
     */
    public static ArrayList buildOptions(Context context, String id) {
        ArrayList options = null;
        switch (id) {
            case "DistributionFormat": {
                // The three export formats get the codes "0", "1" and "2" in list order.
                options = new ArrayList<>(3);
                String item1 = Localization.getLocalizedString(context, StringIds.OneC);
                String item2 = Localization.getLocalizedString(context, StringIds.XLS);
                String item3 = Localization.getLocalizedString(context, StringIds.PDF);
                options.add(new Pair("0", item1));
                options.add(new Pair("1", item2));
                options.add(new Pair("2", item3));
                break;
            }
            case "Months":
                options = new ArrayList<>(12);
                for (int i = 1; i <= 12; i++) {
                    // Months 10 to 12 use the plain number as value; months 1 to 9 get their value
                    // from e_2.i called with "0" and the month number. The label is the localized
                    // month name.
                    String value = i >= 10 ? String.valueOf(i) : e_2.i("0", i);
                    String label = DocumentUtils2.getMonthName(context, i);
                    options.add(new Pair(value, label));
                }
                break;
            case "FilingDocumentType": {
                options = new ArrayList<>();
                String allItems = Localization.getLocalizedString(context, StringIds.allLabel);
                String paymentOrderText = Localization.getLocalizedString(context, StringIds.paymentOrder);
                String paymentRequirementText = Localization.getLocalizedString(context, StringIds.paymentRequest);
                String orderText = Localization.getLocalizedString(context, StringIds.bankOrder);
                String collectionOrderText = Localization.getLocalizedString(context, StringIds.collectionOrder);
                // The entry that stands for all types comes first, ahead of the four document type
                // codes.
                options.add(new Pair("", allItems));
                options.add(new Pair("PAYMENT_ORDER", paymentOrderText));
                options.add(new Pair("PAYMENT_REQUEST", paymentRequirementText));
                options.add(new Pair("BANK_ORDER", orderText));
                options.add(new Pair("COLLECTION_ORDER", collectionOrderText));
                break;
            }
            case "DistributionPeriod": {
                options = new ArrayList<>(4);
                String item1 = Localization.getLocalizedString(context, StringIds.labelDistributionPerDay);
                String item2 = Localization.getLocalizedString(context, StringIds.week);
                String item3 = Localization.getLocalizedString(context, StringIds.month);
                String item4 = Localization.getLocalizedString(context, StringIds.quarter);
                options.add(new Pair("0", item1));
                options.add(new Pair("1", item2));
                options.add(new Pair("2", item3));
                options.add(new Pair("3", item4));
                break;
            }
            case "FenbeRenProtectionType": {
                options = new ArrayList<>();
                String withoutPassword = Localization.getLocalizedString(context, StringIds.fenberenProtectionTypeWithoutPassword);
                String userPassword = Localization.getLocalizedString(context, StringIds.fenberenProtectionTypeUserPassword);
                String fingerprint = Localization.getLocalizedString(context, StringIds.fenberenProtectionTypeFingerprint);
                options.add(new Pair(PasswordMode.WITHOUT_PASSWORD.name(), withoutPassword));
                options.add(new Pair(PasswordMode.USER_PASSWORD.name(), userPassword));
                // The fingerprint option is added only when u0_2.A(context) returns true; the
                // other two options are always present.
                if (u0_2.A(context)) {
                    options.add(new Pair(PasswordMode.FINGERPRINT.name(), fingerprint));
                }
                break;
            }
            case "Quarters":
                options = new ArrayList<>(4);
                for (int i = 1; i <= 4; i++) {
                    String format;
                    if (i >= 10) {
                        format = String.valueOf(i);
                    } else {
                        format = e_2.i("0", i);
                    }
                    // Value and label are the same string.
                    options.add(new Pair(format, format));
                }
                break;
            case "ZHKUConsumerType": {
                options = new ArrayList<>(2);
                String legal = Localization.getLocalizedString(context, StringIds.zhkuConsumerTypeLegal);
                String physical = Localization.getLocalizedString(context, StringIds.zhkuConsumerTypePhysical);
                // The codes "1" and "2" follow list order here, not the zero-based order used in
                // the lists above.
                options.add(new Pair("1", legal));
                options.add(new Pair("2", physical));
                break;
            }
            case "PaymentNDS": {
                options = new ArrayList<>(4);
                String nds18 = Localization.getLocalizedString(context, StringIds.nds18);
                String nds20 = Localization.getLocalizedString(context, StringIds.nds20);
                String nds10 = Localization.getLocalizedString(context, StringIds.nds10);
                String noNds = Localization.getLocalizedString(context, StringIds.noNds);
                String anotherNds = Localization.getLocalizedString(context, StringIds.anotherNds);
                // Only one of the 20 and 18 entries is added, so the list always has four items:
                // code 2 or code 1, then 3, 4 and 5.
                if (DocumentUtils2.isNdsTwentyApplicable()) {
                    options.add(new Pair(String.valueOf(2), nds20));
                } else {
                    options.add(new Pair(String.valueOf(1), nds18));
                }
                options.add(new Pair(String.valueOf(3), nds10));
                options.add(new Pair(String.valueOf(4), noNds));
                options.add(new Pair(String.valueOf(5), anotherNds));
                break;
            }
            case "OccDealType": {
                DictionaryItem descriptor = DictionaryItem.byName("OccDealType");
                String customerId = AccountUtils.getCurrentCustomerId();
                NamedItemList filter = new NamedItemList("OccDealType");
                // When no statement can be built for the current customer, the search runs without
                // a filter item.
                FilterStatement$Statement statement = DocumentUtils2.buildBankRecordStatement(customerId);
                if (statement != null) {
                    filter.items.add(statement);
                }
                // A null result gives an empty list here, not null. Each result is cast to
                // ExchangeDealType for its name, and its bank record id becomes the value.
                ArrayList items = MBSClient.instance.databaseManager.searchDictionary(descriptor, filter, null);
                options = new ArrayList<>();
                if (items != null) {
                    for (BaseDictionaryData baseDictionaryData : (ArrayList<BaseDictionaryData>) items) {
                        String name = ((ExchangeDealType) baseDictionaryData).name;
                        options.add(new Pair(baseDictionaryData.getBankRecordId(), name));
                    }
                }
                break;
            }
            case "Years": {
                // Worked example: if the calendar year is Y, the loop yields Y+1, Y, and so on
                // down to Y-8, which is ten entries with the newest first and the same text as
                // value and label.
                int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
                options = new ArrayList<>(10);
                for (int year = lastYear; year > lastYear - 10; year--) {
                    options.add(new Pair(String.valueOf(year), String.valueOf(year)));
                }
                break;
            }
            case "PushHistoryType": {
                options = new ArrayList<>();
                String all = Localization.getLocalizedString(context, StringIds.allLabel);
                String inflows = Localization.getLocalizedString(context, StringIds.inflows);
                String outflows = Localization.getLocalizedString(context, StringIds.outflows);
                String informational = Localization.getLocalizedString(context, StringIds.informational);
                String documentary = Localization.getLocalizedString(context, StringIds.documentary);
                options.add(new Pair("all", all));
                options.add(new Pair("income", inflows));
                options.add(new Pair("outgo", outflows));
                options.add(new Pair("info", informational));
                options.add(new Pair("doc", documentary));
                break;
            }
            case "HalfYears": {
                options = new ArrayList<>(2);
                options.add(new Pair("01", "01"));
                options.add(new Pair("02", "02"));
                break;
            }
            case "IndicationOfAmount": {
                options = new ArrayList<>();
                String allItems = Localization.getLocalizedString(context, StringIds.allLabel);
                String withoutAmount = Localization.getLocalizedString(context, StringIds.withoutAmount);
                String withAmount = Localization.getLocalizedString(context, StringIds.withAmount);
                // Code "2" means all and is listed first, ahead of "0" and "1".
                options.add(new Pair("2", allItems));
                options.add(new Pair("0", withoutAmount));
                options.add(new Pair("1", withAmount));
                break;
            }
            case "DaysOfMonths":
                options = new ArrayList<>(31);
                for (int day = 1; day < 32; day++) {
                    // Formatting with a fixed locale constant rather than the device default gives
                    // two-digit values 01 to 31; each value doubles as its label.
                    String item = String.format(NumberFormatter.ROOT_LOCALE, "%02d", Integer.valueOf(day));
                    options.add(new Pair(item, item));
                }
                break;
            case "OperationType": {
                options = new ArrayList<>();
                String debet = Localization.getLocalizedString(context, StringIds.operationTypeDebet);
                String credit = Localization.getLocalizedString(context, StringIds.operationTypeCredit);
                String notSpecified = Localization.getLocalizedString(context, StringIds.operationTypeNotSpecified);
                options.add(new Pair(String.valueOf(0), debet));
                options.add(new Pair(String.valueOf(1), credit));
                options.add(new Pair(String.valueOf(2), notSpecified));
                break;
            }
            case "TaxPayType": {
                options = new ArrayList<>();
                String option1 = Localization.getLocalizedString(context, StringIds.taxPeriodParamVariant2);
                String option2 = Localization.getLocalizedString(context, StringIds.taxPeriodParamVariant3);
                options.add(new Pair("1", option1));
                options.add(new Pair("2", option2));
                break;
            }
            case "TaxPeriodParam": {
                options = new ArrayList<>(6);
                String option1 = Localization.getLocalizedString(context, StringIds.taxPeriodMonth);
                String option2 = Localization.getLocalizedString(context, StringIds.taxPeriodHalfYear);
                String option3 = Localization.getLocalizedString(context, StringIds.taxPeriodQuarter);
                String option4 = Localization.getLocalizedString(context, StringIds.taxPeriodYear);
                String option5 = Localization.getLocalizedString(context, StringIds.taxPeriodWithoutPeriod);
                String option6 = Localization.getLocalizedString(context, StringIds.date);
                // The first four codes are fixed strings written as Unicode escapes and are
                // matched exactly as written. Code "0" pairs with the without-period label, and
                // the date label comes last.
                options.add(new Pair("\u041c\u0421", option1));
                options.add(new Pair("\u041f\u041b", option2));
                options.add(new Pair("\u041a\u0412", option3));
                options.add(new Pair("\u0413\u0414", option4));
                options.add(new Pair("0", option5));
                options.add(new Pair("", option6));
                break;
            }
            case "ActOfAcceptanceNDS": {
                options = new ArrayList<>();
                String option1 = Localization.getLocalizedString(context, StringIds.nds18);
                String option2 = Localization.getLocalizedString(context, StringIds.nds20);
                String option3 = Localization.getLocalizedString(context, StringIds.noNds);
                // Same rule as PaymentNDS but with word codes: one of nds20 or nds18, then noNds,
                // for two entries.
                if (DocumentUtils2.isNdsTwentyApplicable()) {
                    options.add(new Pair("nds20", option2));
                } else {
                    options.add(new Pair("nds18", option1));
                }
                options.add(new Pair("noNds", option3));
                break;
            }
            case "CancellableDocumentTypes":
                // Unlike buildPairs with showAll, no "all" entry is added here.
                options = buildPairs(context, DocumentUtils2.getAvailableDocTypesForCustomer(), false);
                break;
            case "SbpOperationStatuses": {
                options = new ArrayList<>();
                String all = Localization.getLocalizedString(context, StringIds.allLabel);
                String executed = Localization.getLocalizedString(context, StringIds.sbpOperationStatusExecuted);
                String denied = Localization.getLocalizedString(context, StringIds.sbpOperationStatusDenied);
                options.add(new Pair("", all));
                options.add(new Pair("RCVD", executed));
                options.add(new Pair("RJCT", denied));
                break;
            }
            case "BillNDS": {
                options = new ArrayList<>();
                String option1 = Localization.getLocalizedString(context, StringIds.nds18);
                String option2 = Localization.getLocalizedString(context, StringIds.nds20);
                String option3 = Localization.getLocalizedString(context, StringIds.nds10);
                String option4 = Localization.getLocalizedString(context, StringIds.noNds);
                // Three entries in all: nds20 or nds18, then nds10 and noNds.
                if (DocumentUtils2.isNdsTwentyApplicable()) {
                    options.add(new Pair("nds20", option2));
                } else {
                    options.add(new Pair("nds18", option1));
                }
                options.add(new Pair("nds10", option3));
                options.add(new Pair("noNds", option4));
                break;
            }
            case "RestrictionActionSign": {
                options = new ArrayList<>();
                String valid = Localization.getLocalizedString(context, StringIds.restrictionsValid);
                String removed = Localization.getLocalizedString(context, StringIds.restrictionsRemoved);
                String all = Localization.getLocalizedString(context, StringIds.allLabel);
                // The "all" entry comes last here, after the valid and removed codes.
                options.add(new Pair("1", valid));
                options.add(new Pair("0", removed));
                options.add(new Pair("", all));
                break;
            }
            case "QrCodeStatuses": {
                options = new ArrayList<>();
                String all = Localization.getLocalizedString(context, StringIds.allLabel);
                String active = Localization.getLocalizedString(context, StringIds.qrStatusActive);
                String paid = Localization.getLocalizedString(context, StringIds.qrStatusPaid);
                String overdue = Localization.getLocalizedString(context, StringIds.qrStatusOverdue);
                String notActive = Localization.getLocalizedString(context, StringIds.qrStatusNotActive);
                options.add(new Pair("", all));
                options.add(new Pair("1", active));
                options.add(new Pair("2", paid));
                options.add(new Pair("3", overdue));
                options.add(new Pair("4", notActive));
                break;
            }
            default:
                break;
        }
        return options;
    }

    public final void requestLocalization(String localization, String oldFingerPrint, String allFingerprint, String removedFingerPrint, boolean isLastLocale) {
        // When isLastLocale is false the request is built with an empty localization code instead
        // of the given one, while the parser still gets the real localization and all three
        // fingerprints. first must hold the RequestSender set by the default branch of the int
        // constructor.
        LocalizationRequest document = new LocalizationRequest(isLastLocale ? localization : "", oldFingerPrint);
        RequestSender rs = (RequestSender) first;
        rs.send(document, new LocalizationParser(this, oldFingerPrint, localization, allFingerprint, removedFingerPrint));
    }

    public final byte[] allocateBytes(int length) {
        ArrayPool bs = (ArrayPool) second;
        // Without a pool in second a fresh array is created; otherwise the array comes from the
        // ArrayPool.
        return bs == null ? new byte[length] : bs.get(length, byte[].class);
    }

    /**
     * Adds value to the bucket for key. A key seen for the first time gets a new entry linked
     * right after the head on the side evictLast walks from, so fresh buckets that are never read
     * are the first ones evictLast empties.
     */
    public final void putEntry(PoolableKey key, Object value) {
        Map map = (Map) second;
        BucketEntry entry = (BucketEntry) map.get(key);
        if (entry == null) {
            entry = new BucketEntry(key);
            // Unlink the new entry and append it before the head.
            entry.d.c = entry.c;
            entry.c.d = entry.d;
            BucketEntry head = (BucketEntry) first;
            entry.d = head.d;
            entry.c = head;
            head.d.c = entry;
            entry.c.d = entry;
            map.put(key, entry);
        } else {
            // The map already has an entry whose key is kept, so the passed key is not stored;
            // key.a() is called on it instead.
            key.a();
        }

        if (entry.b == null) {
            entry.b = new ArrayList<>();
        }

        // Values are appended at the end, and getFromBucket and evictLast both remove from the
        // end, so each bucket returns its most recently added value first.
        entry.b.add(value);
    }

    /**
     * Lowers the holder count of the lock for safeKey and frees the lock. safeKey must be in the
     * map, or checkNotNull throws. Example: a count of 2 becomes 1 and the lock stays mapped; a
     * count of 1 becomes 0, the lock is removed and offered back for reuse. A count below 1 on
     * entry throws IllegalStateException.
     */
    public final void releaseLock(String safeKey) {
        WriteLock lock;
        synchronized (this) {
            Object stored = ((Map) first).get(safeKey);
            Preconditions.checkNotNull(stored);
            lock = (WriteLock) stored;
            int interestedThreads = lock.b;
            if (interestedThreads < 1) {
                StringBuilder message = new StringBuilder("Cannot release a lock that is not held, safeKey: ");
                message.append(safeKey);
                message.append(", interestedThreads: ");
                message.append(lock.b);
                throw new IllegalStateException(message.toString());
            }

            lock.b = interestedThreads - 1;
            if (lock.b == 0) {
                // The removed object must be the same lock that was just decremented; any other
                // mapping under this key means the bookkeeping is broken, so the method throws.
                WriteLock removedLock = (WriteLock) ((Map) first).remove(safeKey);
                if (!removedLock.equals(lock)) {
                    StringBuilder message = new StringBuilder("Removed the wrong lock, expected to remove: ");
                    message.append(lock);
                    message.append(", but actually removed: ");
                    message.append(removedLock);
                    message.append(", safeKey: ");
                    message.append(safeKey);
                    throw new IllegalStateException(message.toString());
                }
                TaggedHolder pool = (TaggedHolder) second;
                synchronized ((Queue) pool.payload) {
                    // Released locks are kept only while fewer than 10 are queued; extra ones are
                    // dropped.
                    if (((Queue) pool.payload).size() < 10) {
                        ((Queue) pool.payload).offer(removedLock);
                    }
                }
            }
        }

        // The lock itself is unlocked after the count and map are updated, and outside the monitor
        // on this.
        lock.a.unlock();
    }

    /**
     * Walks from the head's side where new buckets are added. For each bucket it returns the last
     * value if there is one; an empty bucket is unlinked, its map entry removed and a() called on
     * its key before moving on. The result is null only when every bucket is empty, and by then
     * all of them have been removed. Buckets left empty by getFromBucket stay linked until this
     * walk reaches them.
     */
    public final Object evictLast() {
        Object removed;
        BucketEntry value = (BucketEntry) first;
        BucketEntry entry;
        for (; !(entry = value.d).equals((BucketEntry) first); value = entry) {
            int size = entry.b != null ? entry.b.size() : 0;

            if (size > 0) {
                removed = entry.b.remove(size - 1);
            } else {
                removed = null;
            }

            if (removed != null) {
                return removed;
            }

            // The bucket is empty: unlink it and drop its key.
            entry.d.c = entry.c;
            entry.c.d = entry.d;
            ((Map) this.second).remove(entry.a);
            ((PoolableKey) entry.a).a();
        }

        return null;
    }

    /**
     * Maps a touch point to a pie slice. Points farther from the centre than the radius give null.
     * The angle is scaled back by the animation phase and the chart rotation is subtracted, and
     * the result is brought into 0 to 360 before the slice search.
     */
    @Override
    public final Highlight getHighlight(float x, float y) {
        PieRadarChartBase chart = (PieRadarChartBase) this.first;
        if (!(chart.distanceToCenter(x, y) > chart.getRadius())) {
            float angle = chart.getAngleForPoint(x, y);

            if (chart instanceof PieChart) {
                angle /= chart.getAnimator().getPhaseY();
            }

            PieChart pieChart = (PieChart) chart;
            angle -= pieChart.getRotationAngle();

            // Worked example: a touch at 100 degrees with rotation 270 gives -170, which becomes
            // 190 after one pass of this loop.
            while (angle < 0.0F) {
                angle += 360.0F;
            }

            float touchAngle = angle % 360.0F;

            // Find the first slice whose end angle lies beyond the touch angle.
            int index = 0;
            float[] drawAngles = pieChart.getAbsoluteAngles();
            while (true) {
                if (index >= drawAngles.length) {
                    index = -1;
                    break;
                }

                // Absolute angles are the end angles of the slices. With ends [120, 240, 360], the
                // 190 above first falls below 240, so index 1 is chosen; an angle past every end
                // leaves index -1.
                if (drawAngles[index] > touchAngle) {
                    break;
                }

                index++;
            }

            // The index must also be below the entry count of the largest data set before an entry
            // is read.
            if (index >= 0 && index < chart.getData().getMaxEntryCountSet().getEntryCount()) {
                IPieDataSet dataSet = pieChart.getData().getDataSet();
                Entry entry = dataSet.getEntryForIndex(index);
                // The slice index becomes the highlight's x value and the entry's y its y value;
                // the data set index is 0 because the chart's data exposes a single set.
                return new Highlight(index, entry.getY(), x, y, 0, dataSet.getAxisDependency());
            }
        }
        return null;
    }

    @Override
    public final Bitmap b(int width, int height, Bitmap.Config config) {
        BitmapKey key = ((BitmapKeyPool) first).i();
        key.b = width;
        key.c = height;
        key.d = config;
        return (Bitmap) ((PickerFactory) second).getFromBucket(key);
    }

    @Override
    public final void c(Bitmap bitmap) {
        BitmapKeyPool keyPool = (BitmapKeyPool) first;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();

        BitmapKey key = keyPool.i();
        key.b = width;
        key.c = height;
        key.d = config;
        ((PickerFactory) second).putEntry(key, bitmap);
    }

    @Override
    public final String d(int width, int height, Bitmap.Config config) {
        return describeBitmap(width, height, config);
    }

    @Override
    public final void onLoadFailed(Exception exception) {
        FetchGenerator generator = (FetchGenerator) second;
        ModelLoader.LoadData loadData = (ModelLoader.LoadData) first;
        ModelLoader.LoadData current = generator.f;
        if (current != null && current == loadData) {
            Key originalKey = generator.g;
            DataFetcher fetcher = loadData.fetcher;
            DataSource dataSource = fetcher.getDataSource();
            generator.b.d(originalKey, exception, fetcher, dataSource);
        }
    }

    @Override
    public final void onDecodeComplete(BitmapPool callback, Bitmap bitmap) {
        try {
            IOException ex = ((ExceptionPassthroughInputStream) second).getException();
            if (ex != null) {
                if (bitmap != null) {
                    callback.put(bitmap);
                }
                throw ex;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * As with onLoadFailed: results from a load that is no longer current are dropped.
     */
    @Override
    public final void onDataReady(Object resource) {
        FetchGenerator generator = (FetchGenerator) second;
        ModelLoader.LoadData loadData = (ModelLoader.LoadData) first;
        ModelLoader.LoadData current = generator.f;
        if (current != null && current == loadData) {
            // Non-null data that the disk cache strategy allows for the fetcher's data source is
            // stored in generator.e, and then generator.b.a() is called. Null data or uncacheable
            // data goes directly to generator.b.b with the load's source key and the generator's
            // g.
            DiskCacheStrategy cacheStrategy = generator.a.p;
            if (resource != null && cacheStrategy.isDataCacheable(loadData.fetcher.getDataSource())) {
                generator.e = resource;
                generator.b.a();
            } else {
                FetchCallback loader = generator.b;
                Key key = loadData.sourceKey;
                DataFetcher fetcher = loadData.fetcher;
                loader.b(key, resource, fetcher, fetcher.getDataSource(), generator.g);
            }
        }
    }

    @Override
    public final int h(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        return ((ResourceEncoder) this.second).getEncodeStrategy(options);
    }

    @Override
    public final String j(Bitmap bitmap) {
        return describeBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public final void onError(DocumentError error) {
        NewsListPresenter thirdDialog = ((BindDialogHolder) this.second).thirdDialog;
        if (thirdDialog != null) {
            DocumentError.Message message = error.message;
            String title = message.text;
            String code = message.code;
            Handler handler = thirdDialog.handler;
            if (handler != null) {
                handler.post(new androidx.emoji2.text.m_2(thirdDialog, title, code, 4));
            }
        }
    }

    /**
     * Returns and removes the most recently added value for key, or null. A missing key still gets
     * a new, empty entry in the map, and the entry is moved right after the head on the side
     * evictLast reaches last, so recently requested sizes are evicted after the others. When the
     * map already has the key, a() is called on the passed key and the stored key is kept.
     */
    public final Object getFromBucket(PoolableKey key) {
        Map map = (Map) this.second;
        BucketEntry value = (BucketEntry) map.get(key);
        if (value == null) {
            value = new BucketEntry(key);
            map.put(key, value);
        } else {
            key.a();
        }

        // Move the entry right after the head.
        value.d.c = value.c;
        value.c.d = value.d;
        BucketEntry head = (BucketEntry) first;
        value.d = head;
        value.c = head.c;
        value.c.d = value;
        value.d.c = value;
        Object removed = null;
        if (value.b != null && value.b.size() > 0) {
            removed = value.b.remove(value.b.size() - 1);
        }

        return removed;
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        Resource resource = (Resource) data;

        // data must be a Resource holding a BitmapDrawable. Its bitmap is wrapped in a
        // BitmapResource that uses the pool in first, and the encoding itself is done by the
        // encoder in second.
        return ((ResourceEncoder) this.second).encode(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) first), file, options);
    }

    @Override
    public final void onCancel() {
        BannerPagerController controller = (BannerPagerController) second;
        controller.enabled = true;
        controller.scheduleAutoScroll();
    }

    @Override
    public final void onItemSelected(Object item) {
        CloseReason reason = (CloseReason) item;

        // A reason with order 1 needs a typed explanation: an input dialog titled with the reason
        // text opens, and the TaskDispatcher gets the controller, banner and reason. It is skipped
        // if the fragment is no longer attached to an activity. Any other reason closes the banner
        // at once with its text.
        if (reason.reasonOrder == 1) {
            BannerPagerController controller = (BannerPagerController) second;
            Banner banner = (Banner) first;
            String reasonText = reason.reasonText;
            FragmentActivity activity = ((BaseFragment) controller.fragment).getActivity();
            if (activity != null) {
                Bundle arguments = org.spongycastle.asn1.cmc.a_2.c(2, "Title", reasonText);
                arguments.putString("Hint", activity.getString(StringIds.reason));
                DialogHelper.showInputDialog(activity, arguments, new TaskDispatcher(controller, banner, reasonText, 3), 250);
            }
        } else {
            ((BannerPagerController) second).closeBanner((Banner) first, reason.reasonText, null);
        }
    }

    @Override
    public final void onDocument(BaseDocument document) {
        NewsListPresenter presenter = ((BindDialogHolder) this.second).thirdDialog;
        if (presenter != null) {
            NewsReadCheckResponse response = (NewsReadCheckResponse) document;
            String newsId = (String) this.first;

            Iterator iterator = presenter.news.iterator();

            NewsResponse.News news;
            // Scans the presenter's news list for the item with that id. A match gets read set to
            // "1" in place, and no request is sent.
            do {
                if (!iterator.hasNext()) {
                    // The news item is not in the list: reload the news.
                    String sessionId = presenter.session.sessionId;
                    BindDialogHolder holder = presenter.documentService;
                    NewsRequest newsRequest = new NewsRequest();
                    newsRequest.userSessionId = sessionId;
                    holder.settings.send(newsRequest, new DocumentActionHandler(4, holder));
                    return;
                }

                news = (NewsResponse.News) iterator.next();
            } while (!news.id.equals(newsId));

            news.read = "1";
        }
    }

    @Override
    public final void onObtainBounds() {
        ((RecyclableBufferedInputStream) first).fixMarkLimit();
    }

    @Override
    public final Bitmap removeLast() {
        return (Bitmap) ((PickerFactory) this.second).evictLast();
    }

    /**
     * Records key in first the first time it is seen, which keeps registration order for
     * findAssignable. It returns the live list stored in the map, so callers add entries by
     * changing the returned list. It shares the monitor on this with findAssignable.
     */
    public final synchronized List getOrCreateList(String key) {
        if (!((List) this.first).contains(key)) {
            ((List) this.first).add(key);
        }

        List list = (List) ((Map) this.second).get(key);
        if (list == null) {
            list = new ArrayList<>();
            ((Map) this.second).put(key, list);
        }

        return list;
    }

    @Override
    public final String toString() {
        switch (type) {
            case 15:
                return "AttributeStrategy:\n  " + (PickerFactory) this.second;
            case 16: {
                // Walks from the head along c and prints each key with its value count. Example:
                // two buckets give "GroupedLinkedMap( {k1:2}, {k2:0} )"; the delete below removes
                // the trailing ", " after the last bucket.
                StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
                BucketEntry current = ((BucketEntry) first).c;
                boolean hasEntries = false;
                while (!current.equals((BucketEntry) first)) {
                    builder.append('{');
                    builder.append(current.a);
                    builder.append(':');
                    ArrayList values = current.b;
                    builder.append(values != null ? values.size() : 0);
                    builder.append("}, ");
                    current = current.c;
                    hasEntries = true;
                }
                if (hasEntries) {
                    builder.delete(builder.length() - 2, builder.length());
                }
                return builder.append(" )").toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public final BaseDocument parse(String documentAsXml) {
        try {
            return (NewsReadCheckResponse) DocumentUtils.stringToXml(documentAsXml, NewsReadCheckResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public final int readWithStream(ImageHeaderParser decoder) throws IOException {
        // Reads the orientation from the stream in first, using the array pool in second for
        // buffers.
        InputStream is = (InputStream) this.first;
        try {
            return decoder.getOrientation(is, (ArrayPool) this.second);
        } finally {
            // Runs even when the parser throws, so the stream returns to its mark and the next
            // reader starts from the same position.
            is.reset();
        }
    }

    public final Bundle getArguments() {
        // first must be a Fragment; the fragment's arguments are returned as they are.
        return ((androidx.fragment.app.Fragment) this.first).getArguments();
    }

    /**
     * Collects, in key registration order, every e.b class whose entry accepts source (e.a is
     * assignable from it) and that can be used as target. A class found under several keys is
     * added only once. Keys with no list are skipped.
     */
    public final synchronized ArrayList findAssignable(Class source, Class target) {
        ArrayList result = new ArrayList<>();

        for (String key : (List<String>) this.first) {
            List registered = (List) ((Map) this.second).get(key);
            if (registered == null) {
                continue;
            }
            for (DecoderEntry e : (List<DecoderEntry>) registered) {
                if (e.a.isAssignableFrom(source) && target.isAssignableFrom(e.b) && !result.contains(e.b)) {
                    result.add(e.b);
                }
            }
        }

        return result;
    }

    /**
     * Returns the cache key string for key. A hit in the LruCache in first is used directly. On a
     * miss, the key writes its bytes into a pooled digest, and the digest bytes are turned into a
     * hex string. Either way the result is put back into the LruCache, which holds up to 1000
     * keys.
     */
    public final String hashKey(Key key) {
        String safeKey;
        synchronized ((LruCache) this.first) {
            LruCache cache = (LruCache) this.first;
            Object cached;
            synchronized (cache) {
                cached = cache.get(key);
            }
            safeKey = (String) cached;
        }

        if (safeKey == null) {
            // The digest container comes from the pool in second and goes back to it in the
            // finally block, even when key.updateDiskCacheKey throws.
            Object acquired = ((androidx.core.util.Pools.Pool) this.second).acquire();
            Preconditions.checkNotNull(acquired);
            DigestHasher container = (DigestHasher) acquired;
            try {
                key.updateDiskCacheKey(container.messageDigest);
                // digest() also resets the MessageDigest, so the container goes back to the pool
                // ready for the next key.
                byte[] digest = container.messageDigest.digest();
                safeKey = Util.sha256BytesToHex(digest);
            } finally {
                ((androidx.core.util.Pools.Pool) this.second).release(container);
            }
        }

        synchronized ((LruCache) this.first) {
            ((LruCache) this.first).put(key, safeKey);
        }

        return safeKey;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked exception passes through without being
        // declared. Callers write throw rethrow(...), and the RuntimeException return type tells
        // the compiler the statement never completes normally.
        throw (T) thrown;
    }
}
