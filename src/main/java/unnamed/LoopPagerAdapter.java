/*
 * Loops HomeFragment's ad views in a ViewPager the same way, mapping each item to adViews at item
 * modulo its size.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class LoopPagerAdapter extends PagerAdapter {
    final HomeFragment host;
    LoopPagerAdapter (final HomeFragment host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        // More than one page: an effectively endless count lets the pager loop.
        if (host.adImageUrls.size() == 0) {
            host.adIndex = 0;
        } else if (host.adImageUrls.size() == 1) {
            host.adIndex = 1;
        } else if (host.adImageUrls.size() > 1) {
            host.adIndex = Integer.MAX_VALUE;
        }
        // Returns the value just written to host.adIndex, so each count query overwrites that
        // field; the count follows adImageUrls while the items come from adViews.
        return host.adIndex;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Keys are the views themselves.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Item 7 with 2 ad views adds adViews[1], since 7 % 2 = 1; exceptions from addView are
        // ignored.
        try {
            ((ViewPager) container).addView((View) host.adViews.get(position
                    % host.adViews.size()), 0);
        } catch (Exception e) {

        }
        return host.adViews.get(position % host.adViews.size());
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
