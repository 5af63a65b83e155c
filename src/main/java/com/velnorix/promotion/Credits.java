/*
 * Replaces the promotion dialog's game list with three informational rows and a new title, reusing
 * the base dialog, adapter and click handling unchanged.
 */
package com.velnorix.promotion;

import android.app.Activity;

import com.papaya.social.R;

import java.util.ArrayList;

public class Credits extends MoreGames {

	public Credits(Activity activity) {
		super(activity);
	}

	@Override
	public void createItems() {
		// Runs inside the base constructor after the default title is set and before the adapter
		// is built, so this title and list take effect.
		dialog.setTitle("Credits");
		items = new ArrayList<ItemData>();
		items.add(new ItemData("JBlocks",
				"<b>Version 1.0</b><br>"
						+ "Extremely addicting game where you need to remove blocks.",
				"",
				R.drawable.icon));
		items.add(new ItemData("Authors",
				"<b>Alex</b>, <b>Sam</b> and <b>Robin</b><br>"
						+ "<br>Copyright \u00a9 2009 - 2011 Examplesoft, Example Studio. All rights reserved.",
				"",
				R.drawable.authors));
		items.add(new ItemData("Update History",
				"If you like this game please add a favorable rating and "
						+ "comment on Android Market. It will encourage us to update JBlocks on regular basis. Thank you!",
				"",
				R.drawable.love));
	}
}
