package appcore;

/**
 * One push profile the bank gives the app (the usual pushes, or the e-token's): the ids of the Firebase project
 * its pushes come through.
 */
public final class PushCredentials {
    public final String applicationId;
    public final String apiKey;
    public final String projectId;
    public final String senderId;

    public PushCredentials(String applicationId, String apiKey, String projectId, String senderId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.projectId = projectId;
        this.senderId = senderId;
    }

    /** A profile can be registered only with an application id, an API key and a sender id. */
    public boolean isValid() {
        return !isEmpty(applicationId) && !isEmpty(apiKey) && !isEmpty(senderId);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
