/*
 * Immutable wrapper around a single text value set at construction.
 */
package app.banking;

public final class TextValue 
{
	public final String text;
	public TextValue(String text) 
	{
		this.text = text;
	}
}
