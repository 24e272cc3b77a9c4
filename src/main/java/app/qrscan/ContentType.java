package app.qrscan;

/**
 * What a scanned message carries: text, or binary data.
 */
public enum ContentType {
    Text,
    Binary
}
