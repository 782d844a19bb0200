/*
 * Logs the footer refresh and resets the footer of the store fragment's refresh view when run.
 */
package unnamed;

import com.garveren.AppLogger;

class FooterRefreshTask implements Runnable {
	FooterRefreshTask(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void run() {
		AppLogger.log("onFooterRefresh-----");
		owner.refreshView.resetFooter();
	}
}
