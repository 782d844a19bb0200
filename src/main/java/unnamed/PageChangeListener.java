/*
 * Tracks HomeFragment's pager: each selected page is stored in host.autoScrollTick and, when dots
 * exist, the dot at page modulo the dot count is highlighted; the length check avoids division by
 * zero.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment host;
    private int position;

    PageChangeListener (final HomeFragment host) {
        this.host = host;
        position = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {

        host.autoScrollTick = page;
        if (host.dots.length > 0) {
            host.highlightDot(page % host.dots.length);
        }


    }
}
