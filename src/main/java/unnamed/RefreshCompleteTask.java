/*
 * Turns autoScroll off, sends message 1 to messageHandler and resets the refresh view's header.
 */
package unnamed;

class RefreshCompleteTask implements Runnable {
	RefreshCompleteTask(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void run() {
		owner.autoScroll = false;
		owner.messageHandler.sendEmptyMessage(1);

		owner.refreshView.resetHeader();
	}
}
