/*
 * Moves the fragment's ViewPager to the page whose index arrives as the message's what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PageSwitchHandler extends Handler {
    final HomeFragment fragment;

    PageSwitchHandler(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
        fragment.viewPager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
