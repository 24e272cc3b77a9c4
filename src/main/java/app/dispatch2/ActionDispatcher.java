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
import barcode.DecodedData;
import bits.BitReader;
import charsets.CodewordTables;
import common.ObjectTriple;
import correction.ErrorCorrector;
import crypto.Decrypter;
import crypto.KeyEntry;
import crypto.KeysetUtil;
import crypto.PrefixKey;
import crypto.PrimitiveWrapper;
import crypto.Registry;
import defaults.DefaultValues;
import fonts.TypefaceCallback;
import futures.Failure;
import futures.BaseFuture;
import galois.DecodingException;
import galois.GaloisField;
import input.BinaryBitmap;
import insets.ViewPaddingHelper;
import keyset.EncryptedKeyset;
import keyset.KeyMaterialType;
import keyset.KeyStatus;
import keyset.Keyset;
import keyset.KeysetKey;
import keyset.OutputPrefixType;
import matrixcode.CodewordBlock;
import matrixcode.EncodingMode;
import matrixcode.SymbolVersion;
import androidx.appcompat.view.menu.MenuBuilder;
import com.google.android.material.internal.ViewUtils;
import prefixes.PrefixBytes;
import com.google.zxing.client.android.R;
import scanerrors.ChecksumError;
import scanerrors.FormatError;
import scanner.DecoderThread;
import com.journeyapps.barcodescanner.SourceData;
import support.BlockGroup;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import support.ViewRegistry;
import concurrent.DelegatingFuture;
import androidx.core.util.ObjectsCompat;

import com.valritix.mbcphone.application.MBSClient;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.crypto.tink.shaded.protobuf.k0_2;
import com.google.crypto.tink.shaded.protobuf.r_2;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.l_2;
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
 */
public final class ActionDispatcher implements OnApplyWindowInsetsListener, ViewUtils.OnApplyWindowInsetsListener, com.google.android.material.button.a_2, TypefaceCallback, MenuBuilder.Callback, l_2, ResponseCallback, HistorySinceCallback {
    public int kind;
    public Object target;

    public ActionDispatcher(int kind) {
        this.kind = kind;
        if (kind != 16) {
            target = new ErrorCorrector(16, GaloisField.DATA_MATRIX_FIELD);
            return;
        }
        target = DefaultValues.INSTANCE;
    }

    public static final ActionDispatcher readKeyset(BinaryBitmap bitmap, Decrypter aead) throws k0_2, CharConversionException, FileNotFoundException, GeneralSecurityException {
        EncryptedKeyset encrypted = EncryptedKeyset.parseFrom(bitmap.read(), r_2.a());
        if (encrypted.getEncryptedKeyset().size() == 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        Keyset keyset;
        try {
            keyset = Keyset.parseFrom(aead.decrypt(encrypted.getEncryptedKeyset().toByteArray(), new byte[0]), r_2.a());
            if (keyset.getKeyCount() <= 0) {
                throw new GeneralSecurityException("empty keyset");
            }
        } catch (k0_2 e) {
            throw new GeneralSecurityException("invalid keyset, corrupted key material");
        }
        return new ActionDispatcher(8, keyset);
    }

    @Override
    public final void onResult(Response response) {
        if (response.status == RequestStatus.RequestFail) {
            ((android.support.v4.media.session.l_2) target).a((KeyInfo) response.getBody());
        } else {
            android.support.v4.media.session.l_2 binding = (android.support.v4.media.session.l_2) target;
            String[] strings = (String[]) response.getBody();
            binding.getClass();
            if (strings.length > 0) {
                ElbeTorKeysFragment fragment = (ElbeTorKeysFragment) binding.c;
                KeyListItem item = (KeyListItem) binding.b;
                ArrayList list = new ArrayList(Arrays.asList(strings));
                fragment.getClass();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    String name = (String) list.get(i);
                    ((ElbeTor) MBSClient.instance.elbeTorHolder.second).c(item.keyId, name, new androidx.fragment.app.g_2(fragment, name, builder, list, item, 13));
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
        padding.bottom = insets.getSystemWindowInsetBottom() + bottom;
        WeakHashMap viewMap = ViewRegistry.viewMap;
        boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
        int left = insets.getSystemWindowInsetLeft();
        int right = insets.getSystemWindowInsetRight();
        int start = padding.start += isRtl ? right : left;
        int end = padding.end += isRtl ? left : right;
        ViewCompat.setPaddingRelative(view, start, padding.top, end, padding.bottom);
        return insets;
    }

    @Override
    public final void applyTypeface(Typeface typeface) {
        com.google.android.material.internal.c_2 textHelper = (com.google.android.material.internal.c_2) target;
        if (textHelper.n(typeface)) {
            textHelper.j(false);
        }
    }

    public final DecodedData decodeDataMatrix(BitGrid source) throws ChecksumError, FormatError {
        ObjectTriple reader = new ObjectTriple(source);
        SymbolVersion version = (SymbolVersion) reader.third;
        int totalCodewords = version.totalCodewords;
        byte[] codewords = new byte[totalCodewords];
        BitGrid bitGrid = (BitGrid) reader.first;
        int symbolSizeRows = bitGrid.height;
        int row = 4;
        int column = 0;
        int codewordBytes = 0;
        boolean corner1Read = false;
        boolean corner2Read = false;
        boolean corner3Read = false;
        boolean corner4Read = false;
        int symbolSizeColumns;
        do {
            symbolSizeColumns = bitGrid.width;
            // the four corner cases gather eight scattered modules into one codeword
            if (row == symbolSizeRows && column == 0 && !corner1Read) {
                int currentByte = reader.readModule(symbolSizeRows - 1, 0, symbolSizeRows, symbolSizeColumns) ? 1 : 0;
                currentByte = (currentByte << 1) | (reader.readModule(symbolSizeRows - 1, 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                currentByte = (currentByte << 1) | (reader.readModule(symbolSizeRows - 1, 2, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 2, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                currentByte = (currentByte << 1) | (reader.readModule(1, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                currentByte = (currentByte << 1) | (reader.readModule(2, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                currentByte = (currentByte << 1) | (reader.readModule(3, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                codewords[codewordBytes] = (byte) currentByte;
                codewordBytes++;
                corner1Read = true;
                row -= 2;
                column += 2;
            } else {
                if (row == symbolSizeRows - 2 && column == 0 && (symbolSizeColumns & 3) != 0 && !corner2Read) {
                    int currentByte = reader.readModule(symbolSizeRows - 3, 0, symbolSizeRows, symbolSizeColumns) ? 1 : 0;
                    currentByte = (currentByte << 1) | (reader.readModule(symbolSizeRows - 2, 0, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(symbolSizeRows - 1, 0, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 4, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 3, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 2, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(1, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    codewords[codewordBytes] = (byte) currentByte;
                    codewordBytes++;
                    corner2Read = true;
                    row -= 2;
                    column += 2;
                } else if (row == symbolSizeRows + 4 && column == 2 && (symbolSizeColumns & 7) == 0 && !corner3Read) {
                    int currentByte = reader.readModule(symbolSizeRows - 1, 0, symbolSizeRows, symbolSizeColumns) ? 1 : 0;
                    currentByte = (currentByte << 1) | (reader.readModule(symbolSizeRows - 1, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 3, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 2, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(1, symbolSizeColumns - 3, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(1, symbolSizeColumns - 2, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(1, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    codewords[codewordBytes] = (byte) currentByte;
                    codewordBytes++;
                    corner3Read = true;
                    row -= 2;
                    column += 2;
                } else if (row == symbolSizeRows - 2 && column == 0 && (symbolSizeColumns & 7) == 4 && !corner4Read) {
                    int currentByte = reader.readModule(symbolSizeRows - 3, 0, symbolSizeRows, symbolSizeColumns) ? 1 : 0;
                    currentByte = (currentByte << 1) | (reader.readModule(symbolSizeRows - 2, 0, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(symbolSizeRows - 1, 0, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 2, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(0, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(1, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(2, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    currentByte = (currentByte << 1) | (reader.readModule(3, symbolSizeColumns - 1, symbolSizeRows, symbolSizeColumns) ? 1 : 0);
                    codewords[codewordBytes] = (byte) currentByte;
                    codewordBytes++;
                    corner4Read = true;
                    row -= 2;
                    column += 2;
                } else {
                    // sweep up-right, then down-left
                    do {
                        if (row < symbolSizeRows && column >= 0 && !((BitGrid) reader.second).get(column, row)) {
                            codewords[codewordBytes] = (byte) reader.readUtah(row, column, symbolSizeRows, symbolSizeColumns);
                            codewordBytes++;
                        }
                        row -= 2;
                        column += 2;
                    } while (row >= 0 && column < symbolSizeColumns);
                    row++;
                    column += 3;
                    do {
                        if (row >= 0 && column < symbolSizeColumns && !((BitGrid) reader.second).get(column, row)) {
                            codewords[codewordBytes] = (byte) reader.readUtah(row, column, symbolSizeRows, symbolSizeColumns);
                            codewordBytes++;
                        }
                        row += 2;
                        column -= 2;
                    } while (row < symbolSizeRows && column >= 0);
                    row += 3;
                    column++;
                }
            }
        } while (row < symbolSizeRows || column < symbolSizeColumns);
        if (codewordBytes != ((SymbolVersion) reader.third).totalCodewords) {
            throw FormatError.getInstance();
        }
        androidx.appcompat.app.i_2 ecBlocks = version.ecBlocks;
        BlockGroup[] ecbArray = (BlockGroup[]) ecBlocks.b;
        int totalBlocks = 0;
        for (BlockGroup group : ecbArray) {
            totalBlocks += group.getCount();
        }
        CodewordBlock[] opArray = new CodewordBlock[totalBlocks];
        int numResultBlocks = 0;
        for (BlockGroup group : ecbArray) {
            for (int blockIndex = 0; blockIndex < group.getCount(); blockIndex++) {
                int dataCodewords = group.getDataCodewords();
                opArray[numResultBlocks] = new CodewordBlock(dataCodewords, 0, new byte[ecBlocks.a + dataCodewords]);
                numResultBlocks++;
            }
        }
        int longerBlocksTotalCodewords = opArray[0].bytes.length;
        int longerBlocksNumDataCodewords = longerBlocksTotalCodewords - ecBlocks.a;
        int shorterBlocksNumDataCodewords = longerBlocksNumDataCodewords - 1;
        int rowOffset = 0;
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                opArray[j].bytes[i] = codewords[rowOffset];
                rowOffset++;
            }
        }
        boolean specialVersion = version.versionNumber == 24;
        int numLongerBlocks = specialVersion ? 8 : numResultBlocks;
        for (int j = 0; j < numLongerBlocks; j++) {
            opArray[j].bytes[shorterBlocksNumDataCodewords] = codewords[rowOffset];
            rowOffset++;
        }
        int max = opArray[0].bytes.length;
        for (int i = longerBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int iOffset = specialVersion ? (j + 8) % numResultBlocks : j;
                opArray[iOffset].bytes[(!specialVersion || iOffset <= 7) ? i : i - 1] = codewords[rowOffset];
                rowOffset++;
            }
        }
        if (rowOffset != totalCodewords) {
            throw new IllegalArgumentException();
        }
        int dataBlocksCount = 0;
        for (int j = 0; j < totalBlocks; j++) {
            dataBlocksCount += opArray[j].dataCount;
        }
        byte[] resultBytes = new byte[dataBlocksCount];
        for (int j = 0; j < totalBlocks; j++) {
            CodewordBlock block = opArray[j];
            byte[] byteCodewords = block.bytes;
            int numDataCodewords = block.dataCount;
            int length = byteCodewords.length;
            int[] intArray = new int[length];
            for (int i = 0; i < length; i++) {
                intArray[i] = byteCodewords[i] & 255;
            }
            try {
                ((ErrorCorrector) target).decode(byteCodewords.length - numDataCodewords, intArray);
            } catch (DecodingException e) {
                throw ChecksumError.getInstance();
            }
            for (int i = 0; i < numDataCodewords; i++) {
                byteCodewords[i] = (byte) intArray[i];
            }
            for (int i = 0; i < numDataCodewords; i++) {
                resultBytes[(i * totalBlocks) + j] = byteCodewords[i];
            }
        }
        BitReader bitSource = new BitReader(resultBytes);
        StringBuilder result = new StringBuilder(100);
        StringBuilder resultTrailer = new StringBuilder(0);
        ArrayList byteSegments = new ArrayList(1);
        EncodingMode mode = EncodingMode.ASCII_ENCODE;
        do {
            if (mode == EncodingMode.ASCII_ENCODE) {
                boolean upperShift = false;
                asciiLoop:
                while (true) {
                    int oneByte = bitSource.readBits(8);
                    if (oneByte == 0) {
                        throw FormatError.getInstance();
                    }
                    if (oneByte <= 128) {
                        if (upperShift) {
                            oneByte += 128;
                        }
                        result.append((char) (oneByte - 1));
                    } else {
                        if (oneByte == 129) {
                            mode = EncodingMode.PAD_ENCODE;
                            break;
                        }
                        if (oneByte <= 229) {
                            // two-digit number
                            int value = oneByte - 130;
                            if (value < 10) {
                                result.append('0');
                            }
                            result.append(value);
                        } else {
                            switch (oneByte) {
                                case 230:
                                    mode = EncodingMode.C40_ENCODE;
                                    break asciiLoop;
                                case 231:
                                    mode = EncodingMode.BASE256_ENCODE;
                                    break asciiLoop;
                                case 232:
                                    result.append('\u001d');
                                    break;
                                case 233:
                                case 234:
                                case 241:
                                    break;
                                case 235:
                                    upperShift = true;
                                    break;
                                case 236:
                                    result.append("");
                                    resultTrailer.insert(0, "");
                                    break;
                                case 237:
                                    result.append("");
                                    resultTrailer.insert(0, "");
                                    break;
                                case 238:
                                    mode = EncodingMode.ANSIX12_ENCODE;
                                    break asciiLoop;
                                case 239:
                                    mode = EncodingMode.TEXT_ENCODE;
                                    break asciiLoop;
                                case 240:
                                    mode = EncodingMode.EDIFACT_ENCODE;
                                    break asciiLoop;
                                default:
                                    if (oneByte != 254 || bitSource.available() != 0) {
                                        throw FormatError.getInstance();
                                    }
                                    break;
                            }
                        }
                        if (bitSource.available() > 0) {
                            continue;
                        }
                    }
                    mode = EncodingMode.ASCII_ENCODE;
                    break;
                }
            } else {
                modeSwitch:
                switch (mode) {
                    case C40_ENCODE: {
                        int[] cValues = new int[3];
                        int shift = 0;
                        boolean upperShift = false;
                        do {
                            if (bitSource.available() == 8) {
                                break;
                            }
                            int firstByte = bitSource.readBits(8);
                            if (firstByte == 254) {
                                break;
                            }
                            CodewordTables.parseTwoBytes(firstByte, bitSource.readBits(8), cValues);
                            for (int i = 0; i < 3; i++) {
                                int cValue = cValues[i];
                                if (shift == 0) {
                                    if (cValue < 3) {
                                        shift = cValue + 1;
                                    } else {
                                        if (cValue >= 40) {
                                            throw FormatError.getInstance();
                                        }
                                        int c40Char = CodewordTables.C40_BASIC_SET[cValue];
                                        if (upperShift) {
                                            result.append((char) (c40Char + 128));
                                            upperShift = false;
                                        } else {
                                            result.append((char) c40Char);
                                        }
                                    }
                                    continue;
                                }
                                switch (shift) {
                                    case 1:
                                        if (!upperShift) {
                                            result.append((char) cValue);
                                        } else {
                                            result.append((char) (cValue + 128));
                                            upperShift = false;
                                        }
                                        break;
                                    case 2:
                                        if (cValue < 27) {
                                            int c40Char = CodewordTables.C40_SHIFT2_SET[cValue];
                                            if (upperShift) {
                                                result.append((char) (c40Char + 128));
                                                upperShift = false;
                                            } else {
                                                result.append((char) c40Char);
                                            }
                                        } else if (cValue == 27) {
                                            result.append((char) 29);
                                        } else if (cValue == 30) {
                                            upperShift = true;
                                        } else {
                                            throw FormatError.getInstance();
                                        }
                                        break;
                                    case 3:
                                        if (!upperShift) {
                                            result.append((char) (cValue + 96));
                                        } else {
                                            result.append((char) (cValue + 224));
                                            upperShift = false;
                                        }
                                        break;
                                    default:
                                        throw FormatError.getInstance();
                                }
                                shift = 0;
                            }
                        } while (bitSource.available() > 0);
                        break;
                    }
                    case TEXT_ENCODE: {
                        int[] tValues = new int[3];
                        int shift = 0;
                        boolean upperShift = false;
                        do {
                            if (bitSource.available() == 8) {
                                break;
                            }
                            int firstByte = bitSource.readBits(8);
                            if (firstByte == 254) {
                                break;
                            }
                            CodewordTables.parseTwoBytes(firstByte, bitSource.readBits(8), tValues);
                            for (int i = 0; i < 3; i++) {
                                int tValue = tValues[i];
                                if (shift == 0) {
                                    if (tValue < 3) {
                                        shift = tValue + 1;
                                    } else {
                                        if (tValue >= 40) {
                                            throw FormatError.getInstance();
                                        }
                                        int textChar = CodewordTables.TEXT_BASIC_SET[tValue];
                                        if (upperShift) {
                                            result.append((char) (textChar + 128));
                                            upperShift = false;
                                        } else {
                                            result.append((char) textChar);
                                        }
                                    }
                                    continue;
                                }
                                switch (shift) {
                                    case 1:
                                        if (!upperShift) {
                                            result.append((char) tValue);
                                        } else {
                                            result.append((char) (tValue + 128));
                                            upperShift = false;
                                        }
                                        break;
                                    case 2:
                                        if (tValue < 27) {
                                            char textChar = CodewordTables.TEXT_SHIFT2_SET[tValue];
                                            if (!upperShift) {
                                                result.append(textChar);
                                            } else {
                                                result.append((char) (textChar + 128));
                                                upperShift = false;
                                            }
                                        } else if (tValue == 27) {
                                            result.append('\u001d');
                                        } else if (tValue == 30) {
                                            upperShift = true;
                                        } else {
                                            throw FormatError.getInstance();
                                        }
                                        break;
                                    case 3:
                                        if (tValue >= 32) {
                                            throw FormatError.getInstance();
                                        }
                                        char textChar = CodewordTables.TEXT_SHIFT3_SET[tValue];
                                        if (!upperShift) {
                                            result.append(textChar);
                                        } else {
                                            result.append((char) (textChar + 128));
                                            upperShift = false;
                                        }
                                        break;
                                    default:
                                        throw FormatError.getInstance();
                                }
                                shift = 0;
                            }
                        } while (bitSource.available() > 0);
                        break;
                    }
                    case ANSIX12_ENCODE: {
                        int[] eValues = new int[3];
                        do {
                            if (bitSource.available() == 8) {
                                break;
                            }
                            int firstByte = bitSource.readBits(8);
                            if (firstByte == 254) {
                                break;
                            }
                            CodewordTables.parseTwoBytes(firstByte, bitSource.readBits(8), eValues);
                            for (int i = 0; i < 3; i++) {
                                int cValue = eValues[i];
                                if (cValue == 0) {
                                    result.append('\r');
                                } else if (cValue == 1) {
                                    result.append('*');
                                } else if (cValue == 2) {
                                    result.append('>');
                                } else if (cValue == 3) {
                                    result.append(' ');
                                } else if (cValue < 14) {
                                    result.append((char) (cValue + 44));
                                } else if (cValue < 40) {
                                    result.append((char) (cValue + 51));
                                } else {
                                    throw FormatError.getInstance();
                                }
                            }
                        } while (bitSource.available() > 0);
                        break;
                    }
                    case EDIFACT_ENCODE:
                        while (bitSource.available() > 16) {
                            for (int i = 0; i < 4; i++) {
                                int edifactValue = bitSource.readBits(6);
                                if (edifactValue == 31) {
                                    // unlatch: skip to the next byte boundary
                                    int remaining = 8 - bitSource.bitOffset;
                                    if (remaining != 8) {
                                        bitSource.readBits(remaining);
                                    }
                                    break modeSwitch;
                                }
                                if ((edifactValue & 32) == 0) {
                                    edifactValue |= 64;
                                }
                                result.append((char) edifactValue);
                            }
                            if (bitSource.available() <= 0) {
                                break;
                            }
                        }
                        break;
                    case BASE256_ENCODE: {
                        // each byte is un-randomized with the 255-state algorithm
                        int codewordPosition = bitSource.byteOffset + 1;
                        int firstByte = bitSource.readBits(8);
                        int nextPosition = codewordPosition + 1;
                        int count = firstByte - ((codewordPosition * 149) % 255 + 1);
                        if (count < 0) {
                            count += 256;
                        }
                        if (count == 0) {
                            count = bitSource.available() / 8;
                        } else if (count >= 250) {
                            count -= 249;
                            int base = count * 250;
                            int secondByte = bitSource.readBits(8);
                            int following = nextPosition + 1;
                            int value = secondByte - ((nextPosition * 149) % 255 + 1);
                            if (value < 0) {
                                value += 256;
                            }
                            count = base + value;
                            nextPosition = following;
                        }
                        if (count < 0) {
                            throw FormatError.getInstance();
                        }
                        byte[] bytes = new byte[count];
                        int i = 0;
                        while (i < count) {
                            if (bitSource.available() < 8) {
                                throw FormatError.getInstance();
                            }
                            int randomized = bitSource.readBits(8);
                            int following = nextPosition + 1;
                            int value = randomized - ((nextPosition * 149) % 255 + 1);
                            if (value < 0) {
                                value += 256;
                            }
                            bytes[i] = (byte) value;
                            i++;
                            nextPosition = following;
                        }
                        byteSegments.add(bytes);
                        try {
                            result.append(new String(bytes, "ISO8859_1"));
                            break;
                        } catch (UnsupportedEncodingException e2) {
                            throw new IllegalStateException("Platform does not support required encoding: " + e2);
                        }
                    }
                    default:
                        throw FormatError.getInstance();
                }
                mode = EncodingMode.ASCII_ENCODE;
            }
        } while (mode != EncodingMode.PAD_ENCODE && bitSource.available() > 0);
        if (resultTrailer.length() > 0) {
            result.append(resultTrailer);
        }
        return new DecodedData(resultBytes, result.toString(), byteSegments.isEmpty() ? null : byteSegments, null);
    }

    public final Object getPrimitive(Class primitiveClass) throws GeneralSecurityException {
        PrimitiveWrapper wrapper = (PrimitiveWrapper) Registry.WRAPPERS.get(primitiveClass);
        Class inputClass;
        if (wrapper == null) {
            inputClass = null;
        } else {
            inputClass = wrapper.getInputPrimitiveClass();
        }
        if (inputClass == null) {
            String message = "No wrapper found for ".concat(primitiveClass.getName());
            throw new GeneralSecurityException(message);
        }
        Keyset keyset = (Keyset) target;
        int marker = KeysetUtil.MARKER;
        int primaryKeyId = keyset.getPrimaryKeyId();
        boolean allPublicKeys = true;
        int enabledCount = 0;
        boolean hasPrimary = false;
        for (KeysetKey key : (List<KeysetKey>) keyset.getKeyList()) {
            if (key.getStatus() != KeyStatus.ENABLED) {
                continue;
            }
            if (!key.hasKeyData()) {
                String message = String.format("key %d has no key data", Integer.valueOf(key.getKeyId()));
                throw new GeneralSecurityException(message);
            }
            if (key.getOutputPrefixType() == OutputPrefixType.UNKNOWN_PREFIX) {
                String message = String.format("key %d has unknown prefix", Integer.valueOf(key.getKeyId()));
                throw new GeneralSecurityException(message);
            }
            if (key.getStatus() == KeyStatus.UNKNOWN_STATUS) {
                String message = String.format("key %d has unknown status", Integer.valueOf(key.getKeyId()));
                throw new GeneralSecurityException(message);
            }
            if (key.getKeyId() == primaryKeyId) {
                if (hasPrimary) {
                    throw new GeneralSecurityException("keyset contains multiple primary keys");
                }
                hasPrimary = true;
            }
            if (key.getKeyData().getKeyMaterialType() != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                allPublicKeys = false;
            }
            enabledCount++;
        }
        if (enabledCount == 0) {
            throw new GeneralSecurityException("keyset must contain at least one ENABLED key");
        }
        if (!hasPrimary && !allPublicKeys) {
            throw new GeneralSecurityException("keyset doesn't contain a valid primary key");
        }
        ObjectTriple primitiveSet = new ObjectTriple(inputClass);
        for (KeysetKey key : (List<KeysetKey>) ((Keyset) target).getKeyList()) {
            KeyStatus status = key.getStatus();
            KeyStatus enabled = KeyStatus.ENABLED;
            if (status == enabled) {
                Object primitive = Registry.getPrimitive(key.getKeyData().getTypeUrl(), key.getKeyData().getValue(), inputClass);
                if (key.getStatus() != enabled) {
                    throw new GeneralSecurityException("only ENABLED key is allowed");
                }
                byte[] identifier;
                ByteBuffer buffer;
                switch (key.getOutputPrefixType()) {
                    case LEGACY:
                    case CRUNCHY:
                        buffer = ByteBuffer.allocate(5).put((byte) 0);
                        identifier = buffer.putInt(key.getKeyId()).array();
                        break;
                    case TINK:
                        buffer = ByteBuffer.allocate(5).put((byte) 1);
                        identifier = buffer.putInt(key.getKeyId()).array();
                        break;
                    case RAW:
                        identifier = PrefixBytes.RAW_PREFIX;
                        break;
                    default:
                        throw new GeneralSecurityException("unknown output prefix type");
                }
                KeyStatus entryStatus = key.getStatus();
                OutputPrefixType prefixType = key.getOutputPrefixType();
                KeyEntry entry = new KeyEntry(primitive, identifier, entryStatus, prefixType);
                ArrayList list = new ArrayList<>();
                list.add(entry);
                byte[] entryIdentifier = entry.getIdentifier();
                PrefixKey prefixKey = new PrefixKey(entryIdentifier);
                List previous = (List) ((ConcurrentMap) primitiveSet.first).put(prefixKey, Collections.unmodifiableList(list));
                if (previous != null) {
                    ArrayList merged = new ArrayList<>();
                    merged.addAll(previous);
                    merged.add(entry);
                    ((ConcurrentMap) primitiveSet.first).put(prefixKey, Collections.unmodifiableList(merged));
                }
                if (key.getKeyId() == ((Keyset) target).getPrimaryKeyId()) {
                    if (entry.status != enabled) {
                        throw new IllegalArgumentException("the primary entry has to be ENABLED");
                    }
                    if (primitiveSet.getEntries(entry.getIdentifier()).isEmpty()) {
                        throw new IllegalArgumentException("the primary entry cannot be set to an entry which is not held by this primitive set");
                    }
                    primitiveSet.second = entry;
                }
            }
        }
        PrimitiveWrapper setWrapper = (PrimitiveWrapper) Registry.WRAPPERS.get(primitiveClass);
        if (setWrapper == null) {
            String message = "No wrapper found for ".concat(((Class) primitiveSet.third).getName());
            throw new GeneralSecurityException(message);
        }
        if (!setWrapper.getInputPrimitiveClass().equals((Class) primitiveSet.third)) {
            String message = "Wrong input primitive class, expected " + setWrapper.getInputPrimitiveClass() + ", got " + (Class) primitiveSet.third;
            throw new GeneralSecurityException(message);
        }
        return setWrapper.wrap(primitiveSet);
    }

    public final void sendDecodeResult(SourceData result) {
        synchronized (((DecoderThread) target).lock) {
            if (((DecoderThread) target).running) {
                ((DecoderThread) target).handler.obtainMessage(R.id.zxing_decode, result).sendToTarget();
            }
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        com.google.android.material.navigation.l_2 navigationView = (com.google.android.material.navigation.l_2) target;
        int menuFlag = com.google.android.material.navigation.l_2.g;
        navigationView.getClass();
        if (((com.google.android.material.navigation.l_2) target).f == null) {
            return false;
        }
        return !((BottomMenuController) ((com.google.android.material.navigation.l_2) target).f).selectMenuItem(item.getItemId());
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 0:
                CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) target;
                collapsingToolbar.getClass();
                WeakHashMap weakHashMap = ViewRegistry.viewMap;
                WindowInsetsCompat newInsets = null;
                if (ViewCompat.getFitsSystemWindows(collapsingToolbar)) {
                    newInsets = insets;
                }
                if (!ObjectsCompat.equals(collapsingToolbar.B, newInsets)) {
                    collapsingToolbar.B = newInsets;
                    collapsingToolbar.requestLayout();
                }
                return insets.consumeSystemWindowInsets();
            default:
                ((ViewPaddingHelper) target).bottomInset = insets.getSystemWindowInsetBottom();
                ((ViewPaddingHelper) target).leftInset = insets.getSystemWindowInsetLeft();
                ((ViewPaddingHelper) target).rightInset = insets.getSystemWindowInsetRight();
                ViewPaddingHelper viewPaddingHelper = (ViewPaddingHelper) target;
                viewPaddingHelper.applyPadding();
                return insets;
        }
    }

    public final void sendPreviewFailed() {
        synchronized (((DecoderThread) target).lock) {
            if (((DecoderThread) target).running) {
                ((DecoderThread) target).handler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
            }
        }
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
    }

    public final void setFabIcon(Drawable icon) {
        if (icon != null) {
            FloatingActionButton.b((FloatingActionButton) target, icon);
        }
    }

    public final void setError(Exception exception) {
        DelegatingFuture future = (DelegatingFuture) target;
        int flags = DelegatingFuture.DEFAULT_STATE;
        future.getClass();
        Failure failure = new Failure(exception);
        if (BaseFuture.ATOMIC_HELPER.casValue(future, null, failure)) {
            BaseFuture.complete(future);
        }
    }

    @Override
    public final void onSuccess(List messages, Set messageIds, boolean shouldTryUpdate, boolean isInitialLoad, String sinceId) {
        g1_2 history = (g1_2) target;
        if (((ExchangeRatesLoader) history.a).loading) {
            return;
        }
        ((g1_2) target).j = SystemClock.uptimeMillis();
        ((g1_2) target).k = sinceId;
        ((g1_2) target).d.receiveHistoryUpdate(messages, messageIds, new e1_2(this, sinceId, isInitialLoad, shouldTryUpdate));
        if (!((g1_2) target).h) {
            if (!isInitialLoad && shouldTryUpdate) {
                ((g1_2) target).j = -60000;
            }
        } else if (isInitialLoad || !shouldTryUpdate) {
            g1_2 pendingHistory = (g1_2) target;
            if (!pendingHistory.l) {
                androidx.appcompat.widget.j_2 runnable = new androidx.appcompat.widget.j_2(26, pendingHistory, sinceId);
                pendingHistory.i = runnable;
                pendingHistory.e.postDelayed(runnable, 60000);
            }
        } else {
            ((g1_2) target).b(sinceId, this);
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 8:
                return KeysetUtil.getKeysetInfo((Keyset) target).toString();
            default:
                return super.toString();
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
        field.getClass();
        this.target = field;
    }
}
