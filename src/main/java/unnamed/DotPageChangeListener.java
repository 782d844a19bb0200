/*
 * Keeps MakeMoneyFragment in step with the banner pager: each selection stores the raw item as
 * currentPage, so auto-scroll continues from it, and lights the matching dot.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final MakeMoneyFragment fragment;
    private int page;
    DotPageChangeListener (final MakeMoneyFragment fragment) {
        this.fragment = fragment;
        page = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPage = position;
        // Item 302 with 3 dots lights dot 2.
        fragment.updateDots(position % fragment.dots.length);
    }
}
