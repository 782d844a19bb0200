/*
 * Implementations receive the view itself, so one listener can serve several views.
 */
package com.garveren.view;

/**
 * Told by PullToRefreshView when a pull down is released past the header.
 */
public interface OnHeaderRefreshListener {
	void onHeaderRefresh(PullToRefreshView view);
}
