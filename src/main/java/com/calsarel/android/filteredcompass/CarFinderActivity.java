/*
 * Opens walking directions from the user's position to a parked car in an embedded web view.
 * onCreate sets up the window and layout. onStart reads four coordinates from the launching
 * intent's extras, builds a Google Maps URL from them and loads it. A WebViewClient shows a
 * cancelable progress dialog for each page load and closes it when the page finishes.
 */
package com.calsarel.android.filteredcompass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CarFinderActivity extends Activity
{
	/**
	 * Kept so the anonymous WebViewClient below can pass the activity as the dialog's context,
	 * because this inside that class refers to the client.
	 */
	final Activity activity = this;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);  
		setContentView(R.layout.main1);
	}


	@Override
	protected void onStart()
	{
		super.onStart();
		Bundle extras = getIntent().getExtras();
		// Bundle.getDouble yields 0.0 for a missing key.
		double userLat =  extras.getDouble("UserLat");
		double userLon =  extras.getDouble("UserLon");
		double carLat =  extras.getDouble("CarLat");
		double carLon =  extras.getDouble("CarLon");
		// The doubles are appended in their default Java text form, so a user at 1.5, 2.0 gives
		// saddr=1.5,2.0.
		String link = "https://maps.google.com/maps?"+"saddr="+userLat+","+userLon+
				"&daddr="+carLat+","+carLon+
				"&directionsmode=walking";

		try
		{
			WebView map = (WebView) findViewById(R.id.webview);

			map.getSettings().setJavaScriptEnabled(true);
			map.getSettings().setDomStorageEnabled(true);

			map.setWebViewClient(new WebViewClient(){
				ProgressDialog prDialog;
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) 
				{
					// a redirect starts the page again: one dialog at a time
					if (prDialog != null)
						prDialog.dismiss();
					prDialog = ProgressDialog.show(activity, null, getString(R.string.loading_wait));
					// The user can close the dialog with back or a touch outside it, and nothing
					// here stops the page load when that happens.
					prDialog.setCancelable(true);
					prDialog.setCanceledOnTouchOutside(true);
					super.onPageStarted(view, url, favicon);
				}
				public void onPageFinished(WebView view, String url) 
				{
					prDialog.dismiss();
					super.onPageFinished(view, url);
				}
			});

			map.loadUrl(link);
		}
		catch (Exception e) 
		{
			Log.e("Route Planner","Exception "+e.getMessage());
		}
	}

}
