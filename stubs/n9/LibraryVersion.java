// Stand-in for Firebase platform info's LibraryVersion (com.google.firebase.platforminfo.LibraryVersion,
// shrunk to n9.LibraryVersion): one library's name and version.
package n9;

public abstract class LibraryVersion {
}
