/*
 * Declares the single method the game detail request calls with its reply.
 */
package unnamed;

/**
 * Receives the reply of the game detail request (game/getinfo): the result code (0 = success) and
 * the reply JSON text.
 */
public interface ResultCallback {
	void onResult(int result, String json);
}
