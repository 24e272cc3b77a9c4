package app.config;

/**
 * The configuration a service call is made with.
 */
public final class ServiceConfig {
}
