package strictmode;

import androidx.fragment.app.Fragment;

/**
 * A fragment instance added again after it was removed; previousFragmentId is the id its earlier
 * use had.
 */
public final class FragmentReuseViolation extends FragmentViolation {
    public final String previousFragmentId;

    public FragmentReuseViolation(Fragment fragment, String previousFragmentId) {
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
        this.previousFragmentId = previousFragmentId;
    }
}
