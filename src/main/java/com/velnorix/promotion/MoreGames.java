/*
 * Builds a dialog listing promoted games, where each row shows an icon and HTML title and
 * description and opens the row's link when any of those three views is tapped. The constructor
 * creates the dialog, calls the overridable createItems to fill the shared items list, then binds
 * that list to the ListView through the inner adapter. The adapter tags each row view with its
 * position so the outer onClick can look the item back up. Nothing appears until show() is called.
 */
package com.velnorix.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.papaya.social.R;

import java.util.ArrayList;

public class MoreGames implements View.OnClickListener {
	Activity activity = null;
	Dialog dialog = null;
	ListView list = null;
	EfficientAdapter adapter = null;
	/**
	 * Holds this instance so the inner adapter can attach the outer onClick to every row view it
	 * inflates.
	 */
	View.OnClickListener onClickListener = null;
	/**
	 * Filled by createItems and shared by reference with the adapter, so a position tag indexes
	 * both.
	 */
	ArrayList<ItemData> items = null;

	/**
	 * Hands the link to the system as a view intent started from the owning activity, letting
	 * whichever app handles the URI scheme open it.
	 */
	public void goToProduct(String link) {
		if (link != "") {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			activity.startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		// The tag is the row position written in getView and reset on every bind, so recycled
		// views point at the row currently shown.
		int position = (Integer) view.getTag();
		ItemData item = items.get(position);
		// Image, title and description all lead to the same link; any other id is ignored.
		switch (view.getId()) {
		case R.id.lviImage:
			goToProduct(item.link);
			break;
		case R.id.lviTitle:
			goToProduct(item.link);
			break;
		case R.id.lviDescription:
			goToProduct(item.link);
			break;
		default:
			break;
		}
	}

	public MoreGames(Activity activity) {
		this.activity = activity;
		onClickListener = this;

		dialog = new Dialog(activity);
		dialog.setContentView(R.layout.moregamesdialog);
		dialog.setTitle("More Games");

		// Must run before the adapter is built, because the adapter keeps the list reference it
		// receives. Subclass overrides run here, before their own constructor bodies.
		createItems();

		list = (ListView) dialog.findViewById(R.id.list);
		adapter = new EfficientAdapter(activity.getApplicationContext(), items);
		list.setAdapter(adapter);
	}

	public void createItems() {
		items = new ArrayList<ItemData>();
		items.add(new ItemData(
				"GlowPuzzle",
				"extremely addicting connect-the-dots brainteaser",
				"market://search?q=pname:com.velnorix.glowpuzzle",
				R.drawable.icongp));
		items.add(new ItemData(
				"GlowPuzzle Independence Day",
				"an idition of the extremely addicting game, devoted to the Independence Day USA!",
				"market://search?q=pname:com.velnorix.glowpuzzle.independentday",
				R.drawable.icongpid));
		items.add(new ItemData("JBlocks",
				"awesome match-3 casual game",
				"market://search?q=pname:com.velnorix.blocks",
				R.drawable.iconblocks));
		items.add(new ItemData("Memory :)",
				"the best way to improve your memory",
				"market://search?q=pname:com.velnorix.smilesmemo",
				R.drawable.iconmem));
		items.add(new ItemData("BrainBlackout",
				"awesome connect-the-dots memory trainer",
				"market://search?q=pname:com.velnorix.blackout",
				R.drawable.iconbb));
		items.add(new ItemData("GlowSmiles 2",
				"new wave of the awesome game",
				"market://search?q=GlowSmiles+2",
				R.drawable.icongs2));
		items.add(new ItemData("WordPuzzle",
				"wordsearch and connect-the-dots puzzler",
				"market://search?q=WordPuzzle",
				R.drawable.iconwp));
		items.add(new ItemData("MineSweeper",
				"classic minesweeper game with awesome graphics",
				"market://search?q=pname:com.velnorix.minesweeper",
				R.drawable.iconmsw));
		items.add(new ItemData("GlowSmiles",
				"make smiles happy and have a fun!",
				"market://search?q=pname:com.velnorix.colorballs",
				R.drawable.icongs));
		items.add(new ItemData("WordPuzzle Cities",
				"wordsearch and connect-the-dots puzzler, cities edition",
				"market://search?q=WordPuzzle+Cities",
				R.drawable.iconwpc));
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Recycles row views with a view holder, so lookups and listener wiring happen only when a row
	 * is first inflated.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<ItemData> mItems;

		public EfficientAdapter(Context context, ArrayList<ItemData> items) {
			mInflater = LayoutInflater.from(context);
			mItems = items;
		}

		public int getCount() {
			return mItems.size();
		}

		public ItemData getItem(int position) {
			return mItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.moregames_listviewitem, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.lviTitle);
				holder.description = (TextView) convertView
						.findViewById(R.id.lviDescription);
				holder.image = (ImageView) convertView
						.findViewById(R.id.lviImage);

				// Listeners are set once per inflated row; the position they act on comes from the
				// tags updated below.
				holder.title.setOnClickListener(onClickListener);
				holder.description.setOnClickListener(onClickListener);
				holder.image.setOnClickListener(onClickListener);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rebound on every call because a recycled view may have shown a different position
			// before.
			holder.image.setTag(position);
			holder.title.setTag(position);
			holder.description.setTag(position);

			ItemData item = mItems.get(position);
			holder.title.setText(Html.fromHtml(item.title));
			holder.description.setText(Html.fromHtml(item.description));
			// An imageId of -1 leaves the image view untouched.
			if (item.imageId != -1)
				holder.image.setImageDrawable(activity.getResources()
						.getDrawable(item.imageId));
			// Lets links embedded in the HTML description be followed when tapped.
			holder.description.setMovementMethod(LinkMovementMethod
					.getInstance());

			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView description;
			ImageView image;
		}
	}

	/**
	 * Row record whose title and description are HTML, rendered with Html.fromHtml.
	 */
	public class ItemData {
		String title;
		String description;
		String link;
		int imageId;

		public ItemData(String title, String description, String link,
				int imageId) {
			this.title = title;
			this.description = description;
			this.link = link;
			this.imageId = imageId;
		}
	}
}
