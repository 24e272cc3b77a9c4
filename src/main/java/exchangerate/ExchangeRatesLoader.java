/*
 * Serves unrelated roles through shared fields. It loads exchange rates through a request sender
 * and posts to a handler, runs a Runnable list once behind a guard, acts as a disk cache editor,
 * and reads format and version data from a square BitGrid and unmasks it. A method called under
 * the wrong constructor throws ClassCastException when it casts the fields. readFormatInfo and
 * readVersionInfo cache their results in target and source, and unmaskMatrix needs readFormatInfo
 * to have run first.
 */
package exchangerate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.bank.response.PickerFactory;
import app.exchangerate.ExchangeRatesCallback;
import app.inject.RequestSender;

import cache.CacheEntry;
import cache.DiskCache;

import com.valritix.mbcphone.screen.model.docs.ExchangeRatesDocumentRequest;

import errors.DecodeException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.BitGrid;

import qr.FormatInfo;
import qr.MaskPattern;
import qr.VersionInfo;

import ru.webim.android.sdk.impl.WebimSessionImpl;
import ru.webim.android.sdk.impl.k1_2;

// Each constructor stores different kinds of objects in the same untyped fields.
public final class ExchangeRatesLoader implements k1_2 {

    public Object source;

    public Object target;

    public boolean loading;

    public Object listeners;

    /**
     * listeners starts as an empty list, which c() and d() run.
     */
    public ExchangeRatesLoader(Context context, SharedPreferences sharedPreferences) {
        listeners = new ArrayList();
        source = context;
        target = sharedPreferences;
    }

    public final void flush() throws IOException {
        DiskCache.completeEdit((DiskCache) target, this, false);
    }

    // Shifts the bit at (x, y), or at (y, x) while loading is set, into bits.
    public final int readBit(int x, int y, int bits) {
        boolean filter;
        if (loading)
            filter = ((BitGrid) listeners).get(y, x);
        else
            filter = ((BitGrid) listeners).get(x, y);

        if (filter) {
            return bits << 1 | 0x1;
        } else {
            return bits << 1;
        }
    }

    public final void c() {
        // The flag lets the listeners run only on the first call; later calls do nothing while
        // loading stays set.
        if (!loading) {
            loading = true;
            for (Runnable runnable : (List<Runnable>) listeners) {
                runnable.run();
            }
        }
    }

    public final void d() {
        if (!loading) {
            loading = true;
            for (Runnable runnable : (List<Runnable>) listeners) {
                runnable.run();
            }
            WebimSessionImpl.clearVisitorData((Context) source, (SharedPreferences) target);
        }
    }

    public final File getCacheFile() {
        synchronized (((DiskCache) target)) {
            // Only the entry's current editor may take its file; any other caller gets
            // IllegalStateException.
            if (((CacheEntry) listeners).currentEditor != this)
                throw new IllegalStateException();
            // An entry that is not yet readable marks slot 0 in the array the constructor made for
            // that case.
            if (!((CacheEntry) listeners).readable)
                ((boolean[])source)[0] = true;
            File file = ((CacheEntry) listeners).dirtyFiles[0];
            if (!((DiskCache) target).directory.exists())
                ((DiskCache) target).directory.mkdirs();
            return file;
        }
    }

    public final void loadRates() {
        // loading stays set after this call, and onResume uses it to repost instead of sending a
        // new request.
        loading = true;
        Handler handler = (Handler) target;
        if (handler != null) {
            handler.post(new androidx.activity.b_2(13, this));
        }

        PickerFactory pickerFactory = (PickerFactory) source;

        ExchangeRatesDocumentRequest request = new ExchangeRatesDocumentRequest();
        ((RequestSender) pickerFactory.first).send(request, new ExchangeRatesCallback(pickerFactory));

    }

    public ExchangeRatesLoader() {
        PickerFactory pickerFactory = new PickerFactory(5);
        source = pickerFactory;
        pickerFactory.second = this;
        loading = false;
    }

    public ExchangeRatesLoader(BitGrid grid) throws DecodeException {
        int dimension = grid.height;
        // Accepts only sizes of at least 21 that leave remainder 1 when divided by 4. For example,
        // 25 passes, while 24 and 17 fail.
        if (dimension < 21 || (dimension & 0x3) != 1) {
            throw DecodeException.create();
        }

        listeners = grid;
    }

    public final void mirrorMatrix() {
        // Swaps each pair across the main diagonal, because flipping two bits that differ
        // exchanges them. For example, (0,3)=1 and (3,0)=0 become 0 and 1; equal pairs stay as
        // they are.
        int i = 0;
        while (i < ((BitGrid) listeners).width) {
            int j = i + 1;
            for (; j < ((BitGrid) listeners).height; j = j + 1) {
                if (((BitGrid) listeners).get(i, j) != ((BitGrid) listeners).get(j, i)) {
                    ((BitGrid) listeners).flip(j, i);
                    ((BitGrid) listeners).flip(i, j);
                }
            }
            i = i + 1;
        }
    }

    public final FormatInfo readFormatInfo() throws DecodeException {
        if (target != null)
            return (FormatInfo) target;

        int formatBits = 0;
        // First copy, 15 bits: six at (0..5, 8), then (7,8), (8,8) and (8,7), then six at (8,
        // 5..0).
        for (int i = 0; i < 6; i++)
            formatBits = readBit(i, 8, formatBits);

        formatBits = readBit(8, 7, readBit(8, 8, readBit(7, 8, formatBits)));

        for (int j = 5; j >= 0; j--)
            formatBits = readBit(8, j, formatBits);

        // Second copy, 15 bits: seven at (8, dimension-1 down to dimension-7), then eight at
        // (dimension-8 up to dimension-1, 8).
        int dimension = ((BitGrid) listeners).height;
        int end = dimension - 7;
        int formatBits2 = 0;
        for (int i = dimension - 1; i >= end; i--)
            formatBits2 = readBit(8, i, formatBits2);

        for (int i = dimension - 8; i < dimension; i++)
            formatBits2 = readBit(i, 8, formatBits2);

        FormatInfo info = FormatInfo.decode(formatBits, formatBits2);
        if (info != null) {
            target = info;
            return info;
        }

        // If neither word decodes as read, both are tried again XORed with 0x5412. The result is
        // stored in target even when it is null, before the throw.
        FormatInfo maskedInfo = FormatInfo.decode(formatBits ^ 0x5412, formatBits2 ^ 0x5412);
        target = maskedInfo;
        if (maskedInfo != null) {
            return maskedInfo;
        }
        throw DecodeException.create();
    }

    public final VersionInfo readVersionInfo() throws DecodeException {
        if (source != null)
            return (VersionInfo) source;

        int dimension = ((BitGrid) listeners).height;

        // Sizes up to 41 give version 6 or less. For example, 25 gives (25-17)/4 = 2, and the
        // version comes straight from the size, with no bits read and nothing cached.
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return VersionInfo.forNumber(provisionalVersion);
        }

        int min = dimension - 11;
        int versionBits = 0;
        // Reads 18 bits: rows 5 down to 0, with three columns in each, from dimension-9 down to
        // dimension-11.
        for (int y = 5; y >= 0; y--) {
            for (int x = dimension - 9; x >= min; x--) {
                versionBits = readBit(x, y, versionBits);
            }
        }

        VersionInfo version = VersionInfo.decode(versionBits);

        // A decoded version counts only if it matches the size. For example, version 7 needs
        // 7*4+17 = 45.
        if (version != null && version.number * 4 + 17 == dimension) {
            source = version;
            return version;
        }

        int versionBits2 = 0;
        for (int x = 5; x >= 0; x--) {
            for (int y = dimension - 9; y >= min; y--) {
                versionBits2 = readBit(x, y, versionBits2);
            }
        }

        VersionInfo version2 = VersionInfo.decode(versionBits2);
        if (version2 != null && version2.number * 4 + 17 == dimension) {
            source = version2;
            return version2;
        }

        throw DecodeException.create();
    }

    public final void unmaskMatrix() {
        // Does nothing until readFormatInfo has stored a format in target.
        if (target == null) {
            return;
        }

        MaskPattern mask = MaskPattern.values()[((FormatInfo) target).maskIndex];
        int dimension = ((BitGrid) listeners).height;

        mask.unmaskBitMatrix((BitGrid) listeners, dimension);
    }

    public ExchangeRatesLoader(DiskCache cache, CacheEntry entry) {
        target = cache;
        listeners = entry;
        // A readable entry needs no array. Otherwise there is one flag per cache value, and
        // getCacheFile sets these flags.
        source = entry.readable ? null : new boolean[cache.valueCount];
    }
}
