/*
 * Builds and caches the list of access-point entries the app can use. requestAccessPoints fetches
 * a JSON reply, and when its result is 0 the whole reply text is saved to shared preferences.
 * getAccessPoints later reads that text back, runs it through parseAccessPoints and puts the
 * AppUtils-supplied entry in front; when nothing usable is stored it falls back to two built-in
 * entries. testAccessPoint separately probes one host and reports its numeric result. All methods
 * are static and share state only through the "access_point_url" preference.
 */
package com.garveren.accesspoint;

import android.content.Context;
import android.content.SharedPreferences;

import com.garveren.GarverenApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.HttpUtil;

public class AccessPointManager
{
    /**
     * Returns -1 for a null or empty location, for no reply, for a reply without "result", or when
     * "result" is not an int (the optInt default); otherwise it returns the server's value.
     */
    public static int testAccessPoint(String location, Context context)
    {
        if (location == null || location.length() < 1)
        {
            return -1;
        }
        int result = -1;
        String url = "http://" + location + "/test/ap";
        JSONObject json = HttpUtil.getJson(context, url);
        if (json != null && json.has("result"))
        {
            result = json.optInt("result", -1);
        } 
        return result;
    }
    /**
     * Builds the list in order: first the AppUtils entry, then the parsed saved entries; with no
     * saved text, or no parsed entries, the two built-in entries are appended instead.
     */
    public static ArrayList getAccessPoints()
    {
        // The saved value is "" when nothing was stored, which fails the length > 5 check, so a
        // first run gets only the built-in pair.
        String savedAccessPointUrl = getSavedAccessPointUrl();
        ArrayList result = new ArrayList();
        
        if (savedAccessPointUrl != null && savedAccessPointUrl.length() > 5)
        {
            // If parsing then yields nothing, this entry stays in the result and the built-in pair
            // is appended after it.
            if (AppUtils.getAccessPointAc() != null && AppUtils.getAccessPointAc().length() > 1)
            {
                AccessPointInfo api = new AccessPointInfo();
                api.setSsid(AppUtils.getAccessPointAc());
                api.setPassword(AppUtils.getAccessPointM());
                api.setSecurity(AppUtils.getAccessPointWap());
                result.add(api);
            }
            ArrayList apList = parseAccessPoints(savedAccessPointUrl);
            
            if (apList != null && apList.size() > 0)
            {
                result.addAll(apList);
                return result;
            }
        }
        // built-in fallback access points
        AccessPointInfo api = new AccessPointInfo();
        api.setSsid("ac1.service.example");
        api.setPassword("m1.service.example");
        api.setSecurity("wap1.service.example");
        result.add(api);
        AccessPointInfo api2 = new AccessPointInfo();
        api2.setSsid("ac2.service.example");
        api2.setPassword("m2.service.example");
        api2.setSecurity("wap2.service.example");
        result.add(api2);
        return result;
    }
    /**
     * Returns null when json is null or shorter than 5 chars, otherwise a list that may be empty.
     * The input is the full stored reply; its "url" value is read as text and parsed again as an
     * array. A JSONException ends parsing, and the entries added so far are returned.
     */
    public static ArrayList parseAccessPoints(String json)
    {
        ArrayList result = null;
        if (json != null && json.length() >= 5)
        {
            result = new ArrayList();
            try
            {
                JSONObject acJson = new JSONObject(json);
                JSONArray apArray = new JSONArray(acJson.getString("url"));
                if (apArray != null && apArray.length() > 0)
                {
                    for (int i = 0; i < apArray.length(); i++)
                    {
                        JSONObject apJson = (JSONObject) apArray.get(i);
                        // Empty objects are skipped; an object without a usable "ac" is still
                        // added with only its other fields set.
                        if (apJson != null && apJson.length() > 0)
                        {
                            AccessPointInfo api = new AccessPointInfo();
                            if (apJson.has("ac"))
                            {
                                String ac = apJson.getString("ac");
                                if (ac != null && ac.length() > 0)
                                {
                                    // entries already covered by the primary base url are skipped
                                    if (AppUtils.getPrimaryBaseUrl().contains(ac))
                                    {
                                        continue;
                                    }
                                    else
                                    {
                                        api.setSsid(ac);
                                    }
                                }
                            }
                            if (apJson.has("m"))
                            {
                                String m = apJson.getString("m");
                                if (m != null && m.length() > 0)
                                {
                                    api.setPassword(m);
                                }
                            }
                            if (apJson.has("wap"))
                            {
                                String wap = apJson.getString("wap");
                                if (wap != null && wap.length() > 0)
                                {
                                    api.setSecurity(wap);
                                }
                            }
                            result.add(api);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        } 
        return result;
    }
    public static void requestAccessPoints(AccessPointActivity activity)
    {
        StringBuffer url = new StringBuffer("http://res.service.example/api/getap");
        
        
        url.append("?bid=").append("37");
     
        JSONObject jsonResult = HttpUtil.getJson(activity, url.toString());
        int result;
        // A reply without "result" gets the same code as an unreadable one.
        if (jsonResult != null && jsonResult.has("result"))
        {
            try
            {
                result = jsonResult.getInt("result");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                result = 1099;
            }
            // Only a zero result that has a "url" field overwrites the stored value; on any other
            // outcome the previously cached list stays in use.
            if (result == 0 && jsonResult.has("url"))
            {
                saveAccessPointUrl(jsonResult.toString());
            }
        }
        else
        {
            // 1099: no usable response
            result = 1099;
        }
        // The callback gets 0, the server's own code, or 1099.
        if (activity != null)
        {
            activity.onLoginResult(result);
        }
    }
    public static String getSavedAccessPointUrl()
    {
        // Falls back to "", so callers never get null from this method.
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getString("access_point_url", "");
    }
    public static  void saveAccessPointUrl(String url)
    {
        SharedPreferences myPreferences = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = myPreferences.edit();
        edit.putString("access_point_url", url);
        // commit() writes synchronously, so a getSavedAccessPointUrl call made right after sees
        // the new value.
        edit.commit();
    }
}
