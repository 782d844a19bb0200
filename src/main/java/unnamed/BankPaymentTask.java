/*
 * Requests a transaction number for a bank payment from the server, then launches UnionPay with
 * it. The request runs in doInBackground while a progress dialog is shown. onPostExecute dismisses
 * the dialog and either shows a failure toast or starts the payment.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;
import com.garveren.R;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class BankPaymentTask extends AsyncTask
{
	private Activity activity;
	private ProgressDialog progressDialog;

	public BankPaymentTask(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Expects the product id at index 0 and the quantity at index 1. Returns null when the URL is
	 * malformed, the response is missing, result or tn is absent, or parsing fails. Example: "7"
	 * and "2" give pay/bank?goodsid=7&nums=2, which is prefixed with the base URL with no
	 * separator added.
	 */
	protected String requestTn(String... productSkus)
	{
		String tn = null;
		String urlString = AppUtils.getPrimaryBaseUrl();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("pay/bank");
		urlBuilder.append("?goodsid=").append(productSkus[0]);
		urlBuilder.append("&nums=").append(productSkus[1]);

		URL url = null;
		try
		{
			url = new URL(urlBuilder.insert(0, urlString).toString());
			JSONObject jsonResp = HttpUtil.getJson(GarverenApplication.getInstance(), url.toString());
			if(jsonResp != null)
			{
				if(jsonResp.has("result"))
				{
					int result = jsonResp.getInt("result");
					if(jsonResp.has("tn"))
					{
						tn = jsonResp.getString("tn");
						AppLogger.log("tn-->" + tn);
					}
				}
			}
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return tn;
	}

	protected void showResult(String tn)
	{
		progressDialog.dismiss();
		if(tn == null)
		{
			Toast.makeText(activity, activity.getResources().getString(R.string.get_tn_fail), Toast.LENGTH_SHORT).show();
		}
		else
		{
			UnionPayLauncher.launchUnionPay(activity, tn, "00");
		}
	}

	@Override
	protected Object doInBackground(Object... args)
	{
		// The arguments must arrive as a String array: product id, then quantity.
		String[] productSkus = (String[])args;
		return requestTn(productSkus);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		String tn = (String)result;
		showResult(tn);
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog is built once per task and reused, and touches outside it do not cancel it.
		if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(activity);
			String text = activity.getResources().getString(R.string.dialog_loading);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(text);
		}
		progressDialog.show();
	}
}
