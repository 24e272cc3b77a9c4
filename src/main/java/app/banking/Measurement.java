/*
 * Immutable triple of a label, a float rate and a double amount.
 */
package app.banking;

public final class Measurement 
{
	public final String label;
	public final float rate;
	public final double amount;

	public Measurement(String label, float rate, double amount)
	{
		this.label = label;
		this.rate = rate;
		this.amount = amount;
	}
}
