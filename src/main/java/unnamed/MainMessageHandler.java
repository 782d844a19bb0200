/*
 * Turns message codes into fragment steps: 1 shows the loading dialog, then starts the ad request
 * with the fragment as callback; 2 hides it and builds the ads; 3 hides it and pads the grid.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
    final HomeFragment fragment;

    MainMessageHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.showLoadingDialog();
                AdvertiseRequests.fetchAdvertise(fragment.context, fragment);
                break;

            case 2:
                fragment.hideLoadingDialog();
                fragment.setupAdViews();
                break;

            case 3:
                fragment.hideLoadingDialog();
                fragment.padGridItems();
                break;

            default:
                break;
        }
    }
}
