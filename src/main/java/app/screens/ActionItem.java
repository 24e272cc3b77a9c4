/*
 * Pairs a shown label with an integer action id; toString returns only the label.
 */
package app.screens;

public final class ActionItem {
	public final int actionId;
	public final String label;

	public ActionItem(String label, int actionId) {
		this.label = label;
		this.actionId = actionId;
	}

	@Override
	public final String toString() {
		return label;
	}

}
