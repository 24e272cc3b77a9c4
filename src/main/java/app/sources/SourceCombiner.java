package app.sources;

import app.results.ResultProvider;
import app.values.ValueSource;

/**
 * Joins the provider of a result with the source of its value.
 */
public final class SourceCombiner {
    public final ResultProvider provider;
    public final ValueSource source;

    public SourceCombiner(ResultProvider provider, ValueSource source) {
        this.provider = provider;
        this.source = source;
    }
}
