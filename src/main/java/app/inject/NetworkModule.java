package app.inject;

/**
 * The injection graph's network module (FormBinding): the HTTP client it stands for is built by
 * DependencyProvider 5, which asks the module for nothing.
 */
public final class NetworkModule {
}
