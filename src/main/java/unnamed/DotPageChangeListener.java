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
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Storing the selection makes the next auto-scroll step continue from here.
        fragment.currentPage = arg0;
        // Lights the matching dot, e.g. page 305 with 3 dots lights dot 2. There is no guard for
        // zero dots.
        fragment.updateDots(arg0 % fragment.dots.length);
    }
}
