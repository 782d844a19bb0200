/*
 * Declares the single method the ad request calls with its reply.
 */
package unnamed;

/**
 * Receives the reply of the ad request (sys/getad): the result code (0 = success) and the reply
 * JSON text.
 */
public interface ResponseCallback {
	void onResponse(int result, String content);
}
