/*
 * If the trimmed stored phone has at least 11 characters, looks up its area code. A non-empty
 * answer gets a leading "0" ("10" becomes "010"), is enabled, and the whole session is persisted.
 */
package unnamed;

import android.content.Context;

class PhoneNumberSaver implements Runnable {
    private final Context context;

    PhoneNumberSaver(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void run() {
        String phone = UserSession.getInstance().getPhone().trim();
        if (phone != null && phone.length() >= 11) {
            String areaCode = AttributionProvider.getInstance().queryAreaCode(this.context, phone, true);
            if (areaCode != null && areaCode.length() != 0) {
                areaCode = "0" + areaCode;
                UserSession.getInstance().setAreaCode(areaCode);
                UserSession.getInstance().setAreaCodeEnabled(true);
                UserSession.getInstance().saveToPrefs();
            }
        }
    }
}
