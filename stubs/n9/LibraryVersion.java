// Stand-in for Firebase platform info's LibraryVersion (com.google.firebase.platforminfo.LibraryVersion,
// in the shrinker's package n9): one library's name and version.
package n9;

public abstract class LibraryVersion {
}
