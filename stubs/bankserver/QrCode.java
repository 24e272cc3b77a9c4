/*
 * Part of the stand-in for the bank's server: the image of a QR code of the
 * Faster Payments System that the app shows and shares (dictionary/qr/attachment), drawn as SVG. A small
 * QR code encoder after ISO/IEC 18004: byte mode, error correction level L, versions 1 to 5 (one block),
 * mask 0. JDK only.
 */
package bankserver;

import java.nio.charset.StandardCharsets;

/** Encodes text as a QR code and draws it as SVG. */
final class QrCode {

    /** Data codewords and error correction codewords of versions 1..5 at level L. */
    private static final int[] DATA = {0, 19, 34, 55, 80, 108};
    private static final int[] ECC = {0, 7, 10, 15, 20, 26};

    private final int size;
    private final boolean[][] dark;
    private final boolean[][] function;

    private QrCode(int version) {
        size = 17 + 4 * version;
        dark = new boolean[size][size];
        function = new boolean[size][size];
    }

    /** The SVG image of the text's QR code, with a quiet zone of 4 modules. */
    static String svg(String text) {
        QrCode qr = encode(text.getBytes(StandardCharsets.UTF_8));
        int n = qr.size + 8;
        StringBuilder path = new StringBuilder();
        for (int y = 0; y < qr.size; y++) {
            for (int x = 0; x < qr.size; x++) {
                if (qr.dark[y][x]) {
                    path.append('M').append(x + 4).append(',').append(y + 4).append("h1v1h-1z");
                }
            }
        }
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 " + n + " " + n + "\" shape-rendering=\"crispEdges\">"
                + "<rect width=\"100%\" height=\"100%\" fill=\"#FFFFFF\"/><path d=\"" + path + "\" fill=\"#000000\"/></svg>";
    }

    static QrCode encode(byte[] data) {
        int version = 1;
        while (version <= 5 && 12 + 8 * data.length > DATA[version] * 8) {
            version++;
        }
        if (version > 5) {
            throw new IllegalArgumentException("Too long for a QR code of version 5: " + data.length + " bytes");
        }
        // Byte mode, 8-bit count, data, terminator, padding to the codewords of the version.
        int capacity = DATA[version];
        byte[] codewords = new byte[capacity + ECC[version]];
        int[] bit = {0};
        append(codewords, bit, 4, 4);
        append(codewords, bit, data.length, 8);
        for (byte b : data) {
            append(codewords, bit, b & 0xFF, 8);
        }
        append(codewords, bit, 0, Math.min(4, capacity * 8 - bit[0]));
        bit[0] = (bit[0] + 7) / 8 * 8;
        for (int pad = 0xEC; bit[0] < capacity * 8; pad ^= 0xEC ^ 0x11) {
            append(codewords, bit, pad, 8);
        }
        byte[] ecc = remainder(codewords, capacity, divisor(ECC[version]));
        System.arraycopy(ecc, 0, codewords, capacity, ecc.length);

        QrCode qr = new QrCode(version);
        qr.drawFunctionPatterns(version);
        qr.drawCodewords(codewords);
        return qr;
    }

    private static void append(byte[] out, int[] bit, int value, int length) {
        for (int i = length - 1; i >= 0; i--, bit[0]++) {
            if ((value >>> i & 1) != 0) {
                out[bit[0] >>> 3] |= (byte) (0x80 >>> (bit[0] & 7));
            }
        }
    }

    private void set(int x, int y, boolean isDark) {
        dark[y][x] = isDark;
        function[y][x] = true;
    }

    private void drawFunctionPatterns(int version) {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] c : finders) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int x = c[0] + dx;
                    int y = c[1] + dy;
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    if (x >= 0 && x < size && y >= 0 && y < size) {
                        set(x, y, dist != 2 && dist != 4);
                    }
                }
            }
        }
        if (version >= 2) {
            int p = size - 7;
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    set(p + dx, p + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }
        // Format information: level L (01), mask 0, BCH(15,5) code, XOR 0x5412.
        int formatData = 1 << 3;
        int rem = formatData;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (formatData << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(8, i, (bits >>> i & 1) != 0);
        }
        set(8, 7, (bits >>> 6 & 1) != 0);
        set(8, 8, (bits >>> 7 & 1) != 0);
        set(7, 8, (bits >>> 8 & 1) != 0);
        for (int i = 9; i < 15; i++) {
            set(14 - i, 8, (bits >>> i & 1) != 0);
        }
        for (int i = 0; i < 8; i++) {
            set(size - 1 - i, 8, (bits >>> i & 1) != 0);
        }
        for (int i = 8; i < 15; i++) {
            set(8, size - 15 + i, (bits >>> i & 1) != 0);
        }
        set(8, size - 8, true);
    }

    /** Places the codewords in the zigzag order and applies mask 0 ((x + y) even flips). */
    private void drawCodewords(byte[] codewords) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!function[y][x]) {
                        boolean bit = i < codewords.length * 8 && (codewords[i >>> 3] >>> (7 - (i & 7)) & 1) != 0;
                        dark[y][x] = bit ^ ((x + y) % 2 == 0);
                        i++;
                    }
                }
            }
        }
    }

    /** The Reed-Solomon generator polynomial of the degree, over GF(256) with 0x11D. */
    private static byte[] divisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 2);
        }
        return result;
    }

    private static byte[] remainder(byte[] data, int length, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (int k = 0; k < length; k++) {
            int factor = (data[k] ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }
}
