package app.banking;

// Maps ValueType ordinals to the case numbers of switches over ValueType
public abstract class ValueTypeMapping {

    /**
     * Sized from FieldValueType.values(). Ordinals left unset stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$app$banking$ValueType = new int[FieldValueType.values().length];

    static {
        // Each entry is guarded so a constant missing from ValueType skips that entry instead of
        // failing class loading.
        try {
            $SwitchMap$app$banking$ValueType[FieldValueType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ValueType[FieldValueType.INTEGER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ValueType[FieldValueType.LONG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ValueType[FieldValueType.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ValueType[FieldValueType.LIST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
