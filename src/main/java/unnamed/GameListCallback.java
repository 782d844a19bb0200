/*
 * Same shape as GameCallback, kept separate for the tool list request.
 */
package unnamed;

/**
 * Receives the reply of the tool list request (tools/list): the result code (0 = success) and the
 * reply JSON text.
 */
public interface GameListCallback {
	void onGameListResult(int result, String json);
}
