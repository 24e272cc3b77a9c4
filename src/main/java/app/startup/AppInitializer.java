/*
 * Creates components on demand and caches each result by class. initializeComponent instantiates
 * the component reflectively, first creates any listed dependencies not yet cached, then calls
 * create with the application context and stores the result. One static lock guards this across
 * all instances. The caller's set tracks the chain of components in progress, so a repeat within
 * that chain is reported as a cycle.
 */
package app.startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Trace;

import androidx.annotation.NonNull;
import androidx.fragment.app.WrappedException;
import androidx.lifecycle.u0_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {

    @SuppressLint("StaticFieldLeak")
    public static volatile AppInitializer sInstance;
    public static final Object LOCK = new Object();

    public final Context mContext;
    public final HashSet mDiscovered;
    public final HashMap<Class<?>, Object> mInitialized;

    public AppInitializer(@NonNull Context context) {
        // Keeps the application context, so passing an activity does not tie created components to
        // that activity.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet<>();
        mInitialized = new HashMap<>();
    }

    // Dependencies are initialized first; set holds the components being initialized to detect cycles.
    public final Object initializeComponent(@NonNull Class<?> component, HashSet set) {
        // The monitor is reentrant, so the recursive calls for dependencies do not deadlock on
        // this lock.
        synchronized (LOCK) {
            boolean isTracingEnabled = u0_2.z();
            Object result;
            try {
                if (isTracingEnabled) {
                    Trace.beginSection(component.getSimpleName());
                }
                // Example: A lists B and B lists A; initializing A adds A, the nested call adds B,
                // and B's nested call finds A and throws, which the enclosing calls then wrap.
                if (set.contains(component)) {
                    String message = String
                            .format("Cannot initialize %s. Cycle detected.", component.getName());
                    throw new IllegalStateException(message);
                }
                if (!mInitialized.containsKey(component)) {
                    set.add(component);
                    try {
                        // The component needs a no-argument constructor. A failure here, in a
                        // dependency, or in create is wrapped in WrappedException, and so is a cycle error
                        // raised by a nested call.
                        Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();

                        List dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class<?> clazz : (List<Class<?>>) dependencies) {
                                if (!mInitialized.containsKey(clazz)) {
                                    initializeComponent(clazz, set);
                                }
                            }
                        }
                        result = initializer.create(mContext);
                        // Removed only after create succeeds, so the set holds just the current
                        // chain while sibling dependencies are created.
                        set.remove(component);
                        mInitialized.put(component, result);
                    } catch (Throwable throwable) {
                        throw new WrappedException(throwable);
                    }
                } else {
                    // A cached component returns the same object on every later call, without
                    // running create again.
                    result = mInitialized.get(component);
                }
            } finally {
                Trace.endSection();
            }
            return result;
        }
    }
}
