package unnamed;

/**
 * Implemented by the main screen's tab fragments that the host talks to directly.
 */
public interface LoadStateListener {

	/**
	 * The host opened (true) or closed (false) the fragment's panel.
	 */
	void onVisibilityChanged(boolean visible);

	/**
	 * True while the fragment has something to go back from, which the back key then does.
	 */
	boolean hasPendingRequest();

	/**
	 * The back key was pressed while hasPendingRequest was true.
	 */
	void onReloadRequested();
}
