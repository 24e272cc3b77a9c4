/*
 * Base exception for strict-mode violations. It carries the offending fragment alongside the
 * message passed to RuntimeException, and the fragment must be non-null.
 */
package strictmode;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentViolation extends RuntimeException {
    public final Fragment fragment;

    public FragmentViolation(Fragment fragment, String string) {
        super(string);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
