/*
 * Mutable set of document fields plus a checked flag, all unset initially.
 */
package app.banking;

public final class DocumentFields 
{
	public String name;
	public String number;
    public String date;
    public String comment;
    public String account;
    public String inn;
    public boolean checked;
}
