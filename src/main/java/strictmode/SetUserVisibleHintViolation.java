/*
 * Violation for setting a fragment's user visible hint. Its message records the requested boolean
 * and the fragment's string form.
 */
package strictmode;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetUserVisibleHintViolation extends FragmentViolation {
    public SetUserVisibleHintViolation(Fragment fragment, boolean isVisibleToUser) {
        super(fragment, "Attempting to set user visible hint to " + isVisibleToUser + " for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
