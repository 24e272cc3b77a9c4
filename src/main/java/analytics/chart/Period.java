/*
 * Label granularity: DAY shows day numbers and MONTH shows month names.
 */
package analytics.chart;

public enum Period {
    DAY,
    MONTH
}
