/*
 * Runs the fragment's two load steps on its looper: message 1 shows a progress dialog and starts
 * the store request, and message 2 hides the dialog, shows the content views and rebuilds them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class StoreHandler extends Handler
{
	final StoreFragment fragment;

	StoreHandler(StoreFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			break;

		case 1:
			fragment.showProgress("正在加载");
			StoreRequest.load(fragment.context, fragment);
			break;

		case 2:
			fragment.dismissProgress();
			fragment.contentScroll.setVisibility(View.VISIBLE);
			fragment.refreshView.setVisibility(View.VISIBLE);
			fragment.showStoreContent();
			break;
		}
	}
}
