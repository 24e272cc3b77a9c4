package app.chat.adapter;

import android.view.View;

/**
 * action picks the behaviour: 0 and 2 reset the bottom panel to state 0, 1 sends the input text, 3
 * does nothing, and any other value hides the attach panel.
 */
public final class ChatClickListener implements View.OnClickListener {
    public final int action;
    public final ChatFragment chatFragment;

    public ChatClickListener(ChatFragment chatFragment, int action) {
        this.action = action;
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.chatFragment.bottomPanel.panelController.setPanelState(0);
                return;
            case 1: {
                // Without a session there is nothing to send to; the text stays in the input.
                if (this.chatFragment.webimSession == null) {
                    return;
                }
                String enteredText = this.chatFragment.messageInput.getText().toString();
                // The input is cleared before the empty check, so whitespace-only text is also
                // wiped.
                this.chatFragment.messageInput.getText().clear();
                String trimmedText = enteredText.trim();
                if (trimmedText.isEmpty()) {
                    return;
                }
                // The attach panel, if it shows, is hidden and the text is sent.
                this.chatFragment.attachPanel.setVisibility(View.GONE);
                this.chatFragment.webimSession.getStream().sendMessage(trimmedText);
                return;
            }
            case 2:
                this.chatFragment.bottomPanel.panelController.setPanelState(0);
                return;
            case 3:
                // this action does nothing
                return;
            default:
                this.chatFragment.attachPanel.setVisibility(View.GONE);
                return;
        }
    }
}
