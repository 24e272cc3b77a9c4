package app.settings;

/**
 * What a push settings connection reports to: the app's push state (binding: the app's PushScreenBinding).
 */
public final class SettingsHolder {
    public final Object binding;

    public SettingsHolder(Object binding) {
        this.binding = binding;
    }
}
