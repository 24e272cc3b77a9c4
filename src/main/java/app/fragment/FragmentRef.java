package app.fragment;

/**
 * A fragment held by reference; a holder of it names it in its own toString.
 */
public interface FragmentRef {
}
