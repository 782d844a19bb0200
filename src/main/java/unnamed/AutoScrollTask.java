/*
 * Advances the banner every four seconds: it reposts itself first, then bumps currentPage and
 * sends that page to pageHandler.
 */
package unnamed;

class AutoScrollTask implements Runnable {
    final MakeMoneyFragment fragment;
    AutoScrollTask (final MakeMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollHandler.postDelayed(fragment.scrollRunnable, 4000);
        fragment.currentPage++;
        fragment.pageHandler.sendEmptyMessage(fragment.currentPage);
    }
}
