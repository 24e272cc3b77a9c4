/*
 * Abstract class with no members, so it declares no behaviour or state.
 */
package app.banking;

public abstract class ValueKindSwitchMap
{
}
