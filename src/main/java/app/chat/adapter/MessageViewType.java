/*
 * Chat row kinds; MessageAdapter uses their ordinals as RecyclerView view types.
 */
package app.chat.adapter;

public enum MessageViewType {
    OPERATOR,
    VISITOR,
    INFO,
    INFO_OPERATOR_BUSY,
    FILE_FROM_VISITOR,
    FILE_FROM_OPERATOR,
    KEYBOARD,
    KEYBOARD_RESPONSE
}
