/*
 * Checks fragment misuse against a strict policy and reacts to it. checkFragmentReuse creates a
 * violation and looks up the fragment's policy. It passes the violation to handleViolation only if
 * the policy detects reuse and shouldReport does not exempt it. For an added fragment,
 * handleViolation runs its penalty on the host's main thread.
 */
package strictmode;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;


import java.util.Set;

import app.dispatch.MultiTaskRunnable;
import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentStrictMode {
    public static final FragmentStrictPolicy DEFAULT_POLICY;

    static {
        FragmentStrictPolicy defaultPolicy = FragmentStrictPolicy.DEFAULT;
        DEFAULT_POLICY = defaultPolicy;
    }

    /**
     * Walks from the fragment up through its parents, touching the parent fragment manager of each
     * added one. It returns DEFAULT_POLICY whatever the chain holds.
     */
    public static FragmentStrictPolicy findPolicy(Fragment fragment) {
        Fragment current;
        current = fragment;
        // walk up the parent chain; every level falls back to the default policy
        while (current != null) {
            boolean added = current.isAdded();
            if (added) {
                current.getParentFragmentManager();
            }
            current = current.getParentFragment();
        }
        return DEFAULT_POLICY;
    }

    public static void handleViolation(FragmentStrictPolicy fragmentStrictPolicy, FragmentViolation fragmentViolation) {
        Fragment fragment = fragmentViolation.fragment;
        String name = fragment.getClass().getName();
        boolean contains = fragmentStrictPolicy.flags.contains(StrictPolicyFlag.PENALTY_LOG);
        if (fragmentStrictPolicy.flags.contains(StrictPolicyFlag.PENALTY_DEATH)) {
            // Only PENALTY_DEATH leads to action. The runnable carries the fragment class name and
            // the violation.
            MultiTaskRunnable multiTaskRunnable = new MultiTaskRunnable(2, name, fragmentViolation);
            boolean added = fragment.isAdded();
            if (added) {
                // A handler on the activity's main looper decides the thread. From any other
                // thread the penalty is posted there and this method returns at once. On that
                // thread, or when the fragment is not added, the penalty runs immediately.
                final Handler handler = new Handler(fragment.requireActivity().getMainLooper());
                Intrinsics.checkNotNullExpressionValue(handler, "fragment.parentFragmentManager.host.handler");
                Looper handlerLooper = handler.getLooper();
                Looper currentLooper = Looper.myLooper();
                boolean equal = Intrinsics.areEqual(handlerLooper, currentLooper);
                // run the penalty on the host's thread
                if (!equal) {
                    handler.post(multiTaskRunnable);
                    return;
                }
            }
            multiTaskRunnable.run();
        }
    }

    public static void logViolation(FragmentViolation fragmentViolation) {
        if (android.util.Log.isLoggable("FragmentManager", 3)) {
            fragmentViolation.fragment.getClass();
        }
    }

    /**
     * allowedViolations maps a fragment class name to the violation classes exempt for it, and no
     * entry means report. An entry exempts the violation class itself. It also exempts the class's
     * superclass, unless that superclass is FragmentViolation.
     */
    public static boolean shouldReport(FragmentStrictPolicy fragmentStrictPolicy, Class cls, Class cls2) {
        boolean superResult;
        String name = cls.getName();
        Set set = (Set) fragmentStrictPolicy.allowedViolations.get(name);
        if (set == null) {
            return true;
        }
        Class superclass = cls2.getSuperclass();
        boolean equal = Intrinsics.areEqual(superclass, FragmentViolation.class);
        if (!equal) {
            if (set.contains(cls2.getSuperclass())) {
                return false;
            }
        }
        superResult = set.contains(cls2);
        return !superResult;
    }

    public static final void checkFragmentReuse(Fragment fragment, String previousFragmentId) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(previousFragmentId, "previousFragmentId");
        FragmentReuseViolation fragmentReuseViolation = new FragmentReuseViolation(fragment, previousFragmentId);
        logViolation(fragmentReuseViolation);
        FragmentStrictPolicy fragmentStrictPolicy = FragmentStrictMode.findPolicy(fragment);
        // With DEFAULT_POLICY, whose flags set is empty, this condition is false, so the violation
        // is only created and passed to logViolation.
        if (fragmentStrictPolicy.flags.contains(StrictPolicyFlag.DETECT_FRAGMENT_REUSE)
                && shouldReport(fragmentStrictPolicy, fragment.getClass(), FragmentReuseViolation.class)) {
            FragmentStrictMode.handleViolation(fragmentStrictPolicy, fragmentReuseViolation);
        }
    }
}
