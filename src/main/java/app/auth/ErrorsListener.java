/*
 * Contract for receiving one batch of document errors as an array.
 */
package app.auth;

import com.valritix.mbcphone.screen.model.common.DocumentError;

public interface ErrorsListener {

	void onErrors(DocumentError[] errors);

}
