package app.settings;

/**
 * The transaction code of the location settings check on the settings service.
 */
public final class SettingsConstants {
    public static final int TRANSACTION_CODE = 63;

    private SettingsConstants() {
    }
}
