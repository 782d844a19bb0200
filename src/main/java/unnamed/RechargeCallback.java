/*
 * Declares the single method a recharge or call-back request calls with its code.
 */
package unnamed;

/**
 * Receives the result code of a recharge or a call-back request (0 = success, -1 = no reply).
 */
public interface RechargeCallback {
	void handleCallback(int result);
}
