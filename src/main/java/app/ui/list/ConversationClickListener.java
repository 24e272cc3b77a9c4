package app.ui.list;

/**
 * A screen that opens the conversation a row of its list stands for.
 */
public interface ConversationClickListener {
}
