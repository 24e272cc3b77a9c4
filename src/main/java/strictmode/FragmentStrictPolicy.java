/*
 * Holds the flags a strict-mode check consults and the exemptions per fragment class used by
 * shouldReport. DEFAULT starts with no flags and no exemptions.
 */
package strictmode;

import java.util.LinkedHashMap;
import java.util.Set;

import java.util.Collections;

public final class FragmentStrictPolicy {
    public static final FragmentStrictPolicy DEFAULT;
    public final Set flags;
    public final LinkedHashMap allowedViolations;

    static {
        FragmentStrictPolicy fragmentStrictPolicy = new FragmentStrictPolicy();
        DEFAULT = fragmentStrictPolicy;
    }

    public FragmentStrictPolicy() {
        Set flags;
        // Collections.EMPTY_SET is immutable, so these flags cannot gain entries.
        flags = Collections.EMPTY_SET;
        this.flags = flags;
        this.allowedViolations = new LinkedHashMap();
    }
}
