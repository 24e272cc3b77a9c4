package app.host;

/**
 * Marks an activity that hosts the app's screens. ThemedBaseActivity implements it and holds the
 * initialized flag that the screens read through this type.
 */
public interface HostActivity {
}
