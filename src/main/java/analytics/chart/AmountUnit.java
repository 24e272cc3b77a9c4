/*
 * Magnitude bucket from unitOf that picks an amount's divider and template.
 */
package analytics.chart;

public enum AmountUnit {
    LESS_THOUSAND,
    THOUSANDS,
    MILLIONS
}
