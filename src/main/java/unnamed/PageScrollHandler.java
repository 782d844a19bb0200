/*
 * Moves the banner pager to the page number carried in each message's what field, as sent by
 * AutoScrollTask.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PageScrollHandler extends Handler {
    final MakeMoneyFragment fragment;
    PageScrollHandler (final MakeMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.viewPager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
