package account.details;

/**
 * A screen that opens an office's details sheet and is told when the sheet goes away.
 */
public interface DialogHost {
}
