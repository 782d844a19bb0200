/*
 * On any focus change, gained or lost, shows the search button, clears the hint and applies
 * searchCollapsedParams to the search box.
 */
package unnamed;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
	SearchFocusListener(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.searchButton.setVisibility(View.VISIBLE);

		owner.searchText.setHint("");
		owner.searchBox.setLayoutParams(owner.searchCollapsedParams);
	}
}
