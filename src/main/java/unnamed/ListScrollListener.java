/*
 * Grows the call-record list when scrolling stops at its last row by adding 50 to the static
 * pageSize shared through CallRecordFragment and asking the adapter to redraw; no data is loaded
 * here.
 */
package unnamed;

import android.widget.AbsListView;

import com.garveren.AppLogger;

class ListScrollListener implements AbsListView.OnScrollListener {

    final CallRecordFragment owner;

    ListScrollListener(CallRecordFragment owner) {
        this.owner = owner;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only on reaching idle with the last item visible, for example 100 items with last
        // visible position 99; every such stop adds another 50, with no upper limit.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view
                .getLastVisiblePosition() == view.getCount() - 1)) {
            // Read only for the log line below.
            int mSize = this.owner.adapter.getRecordCount();

            CallRecordFragment.pageSize += 50;
            AppLogger.debug("mSize4512-->>" + mSize);

            this.owner.adapter.notifyDataSetChanged();

        }
    }
}
