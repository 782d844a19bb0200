/*
 * Drives the dial tab of GarverenMainActivity: the dial button shows and hides the keypad, keys
 * type the number and play tones, and typed digits filter the phone's contacts into a list.
 * Contacts are added through PhoneContacts and loaded by PhoneService before the screen opens, so
 * the first search has them. A typed number swaps the records-tab button for the call button. A
 * number no contact has turns the list into add-contact rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.GarverenMainActivity;
import com.garveren.PhoneContacts;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.mak_money.ContactDetailsActivity;
import com.garveren.service.PhoneService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import backend.Backend;

/** The dial tab: the keypad, the typed number with its tones, the matching contacts and the call button. */
@RunWith(RobolectricTestRunner.class)
public class DialTabTest {

	/**
	 * Stays null if a test fails before logging in, which stop checks.
	 */
	Backend backend;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	/** Waits until PhoneService has loaded the phone's contacts and said so. */
	public static void awaitContactsLoad() {
		// Any com.garveren.contacts.load broadcast since the start counts, even one sent before
		// this call.
		Wait.until("the contacts load", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.garveren.contacts.load".equals(i.getAction())));
	}

	static void press(View pad, int... keys) {
		for (int key : keys) {
			pad.findViewById(key).performClick();
		}
		// Idle so the work the clicks posted to the main looper runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void keysTypeTheNumberMatchContactsOfferAddRowsAndCall() throws Exception {
		backend = TestUser.logIn();
		PhoneContacts.install();
		PhoneContacts.add("张三", "138 0013 8001");
		PhoneContacts.add("李四", "13912345678");
		Robolectric.buildService(PhoneService.class).create();
		awaitContactsLoad();
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		View dialButton = main.findViewById(R.id.tab_rb_dial);
		View call = main.findViewById(R.id.call_phone);
		View record = main.findViewById(R.id.tab_rb_record);

		// right after the main screen opens the keypad shows, and the first tap closes it
		View keypad = main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.dial_keypad);
		// Tag "0" is the dial tab's fragment; its keypad starts open.
		assertEquals(View.VISIBLE, keypad.getVisibility());
		dialButton.performClick();
		assertEquals(View.GONE, keypad.getVisibility());

		// back from the records tab, the dial button opens the keypad; tapped again it closes and opens it
		record.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment and its keypad are looked up again after returning from the records tab.
		View pad = main.getSupportFragmentManager().findFragmentByTag("0").getView();
		keypad = pad.findViewById(R.id.dial_keypad);
		ListView list = pad.findViewById(R.id.dial_contact_list);
		assertEquals(View.VISIBLE, keypad.getVisibility());
		dialButton.performClick();
		assertEquals(View.GONE, keypad.getVisibility());
		dialButton.performClick();
		assertEquals(View.VISIBLE, keypad.getVisibility());

		// "94" is the start of zhang san on the keys: 张三 is offered, and opens its details
		press(pad, R.id.dial_key_9, R.id.dial_key_4);
		assertEquals("94", ((TextView) pad.findViewById(R.id.dial_number)).getText().toString());
		// Two keys, two tones.
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(View.VISIBLE, call.getVisibility());
		assertEquals(View.GONE, record.getVisibility());
		// Only 张三 has pinyin starting on keys 9 and 4. The list fills after the keys, hence the
		// wait.
		Wait.until("the matching contact", () -> list.getChildCount() == 1);
		assertTrue(Screen.texts(main).contains("张三"));
		list.getChildAt(0).findViewById(R.id.layout_information).performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("张三", details.getStringExtra("item_name"));
		// The number comes without the spaces it was stored with ("138 0013 8001").
		assertEquals("13800138001", details.getStringExtra("item_phone"));

		// deleting the digits gives the tabs back
		press(pad, R.id.dial_delete, R.id.dial_delete);
		// With no digits left, the call button hides and the records tab shows again.
		assertEquals(View.GONE, call.getVisibility());
		assertEquals(View.VISIBLE, record.getVisibility());

		// with the key tone off, a number no contact has offers the add-contact rows, and is called
		RuntimeEnvironment.getApplication().getSharedPreferences("com.garveren.prefs", 0).edit().putBoolean("dial_key", false).commit();
		// The preference was committed synchronously above, so these keys already see the tone
		// off.
		press(pad, R.id.dial_key_5, R.id.dial_key_5, R.id.dial_key_5, R.id.dial_key_5);
		// Still 2: the played-tone list is a running total, and these four keys added nothing to
		// it.
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
		// No contact matches 5555, so the list shows the two add-contact rows instead.
		Wait.until("the add-contact rows", () -> list.getChildCount() == 2);
		assertTrue(Screen.texts(main).containsAll(Arrays.asList("新建联系人", "添加到已有联系人")));
		// The first row, 新建联系人, opens the insert screen with the typed number.
		list.getChildAt(0).findViewById(R.id.layout_information).performClick();
		Intent insert = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
		assertEquals("5555", insert.getStringExtra("phone"));
		// The call button dials the typed digits as a tel: URI.
		call.performClick();
		Intent dialled = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dialled.getAction());
		assertEquals("tel:5555", dialled.getDataString());
	}
}
