/*
 * Reads the device address book through the contacts content provider and moves contact data in
 * and out. getAllContacts folds every Data row into one Contact per contact id, writing photo
 * blobs to files and hashing them; the phone cursor methods return numbers ordered by sort_key or
 * display_name depending on sdkVersion. downloadContactData fetches a response that may be
 * gzip-compressed, spools it through a temporary file and returns it as UTF-8 text. Group listing,
 * photo loading, handing contacts to ContactSyncer and a bulk raw contact delete complete the set.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.garveren.defaults.DefaultsState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ContactsHelper {
	private static String TAG = "ContactDBHelper";

	public static Cursor getPhoneCursor(Context context) {
		Cursor cursor = null;
		// At or above FROYO the projection adds SORT_KEY_PRIMARY and rows are ordered by sort_key;
		// below it they are ordered by display_name instead.
		if (DefaultsState.sdkVersion >= android.os.Build.VERSION_CODES.FROYO) {
			// Each row of this data URI is one phone number, so a contact with two numbers yields
			// two rows.
			Uri phoneUri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER, ContactsContract.Data.SORT_KEY_PRIMARY,
					"contact_id" };
			String selection = null;
			String selectionArgs[] = null;
			String sortOrder = "sort_key COLLATE LOCALIZED asc";
			// The caller owns the returned cursor, must close it, and must allow for a null result
			// from the resolver.
			cursor = context.getContentResolver().query(phoneUri, projection, selection, selectionArgs, sortOrder);

		} else {
			Uri phoneUri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER, "contact_id" };
			String selection = null;
			String selectionArgs[] = null;
			String sortOrder = " display_name COLLATE LOCALIZED asc";
			cursor = context.getContentResolver().query(phoneUri, projection, selection, selectionArgs, sortOrder);
		}
		return cursor;
	}

	public static Bitmap getContactPhoto(Context context, String contactId) {
		Uri uri = null;
		Bitmap photo = null;
		try {

			// contactId must parse as a long; a non-numeric id throws NumberFormatException, which
			// the catch below turns into a null result.
			uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
					uri);

			// A contact without a photo gives a null stream, decodeStream then yields null, and
			// the method returns null.
			photo = BitmapFactory.decodeStream(input);
			if (input != null)
				input.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a successfully decoded bitmap has its corners rounded, with 7 passed as the radius
		// argument.
		return photo != null ? ImageUtils.roundCorners(photo, 7) : null;
	}

	public static String downloadContactData(String url, boolean noProxy, boolean retry) throws IOException {
		InputStream is = null;
		FileOutputStream fos = null;
		GZIPInputStream gis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		String tmp_path = UserStore.getStorageDirectory() + "/contactdata.txt";
		HttpURLConnection connection = null;
		try {
			URL u = new URL(url);
			String proxyHost = android.net.Proxy.getDefaultHost();
			// Connection choice: noProxy, or no system proxy host, connects directly; with a proxy
			// host the first attempt goes through that proxy and the retry attempt connects
			// directly.
			if (noProxy)
				connection = (HttpURLConnection) u.openConnection();
			else if (proxyHost != null) {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				if (retry)
					connection = (HttpURLConnection) u.openConnection(); 
				else
					connection = (HttpURLConnection) u.openConnection(proxy);
			} else
				connection = (HttpURLConnection) u.openConnection();
			// Requests compressed content; the body is unpacked below with GZIPInputStream when it
			// carries a gzip header.
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// The session id goes out as an ssid header only when it is non-null and non-empty.
			if (UserSession.getInstance().getSsid() != null && UserSession.getInstance().getSsid().length() > 0)
				connection.setRequestProperty("ssid", UserSession.getInstance().getSsid());
			connection.connect();
			is = connection.getInputStream();

			// The whole response is written to a temporary file in the storage directory first;
			// the finally block deletes that file on every path.
			fos = new FileOutputStream(tmp_path);

			try {
				// A copy failure is only logged, so decoding still runs on whatever part of the
				// file was written.
				copyStream(is, fos);
			} catch (Exception e) {
				e.printStackTrace();
			}

			byte[] buffer = new byte[1024];
			File file = null;

			// When the temporary file exists it is read back through GZIPInputStream; otherwise
			// the already drained network stream is wrapped instead.
			try {
				int len = 0;
				file = new File(tmp_path);
				if (file.exists()) {
					gis = new GZIPInputStream(new FileInputStream(file));
				} else {
					gis = new GZIPInputStream(is);
				}
				while ((len = gis.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// the data may not be gzipped: copy the raw file instead
				try {
					if (gis == null && file.exists()) {
						int len = 0;
						InputStream f = new FileInputStream(file);
						while ((len = f.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
						}
						f.close();
					}
				} catch (Exception ex2) {

				}
			}

		} catch (Exception e) {
			// If no response stream was obtained and this is the first attempt, the download is
			// tried once more with retry set; on the second attempt the error falls through to the
			// return below with whatever bytes were buffered.
			if (is == null && !retry)
				return downloadContactData(url, noProxy, true);

		} finally {
			if (gis != null)
				gis.close();
			if (bos != null)
				bos.close();
			if (is != null)
				is.close();
			if (fos != null)
				fos.close();
			// Removes the temporary file whether or not decoding succeeded.
			File f = new File(tmp_path);
			if (f != null && f.exists())
				f.delete();
			if (connection != null)
				connection.disconnect();
		}

		// Decoded bytes are read as UTF-8; a ByteArrayOutputStream stays readable after close.
		return bos.toString("utf-8");

	}

	/**
	 * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
	 * closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {

		byte[] buffer = new byte[1024];
		int len = 0;

		while ((len = input.read(buffer)) != -1) {
			output.write(buffer, 0, len);
		}
	}

	/**
	 * The result of delete is ignored, so a file that does not exist is skipped without any
	 * signal.
	 */
	public static void deleteFile(String folderPath, String fileName) {
		File file = new File(folderPath, fileName);
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * Returns false only for a null list; any other list, even an empty one, is passed to
	 * ContactSyncer.syncContacts and reported as true.
	 */
	public static boolean saveContacts(ArrayList contacts, Context ctx) {
		boolean result = false;
		if (contacts == null) {
			return false;
		} else {
			ContactSyncer.syncContacts(ctx, contacts);
			result = true;
		}
		return result;
	}

	/**
	 * Returns null rather than an empty list when the cursor is null or has no rows; each group
	 * becomes a ContactRef with its title as displayName and its row _id as id.
	 */
	public static ArrayList<ContactRef> getGroups(Context ctx) {
		ArrayList<ContactRef> groups = null;
		Cursor groupCursor = ctx.getContentResolver().query(Groups.CONTENT_URI, // Uri
				null, // Projection
				null, // Selection
				null, // Selection args
				null);
		if (groupCursor != null) {
			// On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs
			// and groups stays null.
			groupCursor.moveToFirst();
			while (!groupCursor.isAfterLast()) {
				if (groups == null) {
					groups = new ArrayList<ContactRef>();
				}
				ContactRef group = new ContactRef();
				String groupName = groupCursor.getString(groupCursor.getColumnIndex(Groups.TITLE));
				long groupId = groupCursor.getLong(groupCursor.getColumnIndex(Groups._ID));
              
				group.displayName = groupName;
				group.id = groupId;
				groups.add(group);
				groupCursor.moveToNext();
			}
			if (groupCursor != null)
				groupCursor.close();
		}

		return groups;
	}

	public static ArrayList<Contact> getAllContacts(Context ctx) {
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		Contact contact = null;
		Cursor dataCursor = null;
		try {
			// Fetches the Data rows of every contact, of all MIME types, in the provider's default
			// order, leaving out rows whose display name equals one fixed string; rows are grouped
			// by contact id below.
			dataCursor = ctx.getContentResolver().query(Data.CONTENT_URI, // Uri
					null, // Projection
					"display_name <> '\u6211\u7684\u540d\u7247' ", // Selection
					null, // Selection args
					null);

			String photoDir = ContactFieldUtils.getPhotoDirectory();
			// Keyed by contact id so that many Data rows merge into one Contact: a name row, two
			// phone rows and an email row all with contact_id 5 yield one Contact holding two
			// PhoneEntry items and one EmailEntry.
			Map<Integer, Contact> map = new HashMap<Integer, Contact>();
			// A null cursor makes moveToFirst throw, and the catch then returns the empty list.
			if (dataCursor.moveToFirst()) {
				do {

					Integer contactId = dataCursor.getInt(dataCursor.getColumnIndex(Data.CONTACT_ID));

					if (!map.containsKey(contactId)) {
						contact = new Contact();
						map.put(contactId, contact);
					} else {
						contact = map.get(contactId);
					}

					// id and displayName are rewritten from every row; all rows of one contact
					// carry the same contact-level display name, so the repeated writes agree.
					contact.id = contactId;
					// 获取名字
					String displayName = dataCursor.getString(dataCursor.getColumnIndex(Data.DISPLAY_NAME));
					contact.displayName = displayName;

					String mimeType = dataCursor.getString(dataCursor.getColumnIndex(Data.MIMETYPE));
					if ("vnd.android.cursor.item/nickname".equals(mimeType)) {
						String nickname = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						contact.nickname = nickname;
					}
					// Structured name columns: DATA2 given, DATA3 family, DATA4 prefix, DATA5
					// middle, DATA6 suffix, and DATA7 to DATA9 the phonetic given, middle and
					// family names.
					if ("vnd.android.cursor.item/name".equals(mimeType)) {
						String middleName = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA5));
						String givenName = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA2));
						String familyName = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA3));
						String prefix = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA4));
						String suffix = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA6));
						String phoneticGivenName = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA7));
						String phoneticMiddleName = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA8));
						String phoneticFamilyName = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA9));

						contact.givenName = givenName;
						contact.familyName = familyName;
						contact.middleName = middleName;
						contact.prefix = prefix;
						contact.suffix = suffix;
						contact.phoneticGivenName = phoneticGivenName;
						contact.phoneticFamilyName = phoneticFamilyName;
						contact.phoneticMiddleName = phoneticMiddleName;
					}
					// Organization rows give the company in DATA1, the job title in DATA4 and the
					// department in DATA5.
					if ("vnd.android.cursor.item/organization".equals(mimeType)) {
						String company = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						String department = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA5));
						String jobTitle = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA4));

						contact.company = company;
						contact.department = department;
						contact.title = jobTitle;
					}
					// Each membership row adds the group's row id, the same _id values that
					// getGroups reports as ContactRef.id.
					if ("vnd.android.cursor.item/group_membership".equals(mimeType)) {
						if (contact.groupIds == null)
							contact.groupIds = new ArrayList<Integer>();
						int groupId = dataCursor.getInt(dataCursor.getColumnIndex(Data.DATA1));
						contact.groupIds.add(groupId);
					}
					if ("vnd.android.cursor.item/note".equals(mimeType)) {
						String note = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						contact.note = note;
					}
					if ("vnd.android.cursor.item/contact_event".endsWith(mimeType)) {
						String eventDate = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						contact.birthday = eventDate;
					}
					// Phone rows hold the number in DATA1, a type code in DATA2 and a custom label
					// in DATA3; ContactFieldUtils turns type and label into one label string.
					if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {

						if (contact.phones == null)
							contact.phones = new ArrayList<PhoneEntry>();
						String num = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						int type = dataCursor.getInt(dataCursor.getColumnIndex(Data.DATA2));
						String label = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA3));
						PhoneEntry pe = new PhoneEntry();
						pe.label = ContactFieldUtils.getPhoneLabel(ctx, label, type);
						pe.number = num;
						contact.phones.add(pe);

					}

					// Email rows follow the same layout: address in DATA1, type code in DATA2 and
					// custom label in DATA3.
					if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
						if (contact.emails == null)
							contact.emails = new ArrayList<EmailEntry>();
						String emailValue = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						int emailType = dataCursor.getInt(dataCursor.getColumnIndex(Data.DATA2));
						String emailLabel = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA3));
						EmailEntry email = new EmailEntry();
						email.address = emailValue;
						email.type = ContactFieldUtils.getEmailLabel(ctx, emailLabel, emailType);
						contact.emails.add(email);
					}

					if ("vnd.android.cursor.item/website".equals(mimeType)) {
						if (contact.websites == null)
							contact.websites = new ArrayList<WebsiteEntry>();
						String webpage = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						int wptype = dataCursor.getInt(dataCursor.getColumnIndex(Data.DATA2));
						String wplabel = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA3));
						WebsiteEntry web = new WebsiteEntry();
						web.url = webpage;
						web.type = ContactFieldUtils.getWebsiteLabel(ctx, wplabel, wptype);
						contact.websites.add(web);
					}
					if ("vnd.android.cursor.item/relation".equals(mimeType)) {
						if (contact.relations == null)
							contact.relations = new ArrayList<RelationEntry>();
						String name = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						int rtype = dataCursor.getInt(dataCursor.getColumnIndex(Data.DATA2));
						String rlabel = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA3));
						RelationEntry rel = new RelationEntry();
						rel.name = name;
						rel.type = ContactFieldUtils.getRelationLabel(rlabel, rtype);
						contact.relations.add(rel);
					}

					// Postal rows: DATA4 street, DATA5 PO box, DATA6 neighborhood, DATA7 city,
					// DATA8 region, DATA9 postcode and DATA10 country, with the type code and
					// label in DATA2 and DATA3.
					if ("vnd.android.cursor.item/postal-address_v2".equals(mimeType)) {
						if (contact.addresses == null)
							contact.addresses = new ArrayList<AddressEntry>();
						int type = dataCursor.getInt(dataCursor.getColumnIndex(Data.DATA2));
						String streetValue = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA4));
						String cityValue = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA7));
						String countryValue = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA10));
						String postcodeValue = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA9));
						String regionValue = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA8));
						String label = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA3));
						String neighValue = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA6));
						String poBoxValue = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA5));

						AddressEntry adrs = new AddressEntry();
						adrs.street = streetValue;
						adrs.city = cityValue;
						adrs.country = countryValue;
						adrs.postcode = postcodeValue;
						adrs.region = regionValue;
						adrs.neighborhood = neighValue;
						adrs.pobox = poBoxValue;
						adrs.label = ContactFieldUtils.getAddressLabel(ctx, label, type);
						contact.addresses.add(adrs);
					}

					// IM rows give the handle in DATA1, and a protocol code in DATA5 plus a custom
					// protocol name in DATA6, combined into im.protocol.
					if ("vnd.android.cursor.item/im".equals(mimeType)) {
						if (contact.ims == null)
							contact.ims = new ArrayList<ImEntry>();
						int type = dataCursor.getInt(dataCursor.getColumnIndex(Data.DATA2));
						int protocol = dataCursor.getInt(dataCursor.getColumnIndex(Data.DATA5));
						String cprotocol = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA6));
						String handle = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA1));
						String label = dataCursor.getString(dataCursor.getColumnIndex(Data.DATA3));
						ImEntry im = new ImEntry();
						im.label = ContactFieldUtils.getImLabel(ctx, label, type);
						im.protocol = ContactFieldUtils.getImProtocol(cprotocol, protocol);
						im.handle = handle;
						contact.ims.add(im);
					}

					// The photo blob in DATA15 is written to photoDir plus the id and ".jpg", the
					// id is queued in ContactSync.pendingPhotoIds, and photoHash is the MD5 of the
					// written file; with a null id the display name names the file instead.
					if ("vnd.android.cursor.item/photo".equals(mimeType)) {
						byte[] photo = dataCursor.getBlob(dataCursor.getColumnIndex(Data.DATA15));
						if (photo != null && photo.length > 0) {
							String photoName = "";
							if (contact.id != null) {
								ContactSync.pendingPhotoIds.add(contact.id);
								ContactFieldUtils.writeBytesToFile(photo, photoDir + contact.id + ".jpg");
								photoName = photoDir + contact.id + ".jpg";
							} else {
								ContactFieldUtils.writeBytesToFile(photo, photoDir + contact.displayName + ".jpg");
								photoName = photoDir + contact.displayName + ".jpg";
							}
							contact.photoHash = Md5Utils.md5OfFile(new File(photoName));
						}
					}

				} while (dataCursor.moveToNext());
			}

			if (dataCursor != null) {
				dataCursor.close();
			}

			// Contacts come out in HashMap iteration order, not cursor order.
			contactList.addAll(map.values());

		} catch (Exception e) {
			// Any exception before this point drops every contact gathered so far, because addAll
			// has not run yet, so the list returned is empty.
			e.printStackTrace();
			if (dataCursor != null)
				dataCursor.close();
		}

		return contactList;
	}

	/**
	 * Returns {number, contactId} pairs in the order of getSortedPhoneCursor, skipping null or
	 * empty numbers; a failure on one row is logged and the loop moves on to the next row.
	 */
	public static ArrayList<String[]> getPhoneNumbers(Context ctx) {
		ArrayList<String[]> numbers = new ArrayList<String[]>();
		Cursor cursor = getSortedPhoneCursor(ctx);
		if (cursor != null && cursor.moveToFirst())
			do {
				try {
					String phoneNum = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (phoneNum != null && phoneNum.length() > 0) {
						String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));

						if (phoneNum != null && phoneNum.length() > 0) {
							numbers.add(new String[] { phoneNum, contactId });
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());

		// 关闭cursor
		if (cursor != null)
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		return numbers;
	}

	/*
	 * 获得按名字排序后的号码Cursor
	 */
	public static Cursor getSortedPhoneCursor(Context ctx) {
		Cursor cursor = null;
		// Same query as getPhoneCursor; the sort strings differ only by a leading space.
		if (DefaultsState.sdkVersion >= android.os.Build.VERSION_CODES.FROYO) {
			Uri phoneUri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER, ContactsContract.Data.SORT_KEY_PRIMARY,
					"contact_id" };
			String selection = null;
			String selectionArgs[] = null;
			String sortOrder = " sort_key COLLATE LOCALIZED asc"; // 根据sort_key字段顺序排序
			cursor = ctx.getContentResolver().query(phoneUri, projection, selection, selectionArgs, sortOrder);

		} else {
			Uri phoneUri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER, "contact_id" };
			String selection = null;
			String selectionArgs[] = null;
			String sortOrder = " display_name COLLATE LOCALIZED asc";
			cursor = ctx.getContentResolver().query(phoneUri, projection, selection, selectionArgs, sortOrder);
		}
		return cursor;
	}

	/**
	 * With CALLER_IS_SYNCADAPTER=true the provider removes raw contacts outright instead of only
	 * marking them deleted, and "_id>0" matches every raw contact; the result is true when at
	 * least one row went.
	 */
	public static boolean deleteRawContacts(Context ctx) {
		if (ctx.getContentResolver().delete(Uri.parse(RawContacts.CONTENT_URI.toString() + "?"
				+ ContactsContract.CALLER_IS_SYNCADAPTER + "=true"), "_id>0", null) > 0)
			return true;
		return false;
	}

}
