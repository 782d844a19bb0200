/*
 * Declares the single method StoreRequest calls with the store page reply.
 */
package unnamed;

/**
 * Receives the reply of the store tab's page request: the result code (0 = success) and the reply
 * JSON text.
 */
public interface RequestCallback {
	void onResult(int result, String json);
}
