/*
 * Converts between the phone's contacts and a JSON book on the server, with one singleton holding
 * the book name and owner that both directions use. uploadBook reads all contacts through
 * ContactsHelper and turns each one into JSON with toJson. It form-encodes the array together with
 * the book and the hashed owner, posts it, then deletes the photo files listed in pendingPhotoIds.
 * downloadBook fetches the book, checks result, rebuilds Contact objects with fromJson and saves
 * them. setBookName and setOwner must be called before either method, because both encode these
 * values.
 */
package unnamed;

import android.content.Context;

import com.garveren.AppLogger;
import com.garveren.defaults.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backs the phone's contacts up to the server as the user's contact book and restores them.
 * Upload: POST contacts/upload with book (the phone), pwd (MD5 of the owner's password), mode and
 * contacts (the JSON array of the contacts); the reply's result is 0 when the book is kept.
 * Download: GET contacts/download?book=&pwd=; the reply holds result and the same contacts array.
 */
public class ContactSync {

	/** Ids of the contacts whose photo ContactsHelper.getAllContacts wrote to the photo folder. */
	public static ArrayList<Integer> pendingPhotoIds = new ArrayList<Integer>();

	/**
	 * Created by getInstance, which is synchronized so two threads cannot each make an instance.
	 */
	private static ContactSync instance;
	/**
	 * Sent URL-encoded as book in both requests. URLEncoder.encode throws NullPointerException if
	 * it was never set.
	 */
	private String bookName;
	/**
	 * Passed through Md5Utils.md5Hex and sent as pwd; neither request sends it as given.
	 */
	private String owner;

	public static synchronized ContactSync getInstance() {
		if (instance == null)
			instance = new ContactSync();
		return instance;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Reads every contact of the phone and uploads them; mode 0 replaces the book kept on the
	 * server. The photo files written while reading are deleted afterwards (the book keeps their
	 * hashes). Returns true when the server answers result 0.
	 */
	public boolean uploadBook(Context context, int mode) {
		// Cleared first because getAllContacts adds to this static list while reading, and the
		// deletion loop below must see only this run's ids.
		pendingPhotoIds.clear();
		ArrayList<Contact> contacts = ContactsHelper.getAllContacts(context);
		JSONObject reply = null;
		try {
			JSONArray array = new JSONArray();
			for (Contact contact : contacts)
				array.put(toJson(contact));
			// book and the contacts JSON are URL-encoded because the arguments are key=value pairs
			// joined by &, and a raw & or = inside a value would split it.
			String args = "book=" + URLEncoder.encode(bookName, "UTF-8") + "&pwd=" + Md5Utils.md5Hex(owner)
					+ "&mode=" + mode + "&contacts=" + URLEncoder.encode(array.toString(), "UTF-8");
			// postJson receives the already-encoded body. reply stays null if an exception is
			// thrown here, which the return below checks.
			reply = HttpUtil.postJson(context, AppUtils.getPrimaryBaseUrl() + "contacts/upload", args);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after the try, so the photo files are deleted even when the upload failed or threw.
		String photoDir = ContactFieldUtils.getPhotoDirectory();
		for (Integer id : pendingPhotoIds)
			new File(photoDir + id + ".jpg").delete();
		pendingPhotoIds.clear();
		// Logs the contact count and the reply, which is null when the request threw.
		AppLogger.log("contacts upload " + contacts.size() + " -> " + reply);
		// optInt with fallback -1 makes a reply without result count as a failure.
		return reply != null && reply.optInt("result", -1) == 0;
	}

	/**
	 * Downloads the book and writes it to the phone through ContactSyncer, which first deletes the
	 * contacts on the phone. Returns 0 on success, the server's result code when it refused, or -1
	 * when there was no usable reply.
	 */
	public int downloadBook(Context context) {
		try {
			String url = AppUtils.getPrimaryBaseUrl() + "contacts/download?book="
					+ URLEncoder.encode(bookName, "UTF-8") + "&pwd=" + Md5Utils.md5Hex(owner);
			// An unreadable or non-JSON reply throws JSONException, which ends in the -1 return.
			JSONObject reply = new JSONObject(
					ContactsHelper.downloadContactData(url, NetworkUtils.isDirectConnection(), false));
			int result = reply.optInt("result", -1);
			// Any nonzero code goes back unchanged before contacts are read, including -1 for a
			// missing result.
			if (result != 0)
				return result;
			// getJSONArray throws when contacts is absent, so a result 0 reply without that array
			// also returns -1.
			JSONArray array = reply.getJSONArray("contacts");
			ArrayList<Contact> contacts = new ArrayList<Contact>();
			for (int i = 0; i < array.length(); i++)
				contacts.add(fromJson(array.getJSONObject(i)));
			// A failed save is reported as -1, the same value as a bad reply.
			return ContactsHelper.saveContacts(contacts, context) ? 0 : -1;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The keys written here must match those fromJson reads back. A null list is left out rather
	 * than written empty. JSONObject.put with a null value removes the key, so unset strings and a
	 * null id are absent too.
	 */
	private static JSONObject toJson(Contact c) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", c.id);
		o.put("displayName", c.displayName);
		o.put("nickname", c.nickname);
		o.put("givenName", c.givenName);
		o.put("familyName", c.familyName);
		o.put("middleName", c.middleName);
		o.put("prefix", c.prefix);
		o.put("suffix", c.suffix);
		o.put("phoneticGivenName", c.phoneticGivenName);
		o.put("phoneticMiddleName", c.phoneticMiddleName);
		o.put("phoneticFamilyName", c.phoneticFamilyName);
		o.put("company", c.company);
		o.put("department", c.department);
		o.put("title", c.title);
		o.put("note", c.note);
		o.put("birthday", c.birthday);
		o.put("photoHash", c.photoHash);
		if (c.phones != null) {
			JSONArray a = new JSONArray();
			for (PhoneEntry e : c.phones)
				a.put(new JSONObject().put("label", e.label).put("number", e.number));
			o.put("phones", a);
		}
		if (c.emails != null) {
			JSONArray a = new JSONArray();
			for (EmailEntry e : c.emails)
				a.put(new JSONObject().put("type", e.type).put("address", e.address));
			o.put("emails", a);
		}
		if (c.websites != null) {
			JSONArray a = new JSONArray();
			for (WebsiteEntry e : c.websites)
				a.put(new JSONObject().put("type", e.type).put("url", e.url));
			o.put("websites", a);
		}
		if (c.relations != null) {
			JSONArray a = new JSONArray();
			for (RelationEntry e : c.relations)
				a.put(new JSONObject().put("type", e.type).put("name", e.name));
			o.put("relations", a);
		}
		if (c.addresses != null) {
			JSONArray a = new JSONArray();
			for (AddressEntry e : c.addresses)
				a.put(new JSONObject().put("street", e.street).put("city", e.city).put("country", e.country)
						.put("postcode", e.postcode).put("region", e.region).put("neighborhood", e.neighborhood)
						.put("pobox", e.pobox).put("label", e.label));
			o.put("addresses", a);
		}
		if (c.ims != null) {
			JSONArray a = new JSONArray();
			for (ImEntry e : c.ims)
				a.put(new JSONObject().put("label", e.label).put("protocol", e.protocol).put("handle", e.handle));
			o.put("ims", a);
		}
		// new JSONArray(Collection) writes the ids as JSON numbers.
		if (c.groupIds != null)
			o.put("groupIds", new JSONArray(c.groupIds));
		return o;
	}

	private static Contact fromJson(JSONObject o) throws JSONException {
		Contact c = new Contact();
		// id stays null when the key is absent, so a restored contact can tell a missing id from
		// 0.
		c.id = o.has("id") ? Integer.valueOf(o.getInt("id")) : null;
		// optString with a null fallback keeps absent fields null instead of turning them into
		// empty strings.
		c.displayName = o.optString("displayName", null);
		c.nickname = o.optString("nickname", null);
		c.givenName = o.optString("givenName", null);
		c.familyName = o.optString("familyName", null);
		c.middleName = o.optString("middleName", null);
		c.prefix = o.optString("prefix", null);
		c.suffix = o.optString("suffix", null);
		c.phoneticGivenName = o.optString("phoneticGivenName", null);
		c.phoneticMiddleName = o.optString("phoneticMiddleName", null);
		c.phoneticFamilyName = o.optString("phoneticFamilyName", null);
		c.company = o.optString("company", null);
		c.department = o.optString("department", null);
		c.title = o.optString("title", null);
		c.note = o.optString("note", null);
		c.birthday = o.optString("birthday", null);
		c.photoHash = o.optString("photoHash", null);
		JSONArray a = o.optJSONArray("phones");
		if (a != null) {
			c.phones = new ArrayList<PhoneEntry>();
			// Each array element must be an object. getJSONObject throws otherwise, and the whole
			// download returns -1.
			for (int i = 0; i < a.length(); i++) {
				PhoneEntry e = new PhoneEntry();
				e.label = a.getJSONObject(i).optString("label", null);
				e.number = a.getJSONObject(i).optString("number", null);
				c.phones.add(e);
			}
		}
		a = o.optJSONArray("emails");
		if (a != null) {
			c.emails = new ArrayList<EmailEntry>();
			for (int i = 0; i < a.length(); i++) {
				EmailEntry e = new EmailEntry();
				e.type = a.getJSONObject(i).optString("type", null);
				e.address = a.getJSONObject(i).optString("address", null);
				c.emails.add(e);
			}
		}
		a = o.optJSONArray("websites");
		if (a != null) {
			c.websites = new ArrayList<WebsiteEntry>();
			for (int i = 0; i < a.length(); i++) {
				WebsiteEntry e = new WebsiteEntry();
				e.type = a.getJSONObject(i).optString("type", null);
				e.url = a.getJSONObject(i).optString("url", null);
				c.websites.add(e);
			}
		}
		a = o.optJSONArray("relations");
		if (a != null) {
			c.relations = new ArrayList<RelationEntry>();
			for (int i = 0; i < a.length(); i++) {
				RelationEntry e = new RelationEntry();
				e.type = a.getJSONObject(i).optString("type", null);
				e.name = a.getJSONObject(i).optString("name", null);
				c.relations.add(e);
			}
		}
		a = o.optJSONArray("addresses");
		if (a != null) {
			c.addresses = new ArrayList<AddressEntry>();
			for (int i = 0; i < a.length(); i++) {
				JSONObject j = a.getJSONObject(i);
				AddressEntry e = new AddressEntry();
				e.street = j.optString("street", null);
				e.city = j.optString("city", null);
				e.country = j.optString("country", null);
				e.postcode = j.optString("postcode", null);
				e.region = j.optString("region", null);
				e.neighborhood = j.optString("neighborhood", null);
				e.pobox = j.optString("pobox", null);
				e.label = j.optString("label", null);
				c.addresses.add(e);
			}
		}
		a = o.optJSONArray("ims");
		if (a != null) {
			c.ims = new ArrayList<ImEntry>();
			for (int i = 0; i < a.length(); i++) {
				ImEntry e = new ImEntry();
				e.label = a.getJSONObject(i).optString("label", null);
				e.protocol = a.getJSONObject(i).optString("protocol", null);
				e.handle = a.getJSONObject(i).optString("handle", null);
				c.ims.add(e);
			}
		}
		a = o.optJSONArray("groupIds");
		if (a != null) {
			c.groupIds = new ArrayList<Integer>();
			// getInt accepts numbers and numeric strings. Any other value throws and fails the
			// download.
			for (int i = 0; i < a.length(); i++)
				c.groupIds.add(a.getInt(i));
		}
		return c;
	}
}
