/*
 * Reacts to messages for ConversationActivity by changing the status text, rotating the loading
 * image and closing the screen. Code 1 shows the request-accepted text and code 2 finishes after
 * 500. ConversationPollTask sends code 3 on each timer tick to show the next banner bitmap, and
 * code 4 shows the next banner resource. Code 10099 first tries saved access points. Code 10012,
 * the 10099 fallback and any unknown code all show the fail text, open ConversationDialog with the
 * phone number and call finishDelayed(2000).
 */
package com.garveren.mak_money;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garveren.R;
import com.garveren.accesspoint.AccessPointInfo;
import com.garveren.accesspoint.AccessPointManager;
import com.garveren.view.ConversationDialog;

import java.util.ArrayList;

import unnamed.AppUtils;

class ConversationHandler extends Handler {

	final ConversationActivity activity;

	ConversationHandler(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.backText.setText(activity.getString(R.string.callrequestok));
			break;
		case 2:
			activity.finishDelayed(500);
			break;
		// pollCount is shared by cases 3 and 4 and grows by one per frame, and the modulo wraps
		// it: with 3 bitmaps and pollCount 7, index 1 is shown. The size check avoids a modulo by
		// zero when no bitmaps are loaded.
		case 3:
			if (activity.bannerBitmaps.size() > 0) {
				activity.loadingImage.setImageBitmap(activity.bannerBitmaps.get(activity.pollCount++%activity.bannerBitmaps.size()));
			}
			break;
		case 4:
			// Same rotation over resource ids. There is no empty check here, so bannerIds must
			// hold at least one id.
			activity.loadingImage.setImageResource(activity.bannerIds[activity.pollCount++%activity.bannerIds.length]);
			break;
		case 10009:
			activity.backText.setText(activity.getString(R.string.call_display_open_tishi_info));
			activity.finishDelayed(2000);
			break;
		case 10012:
			activity.backText.setText(activity.getString(R.string.call_display_open_tishi_fail));
			activity.startActivity(new Intent(activity, ConversationDialog.class).putExtra("phoneNumber", activity.phoneNumber));
			activity.finishDelayed(2000);
			break;
		case 10099:
			// Without a network the access point search is skipped and the fail text below is
			// shown.
			if (activity.checkNetwork(activity.context)) {
				String saveneturl = AccessPointManager.getSavedAccessPointUrl();
				ArrayList<AccessPointInfo> saveapinfos = new ArrayList<AccessPointInfo>();
				// A saved URL of 5 characters or fewer is treated as absent.
				if (saveneturl != null && saveneturl.length() > 5) {
					ArrayList<AccessPointInfo> accessPointInfos = AccessPointManager
							.parseAccessPoints(saveneturl);
					if (accessPointInfos != null && accessPointInfos.size() > 0) {
						saveapinfos.addAll(accessPointInfos);
					}
					// Access points are tried in list order. The first with a non-empty SSID for
					// which testAccessPoint returns 0 is saved through AppUtils, and the return
					// keeps the fail text from being shown.
					for (int i = 0; i < saveapinfos.size(); i++) {
						if (saveapinfos.get(i).getSsid() != null
								&& saveapinfos.get(i).getSsid().length() > 0)
							if (AccessPointManager.testAccessPoint(saveapinfos
									.get(i).getSsid(), activity.context) == 0) {
								AppUtils.saveAccessPoints(
										saveapinfos.get(i).getSsid(),
										saveapinfos.get(i).getPassword(),
										saveapinfos.get(i).getSecurity());
								activity.backText.setText(activity
										.getString(R.string.call_display_net_youhua));
								activity.finishDelayed(2000);
								return;
							}

					}
				}
			}
			// Reached when there is no network, no usable saved URL, or no access point that
			// tested as 0.
			activity.backText.setText(activity
					.getString(R.string.call_display_open_tishi_fail));
			activity.startActivity(new Intent(activity, ConversationDialog.class).putExtra("phoneNumber", activity.phoneNumber));
			activity.finishDelayed(2000);
			break;
		// Every other code takes the same fail path as 10012.
		default:
			activity.backText.setText(activity.getString(R.string.call_display_open_tishi_fail));
			activity.startActivity(new Intent(activity, ConversationDialog.class).putExtra("phoneNumber", activity.phoneNumber));
			activity.finishDelayed(2000);
			break;
		}
	}

}
