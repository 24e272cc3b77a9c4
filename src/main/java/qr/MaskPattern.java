package qr;

import matrix.BitGrid;

/**
 * The eight QR data masks; unmasking flips every module the pattern covers (i is the row, j the
 * column).
 */
public enum MaskPattern {
    M000, M001, M010, M011, M100, M101, M110, M111;

    public boolean isMasked(int i, int j) {
        switch (this) {
            case M000:
                return ((i + j) & 0x01) == 0;
            case M001:
                return (i & 0x01) == 0;
            case M010:
                return j % 3 == 0;
            case M011:
                return (i + j) % 3 == 0;
            case M100:
                return (((i / 2) + (j / 3)) & 0x01) == 0;
            case M101:
                return (i * j) % 6 == 0;
            case M110:
                return ((i * j) % 6) < 3;
            default:
                return ((i + j + ((i * j) % 3)) & 0x01) == 0;
        }
    }

    public void unmaskBitMatrix(BitGrid bits, int dimension) {
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                if (isMasked(i, j)) {
                    bits.flip(j, i);
                }
            }
        }
    }
}
