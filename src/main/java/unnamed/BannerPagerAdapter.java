/*
 * Supplies MakeMoneyFragment's banner views to its ViewPager and loops them by mapping each pager
 * item to bannerViews at item modulo the banner count.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPagerAdapter extends PagerAdapter {
    final MakeMoneyFragment fragment;
    BannerPagerAdapter (final MakeMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // More than one banner: an effectively endless count lets the pager loop.
        int count = 0;
        if (fragment.bannerViews.size() == 0) {
            count = 0;
        } else if (fragment.bannerViews.size() == 1) {
            count = 1;
        } else if (fragment.bannerViews.size() > 1) {
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the banner view itself, so identity comparison matches them.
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

        // With 3 banners, item 301 adds bannerViews[1], since 301 % 3 = 1; any exception from
        // addView is swallowed and the same view is still returned.
        try {
            ((ViewPager) container).addView((View) fragment.bannerViews.get(position
                    % fragment.bannerViews.size()), 0);
        } catch (Exception e) {

        }
        return fragment.bannerViews.get(position % fragment.bannerViews.size());


    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved or restored.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
