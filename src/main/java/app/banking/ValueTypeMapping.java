package app.banking;

// Maps ValueType ordinals to the case numbers of switches over ValueType
public abstract class ValueTypeMapping {

    /**
     * Sized from ValueType.values(). Ordinals left unset stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$app$banking$ValueType = new int[ValueType.values().length];

    static {
        // Each entry is guarded so a constant missing from ValueType skips that entry instead of
        // failing class loading.
        try {
            $SwitchMap$app$banking$ValueType[ValueType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ValueType[ValueType.INTEGER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ValueType[ValueType.LONG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ValueType[ValueType.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ValueType[ValueType.LIST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
