/*
 * Dialog button listener that passes the fragment's context and servicePhone to
 * CallHelper.dialNumber, whichever button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

class ServiceCallConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ServiceCallConfirmListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        CallHelper.dialNumber(fragment.context, fragment.servicePhone);
    }
    final HomeFragment fragment;
}
