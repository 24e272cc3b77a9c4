package account.details;

/**
 * Handles the actions chosen on a sale point's sheet (SbpSalePointFragment.actionHandler).
 */
public interface Field2 {
}
