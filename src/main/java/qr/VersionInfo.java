package qr;

/**
 * A QR code's version (1 to 40); versions 7 and up also store it as an 18-bit word protected by a
 * BCH(18,6) code.
 */
public final class VersionInfo {
    public final int number;

    public VersionInfo(int number) {
        this.number = number;
    }

    public static VersionInfo forNumber(int number) {
        if (number < 1 || number > 40) {
            throw new IllegalArgumentException();
        }
        return new VersionInfo(number);
    }

    /** The 18-bit word the code stores for a version. */
    static int encode(int version) {
        int value = version << 12;
        int generator = 0x1F25;
        for (int bit = 17; bit >= 12; bit--) {
            if ((value & (1 << bit)) != 0) {
                value ^= generator << (bit - 12);
            }
        }
        return (version << 12) | value;
    }

    /** The version whose word is within three bits of the one read; null when none is. */
    public static VersionInfo decode(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int version = 7; version <= 40; version++) {
            int target = encode(version);
            if (target == versionBits) {
                return forNumber(version);
            }
            int difference = Integer.bitCount(versionBits ^ target);
            if (difference < bestDifference) {
                bestDifference = difference;
                bestVersion = version;
            }
        }
        return bestDifference <= 3 ? forNumber(bestVersion) : null;
    }
}
