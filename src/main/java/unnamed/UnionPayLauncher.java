/*
 * Starts PayActivity through ActivityLauncher with the given transaction number and mode, passing
 * null for the two other arguments.
 */
package unnamed;

import android.app.Activity;

import com.unionpay.uppay.PayActivity;

public class UnionPayLauncher
{
	public static void launchUnionPay(Activity activity, String tn, String mode)
	{
		ActivityLauncher.launch(activity, PayActivity.class,
				null, null, tn, mode);
	}
}
