/*
 * Single-method callback contract that receives a request as an untyped Object.
 */
package app.dalrelix;

/**
 * Обработчик запроса.
 */
public interface RequestHandler {
	void handleRequest(final Object request);
}
