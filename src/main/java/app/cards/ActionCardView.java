package app.cards;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A document card that DocumentViewBuilder fills: the main action goes on its button, the other
 * actions into its container. Either may be null when the card has none.
 */
public interface ActionCardView {
    Button getActionButton();

    LinearLayout getActionsContainer();
}
