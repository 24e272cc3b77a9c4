/*
 * Maps each SignatureScheme ordinal to a case number, Regular to 1 and Dss to 2. Catching
 * NoSuchFieldError lets class loading continue if a constant is absent.
 */
package app.qrscan;

public abstract class SignatureSchemeSwitchMap {
    // Case numbers for switches over SignatureScheme
    public static final int[] $SwitchMap$app$qrscan$SignatureScheme = new int[SignatureScheme.values().length];

    static {
        try {
            $SwitchMap$app$qrscan$SignatureScheme[SignatureScheme.Regular.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$qrscan$SignatureScheme[SignatureScheme.Dss.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
