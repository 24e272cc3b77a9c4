/*
 * Two limit modes; FormState.getItem returns these from its items map.
 */
package app.banking;

public enum LimitMode {

    SINGLE_ONLY,
    OTHER_CASES
}
