/*
 * Consumes the search key by returning true, so the dialog ignores it; every other key returns
 * false and is handled normally.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener{

	final UpdateHandler updateHandler;

	DialogKeyListener(UpdateHandler updateHandler){
		this.updateHandler = updateHandler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			 return true;		  
		} 
		return false;
	}	
}
