package app.push;

/**
 * What the app knows of the push service for the signed-in user: the registration with the bank's
 * push server, the system notification setting and the service messages still to show once.
 * PushScreenBinding holds one (stateHolder); logout resets it.
 */
public final class PushSettingsState {

    // Registration with the bank's push server.
    public boolean enabled;
    public boolean pushEnabled;
    public boolean registered;
    public boolean registrationReceived;

    // The device's push settings as the bank's server last reported them (PushSettingsCallback): registration
    // asked for and not yet confirmed, info pushes, login codes by push (null: the server said nothing), and
    // the texts to show about them.
    public boolean registrationPending;
    public boolean registrationRequested;
    public Boolean infoPushOn;
    public Boolean authCodePushOn;
    public String infoPushActivatedText;
    public String authCodePushDisabledWarningText;
    public String token;
    public String deviceId;
    public String appId;
    public String userId;

    // Registration errors already reported to the user.
    public boolean errorShown;
    public boolean errorReported;
    public String lastError;
    public String lastErrorDetails;
    public String warningText;

    // The system setting for the app's notifications, and whether it changed since the last check.
    public Boolean notificationsEnabled;
    public boolean notificationsDisabled;
    public boolean notificationsChanged;
    public boolean notificationsHandled;

    // Service messages shown once per session.
    public String message;
    public String messageText;
    public boolean messageEnabled;
    public boolean messageActive;
    public boolean messageShown;
    public boolean messagePending;
    public String primaryText;
    public String secondaryText;
    public Boolean primaryEnabled;
    public Boolean secondaryEnabled;
    public boolean primaryShown;
    public boolean secondaryShown;
}
