/*
 * Declares the single method PageLoader calls with a next-page reply.
 */
package unnamed;

/**
 * Receives the reply of a next-page request (the "nextpage" URL): the result code (0 = success)
 * and the reply JSON text.
 */
public interface PageResultCallback {
	void onNextPageResult(int result, String json);
}
