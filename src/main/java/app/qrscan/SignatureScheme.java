/*
 * Two signature schemes; CryptoCache.hasEntry checks cached bytes for Regular and a long
 * otherwise.
 */
package app.qrscan;

public enum SignatureScheme {
    Regular,
    Dss
}
