// Stand-in for Firebase platform info's UserAgentPublisher (com.google.firebase.platforminfo.UserAgentPublisher):
// the heartbeat controller's source of the user agent.
package n9;

public interface UserAgentPublisher {
}
