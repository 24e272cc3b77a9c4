// Stand-in for the Firebase app as the heartbeat factory reads it (com.google.firebase.FirebaseApp; getKey
// is getPersistenceKey).
package s8;

public interface FirebaseApp {
    String getKey();
}
