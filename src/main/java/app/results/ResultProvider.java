package app.results;

/**
 * Provides the result a SourceCombiner pairs with its value source.
 */
public interface ResultProvider {
}
