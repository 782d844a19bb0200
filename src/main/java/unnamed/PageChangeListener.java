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
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Maps the unbounded pager position onto a dot, e.g. page 302 with 3 dots lights dot 2.
     */
    @Override
    public void onPageSelected(int arg0) {

        host.autoScrollTick = arg0;
        // The guard avoids a modulo by zero when there are no dots.
        if (host.dots.length > 0) {
            host.highlightDot(arg0 % host.dots.length);
        }


    }
}
