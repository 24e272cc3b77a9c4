package qr;

/**
 * A QR code's format information: the error correction level and the mask pattern, read from a
 * 15-bit word protected by a BCH(15,5) code and XORed with 0x5412.
 */
public final class FormatInfo {
    public final int errorCorrectionLevel;
    public final int maskIndex;

    public FormatInfo(int data) {
        this.errorCorrectionLevel = (data >> 3) & 0x03;
        this.maskIndex = data & 0x07;
    }

    /** The masked 15-bit word the code stores for the 5 data bits. */
    static int encode(int data) {
        int value = data << 10;
        int generator = 0x537;
        for (int bit = 14; bit >= 10; bit--) {
            if ((value & (1 << bit)) != 0) {
                value ^= generator << (bit - 10);
            }
        }
        return ((data << 10) | value) ^ 0x5412;
    }

    /**
     * Decodes either copy of the format word, allowing up to three wrong bits; null when neither
     * is close enough to a valid word.
     */
    public static FormatInfo decode(int maskedFormatInfo1, int maskedFormatInfo2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestData = -1;
        for (int data = 0; data < 32; data++) {
            int target = encode(data);
            if (target == maskedFormatInfo1 || target == maskedFormatInfo2) {
                return new FormatInfo(data);
            }
            int difference = Integer.bitCount(maskedFormatInfo1 ^ target);
            if (difference < bestDifference) {
                bestDifference = difference;
                bestData = data;
            }
            if (maskedFormatInfo1 != maskedFormatInfo2) {
                difference = Integer.bitCount(maskedFormatInfo2 ^ target);
                if (difference < bestDifference) {
                    bestDifference = difference;
                    bestData = data;
                }
            }
        }
        return bestDifference <= 3 ? new FormatInfo(bestData) : null;
    }
}
