// Stand-in for UnionPay's payment plug-in launcher (UPPayAssistEx.startPayByJAR in the UnionPay
// SDK, which no registry serves), called by UnionPayLauncher under this name. Like it, it starts the
// given payment activity for a result with the order's transaction number (tn) and mode.
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {
	public static void launch(Activity activity, Class payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("SpId", spId);
		intent.putExtra("SysProvide", sysProvider);
		intent.putExtra("paydata", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
	}
}
