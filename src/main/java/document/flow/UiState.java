package document.flow;

/**
 * The step an action form (sign, send, print, share a document) is showing; ActionFormController
 * keeps it across recreation under "UI_STATE".
 */
public enum UiState {
    PROGRESS,
    ACTION_FIX,
    CONTROLS_CONFIRM,
    HARD_CONTROLS_ALERT,
    SELECT_SIGN_TYPE_DIALOG,
    SELECT_FORWARD_FORMAT_DIALOG,
    INPUT_NAME_DIALOG,
    PC_KEY_ACCESS,
    GEOLOCATION,
    PRINT_FORM,
    SHARE_FILE,
    ACTION_DONE_ALERT,
    ACTION_FAILED_ALERT,
    SBP_EDIT_PREVIEW,
    SBP_PAM_CONFIRM,
    SBP_PAM_ERROR_ALERT,
    SBP_PAYMENT_DONE_ALERT
}
