/*
 * Each run increments the fragment's tick and sends it to pageHandler as an empty message. It then
 * schedules the fragment's autoScrollRunnable on scrollHandler 4000 ms later.
 */
package unnamed;

/**
 * Advances the carousel once every 4 seconds and reposts itself each time.
 */
class HomeAutoScrollTask implements Runnable {
    final HomeFragment fragment;

    HomeAutoScrollTask(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        ++fragment.autoScrollTick;
        // The tick value is sent as the message code, so it is the page number.
        fragment.pageHandler.sendEmptyMessage(fragment.autoScrollTick);
        fragment.scrollHandler.postDelayed(fragment.autoScrollRunnable, 4000L);
    }
}
