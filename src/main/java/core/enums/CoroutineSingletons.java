package core.enums;

import wb.a_2;
import wb.b_2;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED, UNDECIDED, RESUMED;

    /**
     * Created once from values(); every getEntries() call returns this same object.
     */
    private static final a_2 $ENTRIES = new b_2(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
