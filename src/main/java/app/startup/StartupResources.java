package app.startup;

/**
 * The id is a literal, so it must stay in step with the app's compiled resources.
 */
public abstract class StartupResources {
    // Resource id of the androidx_startup string
    public static int androidx_startup = 2131820644;
}
