/*
 * Callback contract for reacting when the user taps a document action label.
 */
package app.documents.ui;

import app.banking.DocActionLabel;

public interface ActionClickListener {
  void onActionClick(DocActionLabel action);
}
