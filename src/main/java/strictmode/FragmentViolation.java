package strictmode;

import androidx.fragment.app.Fragment;

import runtime.RuntimeChecks;

/**
 * Unchecked exception that carries the offending fragment. The fragment must be non-null, and the
 * message is fixed at construction.
 */
public abstract class FragmentViolation extends RuntimeException {
    public final Fragment fragment;

    public FragmentViolation(Fragment fragment, String string) {
        super(string);
        RuntimeChecks.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
