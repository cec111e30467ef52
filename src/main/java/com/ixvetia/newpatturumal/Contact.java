/*
 * Activity that only inflates the contact layout when created; it keeps no state.
 */
package com.ixvetia.newpatturumal;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the station's contact details.
 */
public class Contact extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
	}

}
