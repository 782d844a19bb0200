/*
 * Implementations receive the view itself, so one listener can serve several views.
 */
package com.garveren.view;

/**
 * Told by PullToRefreshView when a pull up is released past the footer.
 */
public interface OnFooterRefreshListener {
	void onFooterRefresh(PullToRefreshView view);
}
