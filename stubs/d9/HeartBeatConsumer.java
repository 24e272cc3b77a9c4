// Stand-in for Firebase's HeartBeatConsumer (com.google.firebase.heartbeatinfo.HeartBeatConsumer): the type of
// the heartbeat's consumers.
package d9;

public interface HeartBeatConsumer {
}
