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

    /**
     * 0 or 1 banners give a real count. More than one gives a looping count.
     */
    @Override
    public int getCount() {
        // More than one banner: an effectively endless count lets the pager loop.
        int count = 0;
        if (fragment.bannerViews.size() == 0) {
            count = 0;
        } else if (fragment.bannerViews.size() == 1) {
            count = 1;
        } else if (fragment.bannerViews.size() > 1) {
            // Positions are reduced modulo the banner count, e.g. position 301 with 3 banners
            // shows banner 1.
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    /**
     * The same banner views serve many positions, and destroyItem never removes them. Adding a
     * view that is already attached throws, and the catch ignores that.
     */
    @Override
    public Object instantiateItem(View arg0, int arg1) {

        try {
            ((ViewPager) arg0).addView((View) fragment.bannerViews.get(arg1
                    % fragment.bannerViews.size()), 0);
        } catch (Exception e) {

        }
        return fragment.bannerViews.get(arg1 % fragment.bannerViews.size());


    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
