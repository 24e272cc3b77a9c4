/*
 * Three progress values for a step: EMPTY, IN_PROCESS and FINISH.
 */
package app.dradavik;

public enum StepState {
    EMPTY, IN_PROCESS, FINISH
}
