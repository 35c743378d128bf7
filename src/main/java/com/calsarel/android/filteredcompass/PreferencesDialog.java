package com.calsarel.android.filteredcompass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Collects two text values and hands them to ReadyListener when OK is pressed.
 */
public class PreferencesDialog extends Dialog {

	public interface ReadyListener {
		void ready(String user, String car);
	}

	EditText et00;

	EditText et01;

	private ReadyListener readyListener;

	public PreferencesDialog(Context context, String car,
			ReadyListener readyListener) {
		super(context);
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_preferences);

		setTitle(R.string.menu_type_indicator);

		Button buttonOK = (Button) findViewById(R.id.button_dp_00);
		buttonOK.setOnClickListener(new OKListener());

		// These fields are set only in onCreate, and the OK click reads them.
		et00 = (EditText) findViewById(R.id.edittext_dp_00);

		et01 = (EditText) findViewById(R.id.edittext_dp_01);
	}

	private class OKListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// et00 is passed as user and et01 as car. The listener runs before the dialog is
			// dismissed.
			readyListener.ready(String.valueOf(et00.getText()),
					String.valueOf(et01.getText()));
			PreferencesDialog.this.dismiss();
		}
	}
}
