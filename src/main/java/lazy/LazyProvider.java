package lazy;

/**
 * Gives an instance of what it provides when asked (the injection graph's providers).
 */
public interface LazyProvider {
    Object get();
}
