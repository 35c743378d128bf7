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
	final Activity activity = this;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);  
		setContentView(R.layout.main1);
	}


	@Override
	protected void onStart()
	{
		super.onStart();
		Bundle extras = getIntent().getExtras();
		double d_lat =  extras.getDouble("UserLat");
		double d_lon =  extras.getDouble("UserLon");
		double m_lat =  extras.getDouble("CarLat");
		double m_lon =  extras.getDouble("CarLon");
		String link = "https://maps.google.com/maps?"+"saddr="+d_lat+","+d_lon+
				"&daddr="+m_lat+","+m_lon+
				"&directionsmode=walking";

		try
		{
			WebView Map = (WebView) findViewById(R.id.webview);

			Map.getSettings().setJavaScriptEnabled(true);
			Map.getSettings().setDomStorageEnabled(true);

			Map.setWebViewClient(new WebViewClient(){
				ProgressDialog prDialog;
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) 
				{
					// a redirect starts the page again: one dialog at a time
					if (prDialog != null)
						prDialog.dismiss();
					prDialog = ProgressDialog.show(activity, null, getString(R.string.loading_wait));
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

			Map.loadUrl(link);
		}
		catch (Exception e) 
		{
			Log.e("Route Planner","Exception "+e.getMessage());
		}
	}

}
