/*
 * Radio-group listener that moves the main activity's tab host to the tab for the newly checked
 * button, clears all label colors and highlights the new label.
 */
package com.garveren;

import android.widget.RadioGroup;

/**
 * Maps each checked radio button to its tab position, matching the tabClasses order in
 * GarverenMainActivity.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener{

	final GarverenMainActivity mainActivity;
	
	TabCheckListener(GarverenMainActivity act){
		mainActivity=act;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		switch (checkId) {
		// Dial only raises dialRequested, so the click that follows expands the pad. Every other
		// tab collapses it. Unlisted ids change nothing.
		case R.id.tab_rb_dial:
			mainActivity.dialRequested=true;
			mainActivity.tabHost.setCurrentTab(0);
			mainActivity.resetTabColors();
			mainActivity.highlightTab(0);
			break;
		case R.id.tab_rb_store:
			mainActivity.tabHost.setCurrentTab(2);
			mainActivity.setDialExpanded(false);
			mainActivity.resetTabColors();
			mainActivity.highlightTab(2);
			break;
		case R.id.tab_rb_record:
			mainActivity.tabHost.setCurrentTab(1);
			mainActivity.setDialExpanded(false);
			mainActivity.resetTabColors();
			mainActivity.highlightTab(1);
			break;
		case R.id.tab_rb_home_page:
			mainActivity.tabHost.setCurrentTab(4);
			mainActivity.resetTabColors();
			mainActivity.highlightTab(4);
			mainActivity.setDialExpanded(false);
			break;
		case R.id.tab_rb_make:
			mainActivity.tabHost.setCurrentTab(3);
			mainActivity.setDialExpanded(false);
			mainActivity.resetTabColors();
			mainActivity.highlightTab(3);
			break;
		default:
			break;
		}
	}

}
