/*
 * Wires two social buttons in an activity's current layout to open fixed web pages through view
 * intents. The constructor looks both buttons up in the activity and registers this object as
 * their click listener, so the activity must already have a content view containing them.
 */
package com.velnorix.promotion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.papaya.social.R;

public class Promotion implements View.OnClickListener {
	ImageView fbbutton = null;
	ImageView twitterbutton = null;
	Activity activity = null;

	public static void goToFb(Activity activity){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://fb.example/studiofacebook"));
		activity.startActivity(intent);
	}

	public static void goToTwitter(Activity activity){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/studiotwitter"));
		activity.startActivity(intent);
	}

	public Promotion(Activity activity) {
		constructFeatured(activity);
	}

	public void constructFeatured(Activity activity) {
		this.activity = activity;

		twitterbutton = (ImageView) activity.findViewById(R.id.twitterbutton);
		twitterbutton.setOnClickListener(this);
		fbbutton = (ImageView) activity.findViewById(R.id.fbbutton);
		fbbutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id to the matching static opener; other ids do nothing.
		switch (view.getId()) {
		case R.id.fbbutton:
			goToFb(activity);
			break;
		case R.id.twitterbutton:
			goToTwitter(activity);
			break;
		default:
			break;
		}
	}
}
