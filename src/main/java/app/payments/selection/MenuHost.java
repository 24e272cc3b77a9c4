package app.payments.selection;

/**
 * A screen whose options menu holds the selection's action items; the selectors reach those items
 * through it.
 */
public interface MenuHost {
}
