/*
 * A single-method interface the caller implements to receive the reply.
 */
package unnamed;

/**
 * Receives the reply of the game list request (game/): the result code (0 = success) and the reply
 * JSON text.
 */
public interface GameCallback {
	void onGameResult(int result, String json);
}
