/*
 * Shows the flipper's next view with left-right animations, then reposts flipperRunnable on
 * flipperHandler eight seconds later to repeat.
 */
package unnamed;

class FlipperAutoTask implements Runnable {
	FlipperAutoTask(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void run() {
		owner.flipper.setInAnimation(owner.inLeftRightAnim);
		owner.flipper.setOutAnimation(owner.outLeftRightAnim);
		owner.flipper.showNext();
		owner.flipperHandler.postDelayed(owner.flipperRunnable, 8000);
	}
}
