/*
 * Runs the fragment's two-step ad load on this handler's thread: message 1 shows a loading dialog
 * and starts the ad request, and message 2 closes the dialog and builds the banners; other codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garveren.AppLogger;

class MoneyHandler extends Handler {
    final MakeMoneyFragment fragment;
    MoneyHandler (final MakeMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                fragment.showProgress("正在加载中");
                // The fragment is passed as the callback, so the reply arrives in onResponse.
                AdvertiseRequests.fetchAdvertise(fragment.context, fragment);
                break;
            }
            case 2: {

                AppLogger.log("kao ***********");
                fragment.hideProgress();
                fragment.populateBanners();
                break;
            }
            default: {
                break;
            }
        }
    }
}
