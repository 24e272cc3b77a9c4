/*
 * Numeric limits and rate; boxed bounds start null until set.
 */
package app.banking;

public final class NumericSettings {
	public boolean enabled;
	public float rate;

	public Integer minInt;
	public Integer maxInt;

	public Double minValue;
	public Double maxValue;
}
