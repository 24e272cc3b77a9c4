// Stand-in for a Firebase platform-info interface under the shrinker's name n9.e_2; the merged class that
// names it calls none of its members.
package n9;

public interface e_2 {
}
