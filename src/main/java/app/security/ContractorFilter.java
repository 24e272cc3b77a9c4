package app.security;

/**
 * The texts of a fingerprint prompt: title, subtitle and the negative (cancel) button.
 */
public final class ContractorFilter {
    public String title;
    public String subtitle;
    public String negativeText;
}
