// Stand-in for Firebase platform info's LibraryVersion (com.google.firebase.platforminfo.LibraryVersion,
// shrunk to n9.a_2): one library's name and version.
package n9;

public abstract class a_2 {
}
