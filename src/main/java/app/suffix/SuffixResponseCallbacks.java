package app.suffix;

/**
 * Receives the config.xml reply of the start-up (LoginStorageHolder).
 */
public interface SuffixResponseCallbacks {
}
