/*
 * Declares the single method the update check calls with its code and path.
 */
package unnamed;

/**
 * Receives the update check's result code (0 = an update exists) and the APK's download path.
 */
public interface UpgradeCallback {
	void onResult(int resultCode, String path);
}
