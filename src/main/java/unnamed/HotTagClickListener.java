/*
 * Opens the hot-item screen (HotActivity) and passes it the fragment's hotTag as the "tag" extra
 * when a view is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.activity.HotActivity;

class HotTagClickListener
	implements android.view.View.OnClickListener
{
	final StoreFragment fragment;

	HotTagClickListener(StoreFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(fragment.getActivity(), HotActivity.class);
		intent.putExtra("tag", fragment.hotTag);
		fragment.startActivity(intent);
	}
}
