/*
 * Covers the goods list and card payments. fetchGoods stores the raw response under goods_pay when
 * result is 0, getCachedGoods reads it back, parseGoodsList turns it into UpdateInfo items, and
 * openRechargePage picks a screen from an item's category. The card methods send one GET each and
 * report the integer result, or -1, through RechargeCallback on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;
import com.garveren.mak_money.RechargeMonthlyActivity;
import com.garveren.mak_money.RechargeableCardActivity;
import com.garveren.recharge.ChargingCenterActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ========================================================================================================
// RechargeHelper - Payment and recharge operations.
// Handles prepaid card recharge, monthly subscriptions, and goods/products.
// ========================================================================================================

public class RechargeHelper {

    /**
     * Holds the last notice text seen by parseGoodsList; it keeps the previous value when a
     * response has no notice.
     */
    public static String notice = "";

    public static String getCachedGoods() {
        Context ctx = GarverenApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        // Empty until fetchGoods has stored a successful response.
        return prefs.getString("goods_pay", "");
    }

    public static ArrayList parseGoodsList(String jsonData) {
        ArrayList goodsList = null;
        // Input shorter than five characters, including the empty default from getCachedGoods,
        // returns null without parsing.
        if (jsonData != null && jsonData.length() >= 5) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has("list")) {
                    JSONArray listArray = jsonObject.getJSONArray("list");
                    // goodsList stays null when list is missing or empty, so callers must handle
                    // null as well as a list.
                    if (listArray != null && listArray.length() > 0) {
                        goodsList = new ArrayList();
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject goodsObj = (JSONObject) listArray.get(i);
                            if (goodsObj != null && jsonObject.length() > 0) {
                                // UpdateInfo serves as the goods record, and its setter names
                                // differ from the JSON keys. goodsid goes to versionCode,
                                // goods_cate to level, name to url, pic to name, des to
                                // description, price to type, unit to title and sorts to flags. A
                                // missing key leaves that field at its default, and
                                // openRechargePage reads the values back through the same mapping.
                                UpdateInfo goodItem = new UpdateInfo();

                                if (goodsObj.has("goodsid")) {
                                    goodItem.setVersionCode(goodsObj.getInt("goodsid"));
                                    AppLogger.log("goodsid-->>" + goodsObj.getInt("goodsid"));
                                }

                                if (goodsObj.has("goods_cate")) {
                                    goodItem.setLevel(goodsObj.getInt("goods_cate"));
                                }
                                if (goodsObj.has("name")) {
                                    goodItem.setUrl(goodsObj.getString("name"));
                                }
                                if (goodsObj.has("pic")) {
                                    goodItem.setName(goodsObj.getString("pic"));
                                }
                                if (goodsObj.has("des")) {
                                    goodItem.setDescription(goodsObj.getString("des"));
                                }
                                if (goodsObj.has("price")) {
                                    goodItem.setType(goodsObj.getInt("price"));
                                }
                                if (goodsObj.has("unit")) {
                                    goodItem.setTitle(goodsObj.getString("unit"));
                                }
                                if (goodsObj.has("sorts")) {
                                    goodItem.setFlags(goodsObj.getInt("sorts"));
                                }
                                goodsList.add(goodItem);
                            }
                        }
                    }
                }
                // notice is read after the list, so a JSONException while parsing an item leaves
                // notice unchanged and returns the items parsed before it.
                if (jsonObject.has("notice")) {
                    notice = jsonObject.getString("notice");
                    AppLogger.log("notice-->" + notice);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return goodsList;
    }

    public static void fetchGoods(final Context context) {
        String baseUrl = AppUtils.getPrimaryBaseUrl();
        StringBuilder sb = new StringBuilder();
        sb.append("pay/getgoods");
        try {
            URL url = new URL(sb.insert(0, baseUrl).toString());
            JSONObject jsonObject = HttpUtil.getJson(context, url.toString());
            if (jsonObject != null && jsonObject.has("result")) {
                // Only result 0 saves the response; any other result leaves the cached goods as
                // they were.
                switch (jsonObject.getInt("result")) {
                    case 0:
                        // The whole response, not just its list, is stored, so parseGoodsList can
                        // also read notice from the cached copy.
                        saveGoodsPay(jsonObject.toString());
                        break;
                }
            }
            AppLogger.log("getCommoditiesHttp json-->" + jsonObject + " , url-->" + url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void openRechargePage(Context context, UpdateInfo goodInfo) {
        // The category chooses the screen. 1 opens the charging center with goods ID and
        // description, and 3 opens the card screen with no extras. 6 opens the monthly screen with
        // goods ID, price, unit and description, and any other category does nothing.
        switch (goodInfo.getLevel()) {
            case 1:
                Intent chargingIntent = new Intent(context, ChargingCenterActivity.class);
                // goods_id carries the goodsid stored through setVersionCode, and recharge_name
                // carries the des text.
                chargingIntent.putExtra("goods_id", goodInfo.getVersionCode());
                chargingIntent.putExtra("recharge_name", goodInfo.getDescription());
                context.startActivity(chargingIntent);
                break;
            case 3:
                context.startActivity(
                        new Intent(context, RechargeableCardActivity.class));
                break;
            case 6:
                Intent monthlyIntent = new Intent(context, RechargeMonthlyActivity.class);
                monthlyIntent.putExtra("goods_id", goodInfo.getVersionCode());
                monthlyIntent.putExtra("price", goodInfo.getType());
                monthlyIntent.putExtra("unit", goodInfo.getTitle());
                monthlyIntent.putExtra("recharge_name", goodInfo.getDescription());
                context.startActivity(monthlyIntent);
                break;
        }
    }

    public static void rechargeCard(Context context, String cardNumber, String password, RechargeCallback callback) {
        String baseUrl = AppUtils.getPrimaryBaseUrl();
        StringBuilder apiPath = new StringBuilder();
        apiPath.append("pay/paycard");
        // Card number and password are appended as given, without URL encoding.
        apiPath.append("?Cardno=").append(cardNumber);
        apiPath.append("&cardpwd=").append(password);
        // resultCode is -1 when no usable result arrives; otherwise it is the server's integer
        // result, passed unchanged to the callback.
        int resultCode = -1;
        try {
            URL url = new URL(apiPath.insert(0, baseUrl).toString());
            JSONObject jsonObject = HttpUtil.getJson(context, url.toString());
            if (jsonObject != null && jsonObject.has("result")) {
                resultCode = jsonObject.getInt("result");
            }
            // The URL carries the card password, so it is not logged
            AppLogger.log("sendRecharge json-->" + jsonObject);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs even after a failure, exactly once when it is not null.
        if (callback != null) callback.handleCallback(resultCode);
    }

    /**
     * Same flow as rechargeCard on the szcard path, adding goodsid and using a lowercase cardno
     * key.
     */
    public static void rechargeSzCard(Context context, String cardNumber, String password,
                                       String goodsId, RechargeCallback callback) {
        String baseUrl = AppUtils.getPrimaryBaseUrl();
        StringBuilder apiPath = new StringBuilder();
        apiPath.append("pay/szcard");
        apiPath.append("?cardno=").append(cardNumber);
        apiPath.append("&cardpwd=").append(password);
        apiPath.append("&goodsid=").append(goodsId);
        int resultCode = -1;
        try {
            URL url = new URL(apiPath.insert(0, baseUrl).toString());
            JSONObject jsonObject = HttpUtil.getJson(context, url.toString());
            if (jsonObject != null && jsonObject.has("result")) {
                resultCode = jsonObject.getInt("result");
            }
            // The URL carries the card password, so it is not logged
            AppLogger.log("ExternalRecharge json-->" + jsonObject);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) callback.handleCallback(resultCode);
    }

    /**
     * Overwrites any earlier goods list; commit writes synchronously before returning.
     */
    public static void saveGoodsPay(String jsonData) {
        Context ctx = GarverenApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("goods_pay", jsonData);
        editor.commit();
    }
}
