/*
 * Click listener for one ad page: it opens WebView_Activity with the entry at its stored position
 * in the fragment's adTargetUrls list as the web_url extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.activity.WebView_Activity;

class AdClickListener
    implements View.OnClickListener
{
	final HomeFragment fragment;
    private final int adPosition;

    AdClickListener(HomeFragment fragment, int position)
    {
        super();
    	this.fragment = fragment;
        adPosition = position;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), WebView_Activity.class);
        intent.putExtra("web_url", (String)fragment.adTargetUrls.get(adPosition));
        fragment.startActivity(intent);
    }
}
