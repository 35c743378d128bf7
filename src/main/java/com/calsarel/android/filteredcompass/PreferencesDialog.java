package com.calsarel.android.filteredcompass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Collects the filter weight and the gyro scale, in percent, and hands them to ReadyListener when
 * OK is pressed.
 */
public class PreferencesDialog extends Dialog {

	public interface ReadyListener {
		void ready(String weightText, String scaleText);
	}

	EditText weightField;

	EditText scaleField;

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
		weightField = (EditText) findViewById(R.id.edittext_dp_00);

		scaleField = (EditText) findViewById(R.id.edittext_dp_01);
	}

	private class OKListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// The listener runs before the dialog is dismissed.
			readyListener.ready(String.valueOf(weightField.getText()),
					String.valueOf(scaleField.getText()));
			PreferencesDialog.this.dismiss();
		}
	}
}
