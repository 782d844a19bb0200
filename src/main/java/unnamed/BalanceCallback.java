/*
 * Implementations receive the raw reply text together with its result code.
 */
package unnamed;

/**
 * Receives the reply of balance/ (the balance page's adverts) with its result code.
 */
public interface BalanceCallback {
	void onResponse(int result, String content);
}
