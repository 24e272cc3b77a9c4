package app.modulus;

import app.holder.TypedHolder;

/**
 * The field of integers modulo a prime (929 for PDF417 codewords) that TypedHolder's kind-5 polynomials work in:
 * multiplication goes through tables of the powers of a generator and their logarithms.
 */
public final class GaloisField {
    private final int modulus;
    private final int[] expTable;
    private final int[] logTable;
    public final TypedHolder zero;

    public GaloisField(int modulus, int generator) {
        this.modulus = modulus;
        expTable = new int[modulus];
        logTable = new int[modulus];
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            expTable[i] = x;
            x = (x * generator) % modulus;
        }
        for (int i = 0; i < modulus - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new TypedHolder(this, new int[]{0});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
    }
}
