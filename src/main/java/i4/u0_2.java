package i4;

/**
 * The source a type 10 PickerFactory holds in second (beside an AtomicBoolean set to true in
 * first). Only that constructor names this class, as its parameter: nothing creates
 * a type 10 PickerFactory and no member of this class is used, so it has none.
 */
public final class u0_2 {
}
