/*
 * Each key listener calls pressKey or deleteKey, and both end in setPhone, which stores the
 * number, redraws it through showNumber and tells the host. showNumber feeds the number to the
 * single search filter, whose rows reach the list through searchAdapter. The host drives the
 * keypad through LoadStateListener, and keypadShown keeps its choice so that onCreateView can
 * restore it. onAttach needs the hosting activity to implement DialStateListener, or the cast
 * throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.R;

/**
 * 拨号 (tab 0): the keypad that the host opens and closes, the typed number, which goes to the
 * host's DialStateListener, and under it the contacts that match the number.
 */
public class DialFragment extends Fragment implements LoadStateListener {

	/**
	 * The keys in the order of the layout's buttons.
	 */
	private static final String KEYS = "123456789*0#";

	/**
	 * Must keep the same length and order as KEYS, because onCreateView pairs the two by index.
	 * For example, KEY_IDS[9] (star) gets '*'.
	 */
	private static final int[] KEY_IDS = { R.id.dial_key_1, R.id.dial_key_2, R.id.dial_key_3,
			R.id.dial_key_4, R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7, R.id.dial_key_8,
			R.id.dial_key_9, R.id.dial_key_star, R.id.dial_key_0, R.id.dial_key_pound };

	private View contentView;

	DialStateListener dialListener;

	LinearLayout keypadLayout;

	TextView numberText;

	ListView contactList;

	ContactSearchAdapter searchAdapter;

	/**
	 * One filter for all searches, so a quick run of keys ends in one search for the last number.
	 */
	private Filter searchFilter;

	private ToneGenerator toneGenerator;

	String phone = "";

	/**
	 * Whether the host last opened the keypad; a view made again shows it the same way.
	 */
	private boolean keypadShown = true;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		dialListener = (DialStateListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout parameters are not applied to the
		// root view.
		contentView = inflater.inflate(R.layout.fragment_dial, null);
		keypadLayout = (LinearLayout) contentView.findViewById(R.id.dial_keypad);
		numberText = (TextView) contentView.findViewById(R.id.dial_number);
		contactList = (ListView) contentView.findViewById(R.id.dial_contact_list);
		for (int i = 0; i < KEY_IDS.length; i++) {
			contentView.findViewById(KEY_IDS[i]).setOnClickListener(new DialKeyClickListener(this, KEYS.charAt(i)));
		}
		contentView.findViewById(R.id.dial_delete).setOnClickListener(new DialDeleteClickListener(this));
		contentView.findViewById(R.id.dial_hide).setOnClickListener(new DialHideClickListener(this));
		contentView.findViewById(R.id.dial_contacts).setOnClickListener(new DialContactsClickListener(this));

		// The Handler and the filter from getFilter are both created here on the main thread, so
		// the filter's posted work runs there.
		searchAdapter = new ContactSearchAdapter(getActivity(), new Handler());
		searchFilter = searchAdapter.getFilter();
		contactList.setAdapter(searchAdapter);
		try {
			// If the constructor throws, toneGenerator stays null and pressKey skips the tone.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Applies the remembered keypad state and number to the new views, so a recreated view
		// looks as it did.
		onVisibilityChanged(keypadShown);
		showNumber();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// Released together with the view. Nulling it stops pressKey from using a released
		// generator.
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
		super.onDestroyView();
	}

	/**
	 * A key adds its character to the number, with its tone when the key tone is on (设置 - 拨号按键音).
	 */
	void pressKey(char key) {
		if (toneGenerator != null && CallHelper.isDialEnabled()) {
			// Example: '5' gives TONE_DTMF_0 + 5, which works because TONE_DTMF_0 through
			// TONE_DTMF_9 are consecutive constants.
			int tone = key == '*' ? ToneGenerator.TONE_DTMF_S
					: key == '#' ? ToneGenerator.TONE_DTMF_P : ToneGenerator.TONE_DTMF_0 + (key - '0');
			toneGenerator.startTone(tone, 150);
		}
		setPhone(phone + key);
	}

	/**
	 * Takes the last character away from the number.
	 */
	void deleteKey() {
		if (phone.length() > 0) {
			setPhone(phone.substring(0, phone.length() - 1));
		}
	}

	void setPhone(String number) {
		phone = number;
		showNumber();
		dialListener.onPhoneChanged(phone);
	}

	/**
	 * Shows the number and the contacts matching it; with no number, no list.
	 */
	private void showNumber() {
		// numberText is null before onCreateView. A setPhone from the host before then only stores
		// the number and notifies.
		if (numberText == null) {
			return;
		}
		numberText.setText(phone);
		if (phone.length() > 0) {
			contactList.setVisibility(View.VISIBLE);
			searchFilter.filter(phone);
		} else {
			contactList.setVisibility(View.GONE);
			searchAdapter.setContacts(null);
		}
	}

	/**
	 * The host opens or closes the keypad.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		keypadShown = visible;
		if (keypadLayout != null) {
			keypadLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * True while a number is typed.
	 */
	@Override
	public boolean hasPendingRequest() {
		return phone.length() > 0;
	}

	/**
	 * Clears the typed number.
	 */
	@Override
	public void onReloadRequested() {
		setPhone("");
	}
}
