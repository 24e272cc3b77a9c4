/*
 * Empty interface that declares no members for implementers.
 */
package app.ui.list;

public interface ListItemMarker {
}
