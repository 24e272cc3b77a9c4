/*
 * Loads the "dsswrapper" native library once when the class is initialized, records in loaded
 * whether loading succeeded, and declares the native root-check calls.
 */
package com.altatro.elbetor.sdk;

class RootBeerNative {

    public static final boolean loaded;

    static {
        boolean libraryLoaded;
        try {
            System.loadLibrary("dsswrapper");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError ignored) {
            libraryLoaded = false;
        }
        loaded = libraryLoaded;
    }

    public native int checkForRoot(Object[] pathsArray);

    public native int setLogDebugMessages(boolean logDebugMessages);
}
