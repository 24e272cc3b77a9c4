/*
 * Maps each SheetHeight ordinal to a case number from 1 to 3, for use in switches.
 */
package account.details;

/* Ordinal lookup table used by switches over SheetHeight. */
public abstract class SheetHeightMap {
    public static final int[] $SwitchMap$account$details$SheetHeight = new int[SheetHeight.values().length];

    static {
        // A constant missing at run time throws NoSuchFieldError, which is swallowed, so its slot
        // stays 0.
        try {
            $SwitchMap$account$details$SheetHeight[SheetHeight.BY_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$account$details$SheetHeight[SheetHeight.EXPANDED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$account$details$SheetHeight[SheetHeight.COLLAPSED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
