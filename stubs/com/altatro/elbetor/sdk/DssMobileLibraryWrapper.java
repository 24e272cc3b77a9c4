/*
 * Stand-in for the e-token SDK's native DSS library wrapper (com.altatro.elbetor.sdk), which
 * wraps the device's native key library "dsswrapper". That library is not available here: every
 * call reports the library error code, as the SDK does when its native part cannot run, so no key
 * is imported, exported or used for signing.
 */
package com.altatro.elbetor.sdk;

final class DssMobileLibraryWrapper {

    /** The result every call gives while the native library is missing. */
    static final int LIBRARY_UNAVAILABLE = -1;

    private DssMobileLibraryWrapper() {
    }

    static int exportKeys(long firstHandle, long secondHandle, byte[] userId, int userIdLength, byte[] password,
                          int passwordLength, int flags, byte[] exportBuffer, int[] keySize) {
        return LIBRARY_UNAVAILABLE;
    }

    static int freeHandle(long handle) {
        return LIBRARY_UNAVAILABLE;
    }

    static int generateHMAC(long handle, byte[] data, int dataLength, int hmacType, byte[] signed) {
        return LIBRARY_UNAVAILABLE;
    }

    static int importEncryptedKeys(byte[] userId, int userIdLength, byte[] encryptedKeys, byte[] password,
                                   int passwordLength, long[] firstHandle, long[] secondHandle) {
        return LIBRARY_UNAVAILABLE;
    }

    static int importRawKeys(byte[] userId, int userIdLength, byte[] rawKeys, long[] firstHandle, long[] secondHandle) {
        return LIBRARY_UNAVAILABLE;
    }
}
