/*
 * Started by ConfigFetcher with the new mobilenum address; a non-zero return from
 * HttpUtil.downloadFile counts as success. If the cache download fails, it downloads straight to
 * the attribution location instead. Only a success on either path replaces the stored address, so
 * after a failed run the old one stays and a later fetch tries again.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Downloads the file at the given address into the cache directory,
 * copies it to its final location and records the new address.
 */
class MobileNumCacheTask implements Runnable {

    private final Context context;
    private final String number;
    final ConfigFetcher parent;

    MobileNumCacheTask(final ConfigFetcher parent, Context context, String number) {
        this.parent = parent;
        this.context = context;
        this.number = number;
    }

    @Override
    public void run() {
        File cacheDir = context.getCacheDir();
        String cachePath = new StringBuilder()
                .append(cacheDir.getAbsolutePath()).append("/mobilenum.dat").toString();

        if (HttpUtil.downloadFile(number, cachePath) != 0) {
            // The new address is recorded only after this copy has been attempted and the
            // temporary file removed.
            AppUtils.copyFile(cachePath, AttributionProvider.getInstance().getAttributionUrl());
            AppUtils.deleteFileAt(cachePath);
            LoginStateNotifier.clearMobileNum(context);
            LoginStateNotifier.saveMobileNum(number);
            // A new attribution file: the user's own area code is taken from it.
            new Thread(new PhoneNumberSaver(context)).start();
        } else {
            if (HttpUtil.downloadFile(number,
                        AttributionProvider.getInstance().getAttributionUrl()) != 0) {
                LoginStateNotifier.clearMobileNum(context);
                LoginStateNotifier.saveMobileNum(number);
                new Thread(new PhoneNumberSaver(context)).start();
            }
        }
    }
}
