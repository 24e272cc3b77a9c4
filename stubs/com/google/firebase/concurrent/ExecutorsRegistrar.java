// Stand-in for Firebase (com.google.firebase.concurrent.ExecutorsRegistrar): the shared background (a),
// lightweight (b) and blocking (c) scheduled executors, each made on first use; a, b and c are the
// shrinker's names.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;

import v8.p_2;

public class ExecutorsRegistrar {
    public static final p_2 a = new p_2(() -> Executors.newScheduledThreadPool(4));
    public static final p_2 b = new p_2(() -> Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors()));
    public static final p_2 c = new p_2(() -> Executors.newScheduledThreadPool(1));
}
