/*
 * Fetches the advertisement list for the current screen width, downloads each "cbad" image into an
 * Image_adv folder under the user data directory, and records the "payad" URLs as they are.
 * Results go into AdManager's shared static state: two semicolon-joined path strings and the
 * cbAdReady and payAdReady flags. A broadcast announces completion, but only after a response
 * whose "result" is 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garveren.AppLogger;

class AdvertiseDownloadTask implements Runnable {
    private final Context context;

    AdvertiseDownloadTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void run() {
        int ret = -1;
        // Both path lists are cleared first so each run rebuilds them, while the ready flags are
        // not reset here.
        AdManager.setCbAdPath("");
        AdManager.setPayAdPath("");
        String base = AppUtils.getPrimaryBaseUrl();
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The width in pixels goes into the query, so a 1080-wide display requests base +
        // "sys/getad?resolution=1080".
        int screenWidth = display.getWidth();
        StringBuffer bStr = new StringBuffer(base + "sys/getad");
        bStr.append("?resolution=" + screenWidth);

        try {
            AppLogger.log("bStr.toString()->" + bStr.toString());
            String url = new String(bStr.toString());
            JSONObject result = HttpUtil.getJson(context, url);
            // ret stays -1 when the response is null or has no "result" key, so anything but an
            // explicit 0 skips all processing and the broadcast.
            if (result != null && result.has("result"))
                ret = result.getInt("result");
            if (ret == 0) {
                String payAdPath = "";
                String cbAdPath = "";
                String url_cb = "";
                String name_cb = "";
                String savePath_cb = "";
                String path = UserStore.getDataDirectory();
                String PicPath = path + "/Image_adv"; // 想要生成的广告文件夹
                int result_cb = -1;
                boolean adCreate = true;
                File cacheDir = new File(PicPath);
                // mkdir creates only the last folder level, so the data directory itself must
                // already exist.
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                if (result.has("cbad")) {
                    JSONArray cbArray = result.getJSONArray("cbad");
                    // With an empty "cbad" array, cbAdReady keeps its earlier value. Only a
                    // missing key sets it to false.
                    if (cbArray != null && cbArray.length() > 0) {
                        for (int i = 0; i < cbArray.length(); i++) {
                            AppLogger.log("cbad--->" + cbArray.get(i));
                            url_cb = cbArray.get(i).toString().trim();
                            name_cb = url_cb.substring(url_cb.lastIndexOf("/"));
                            cbAdPath = AdManager.getCbAdPath();
                            savePath_cb = PicPath + "/" + name_cb;
                            // The accumulated string is searched as plain text, so a path already
                            // listed in this run is appended again without a second download.
                            if (!cbAdPath.contains(savePath_cb)) {
                                result_cb = AdManager.downloadFile(url_cb, savePath_cb);
                                AppLogger.log("name_cb的名字是" + name_cb);
                                AppLogger.log("savePath_cb的名字是" + savePath_cb);
                                // downloadFile must return a positive value for the path to be
                                // recorded; any other value leaves the list unchanged.
                                if (result_cb > 0) {
                                    // Entries are stored with a leading separator, so two
                                    // downloads give ";<p1>;<p2>".
                                    cbAdPath += ";" + savePath_cb;
                                    AdManager.setCbAdPath(cbAdPath);
                                }
                                // True once a download of this run has succeeded.
                                AdManager.cbAdReady = cbAdPath.length() > 0;
                            } else {
                                AdManager.setCbAdPath(cbAdPath + ";"
                                        + savePath_cb);
                            }
                        }
                    }
                } else {
                    adCreate = false;
                    AdManager.cbAdReady = adCreate;
                }

                // Pay ads are not downloaded: their URLs are appended to the pay path list, and
                // entries of five characters or fewer are skipped.
                if (result.has("payad")) {
                    JSONArray payArray = result.getJSONArray("payad");
                    if (payArray != null && payArray.length() > 0) {
                        for (int i = 0; i < payArray.length(); i++) {
                            AppLogger.log("payad--->" + payArray.get(i));
                            String url_pay = payArray.get(i).toString().trim();
                            if (url_pay != null && url_pay.length() > 5) {
                                payAdPath = AdManager.getPayAdPath();
                                payAdPath += ";" + url_pay;
                                AdManager.setPayAdPath(payAdPath);
                            }
                        }
                    }
                    // payAdReady becomes true whenever the key is present, even if its array is
                    // empty or every entry was skipped.
                    adCreate = true;
                } else {
                    adCreate = false;
                }
                AdManager.payAdReady = adCreate;
                // Sent after both lists are built, so a receiver that reads AdManager sees this
                // run's final paths and flags.
                Intent broadIntent = new Intent("com.garveren.download_pay");
                context.sendBroadcast(broadIntent);
            }
            AppLogger.log("getAdvertiseHttp json-->" + result + " , url-->"
                    + url.toString() + "result=" + ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
