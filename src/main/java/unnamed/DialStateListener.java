package unnamed;

/**
 * Implemented by the activity hosting DialFragment: it hears the typed number and the keypad
 * closing.
 */
public interface DialStateListener {

	/**
	 * The number typed on the keypad, empty when the last digit was taken away.
	 */
	void onPhoneChanged(String phone);

	/**
	 * The keypad was closed from inside the fragment.
	 */
	void onDialCollapsed();
}
