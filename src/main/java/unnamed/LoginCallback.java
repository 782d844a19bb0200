/*
 * Carries only a code, with no message text alongside it.
 */
package unnamed;

/**
 * Receives the result code of a login, a registration or an access point refresh (0 = success).
 */
public interface LoginCallback {
	void onLoginResult(int result);
}
