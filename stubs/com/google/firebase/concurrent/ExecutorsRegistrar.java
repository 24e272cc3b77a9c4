// Stand-in for Firebase (com.google.firebase.concurrent.ExecutorsRegistrar): the shared background (a),
// lightweight (b) and blocking (c) scheduled executors, each made on first use; a, b and c are the
// shrinker's names.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;

import v8.Lazy;

public class ExecutorsRegistrar {
    public static final Lazy a = new Lazy(() -> Executors.newScheduledThreadPool(4));
    public static final Lazy b = new Lazy(() -> Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors()));
    public static final Lazy c = new Lazy(() -> Executors.newScheduledThreadPool(1));
}
