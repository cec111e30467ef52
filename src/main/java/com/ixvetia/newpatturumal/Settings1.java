/*
 * Shows a settings screen whose four text views act as buttons. Two of them open the Recordings
 * and Contact screens, one shares a fixed promotional message, and one opens a Facebook page in
 * whatever app handles that link.
 */
package com.ixvetia.newpatturumal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class Settings1 extends Activity {
	
	TextView open,share,contact,fb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		open=(TextView)findViewById(R.id.open);
		contact=(TextView)findViewById(R.id.contact);
		share=(TextView)findViewById(R.id.share);
		fb=(TextView)findViewById(R.id.fb);
		
		// Cleared each time this screen is created, before any button can be tapped.
		Recordings.med=false;
		
		open.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent(Settings1.this,Recordings.class);
				startActivity(in);
			}});
		share.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// ACTION_SEND with type text/plain lets the chooser list any app that accepts
				// shared text; the subject and body travel as extras.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Patturumal Radio.. Worlds No.1 Mappilappaattu Radio. Download now.\n https://play.google.com/store/apps/details?id=com.ixvetia.newpatturumal";
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Worlds first Mappila Album Radio");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				
			}});
		
		contact.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(Settings1.this,Contact.class);
				startActivity(in);
			}});
		
		fb.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "https://m.facebook.com/pages/example-page/100000000000000";
				Intent i = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW with an https URI goes to a browser or to any app registered for
				// that address.
				i.setData(Uri.parse(url));
				startActivity(i);
				
			}
		});
	}

}
