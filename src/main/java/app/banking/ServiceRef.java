/*
 * Immutable pair of a service kind and its display label.
 */
package app.banking;

public final class ServiceRef 
{
	public final ServiceKind kind;
    public final String label;

    public ServiceRef(ServiceKind key, String s)
    {
    	this.kind = key;
    	this.label = s;
    }
}
