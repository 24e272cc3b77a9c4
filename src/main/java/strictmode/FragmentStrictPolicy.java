package strictmode;

import java.util.LinkedHashMap;
import java.util.Set;

import collections.BaseDocumentHandler2;

public final class FragmentStrictPolicy {
    public static final FragmentStrictPolicy DEFAULT;
    public final Set flags;
    /**
     * Keyed by fragment class name. Each value is a Set of violation classes that shouldReport
     * exempts for that fragment class.
     */
    public final LinkedHashMap allowedViolations;

    static {
        FragmentStrictPolicy fragmentStrictPolicy = new FragmentStrictPolicy();
        DEFAULT = fragmentStrictPolicy;
    }

    public FragmentStrictPolicy() {
        Set flags;
        // The flag set is the shared static one, and this constructor adds nothing to it.
        flags = BaseDocumentHandler2.EMPTY_SET;
        this.flags = flags;
        this.allowedViolations = new LinkedHashMap();
    }
}
