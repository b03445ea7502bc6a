/*
 * Builds swipeable pages, one per Help entry, each showing the entry's text with buttons to copy
 * it, send it to WhatsApp, share it, and toggle it in a favourites table. The first page built
 * opens a writable database through SQLitehalper and keeps it in a field that all pages share.
 * ifexist and deleteContact use that field, so they need instantiateItem to have run at least
 * once. Each listener captures its page position and reads the entry from the list when clicked.
 */
package com.app.birthday.shayari.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.birthday.shayari.R;
import com.app.birthday.shayari.database.Help;
import com.app.birthday.shayari.database.SQLitehalper;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	// Declare Variables
	Context context;

	ArrayList<Help> array;
	LayoutInflater inflater;
	int positionlist;

	SQLiteDatabase db;
	/**
	 * The insert, ifexist and deleteContact all work on this table.
	 */
	public static final String table_name2 = "favourites";
	SQLitehalper sh;

	public ViewPagerAdapter(Context context, ArrayList<Help> result,
			int positionlist) {
		this.context = context;
		this.array = result;
		this.positionlist = positionlist;

	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {


		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.viewpager_item, container,
				false);

		// The database is opened lazily on the first page and reused for every later page.
		if (db == null) {
			sh = new SQLitehalper(context);
			db = sh.getWritableDatabase();
		}

		// Locate the TextViews in viewpager_item.xml
		TextView txtrank = (TextView) itemView.findViewById(R.id.rank);
		final ImageButton fav = (ImageButton) itemView.findViewById(R.id.like12);
		ImageButton copy = (ImageButton) itemView.findViewById(R.id.btn_copy);
		ImageButton watssapp = (ImageButton) itemView.findViewById(R.id.btn_watssapp);
		ImageButton share = (ImageButton) itemView.findViewById(R.id.btn_share);

		copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData
						.newPlainText("label",
								array.get(position).getname());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(context, "Text Copy", Toast.LENGTH_SHORT).show();

			}
		});

		watssapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Targeting a package that is not installed would make startActivity throw, so the
				// check comes first; otherwise a non-cancelable dialog tells the user.
				if (appInstalledOrNot("com.whatsapp")) {
					Intent waIntent = new Intent();
					waIntent.setAction(Intent.ACTION_SEND);
					waIntent.putExtra(Intent.EXTRA_TEXT, array.get(position).getname());
					waIntent.setType("text/plain");
					waIntent.setPackage("com.whatsapp");
					context.startActivity(waIntent);					
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					 
					// set title
					alertDialogBuilder.setTitle("Info");
	 
					// set dialog message
					alertDialogBuilder
						.setMessage("App is not currently installed on your phone")
						
						.setCancelable(false)
						.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								
							}
						});
		
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
		
						// show it
						alertDialog.show();
				}
				
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, array.get(position).getname());

				context.startActivity(Intent.createChooser(sharingIntent,
						"Share via"));
			}
		});


		// The icon shows the stored state when the page is built; for example, an entry whose id 7
		// is already in favourites gets icon_like.
		if(!ifexist(array.get(position).getId()))
		{
			fav.setBackgroundResource(R.drawable.icon_unlike);
		}else {
			
			fav.setBackgroundResource(R.drawable.icon_like);
		}
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The table is checked again at click time instead of reusing the earlier result,
				// so repeated taps alternate correctly. Adding stores id, name and the fixed
				// catagory "funny"; removing deletes by id.
				if (!ifexist(array.get(position).getId())) {

					ContentValues values = new ContentValues();
					values.put("id", array.get(position).getId());
					values.put("name", array.get(position).getname());
					values.put("catagory", "funny");
					db.insert(table_name2, null, values);
					fav.setBackgroundResource(R.drawable.icon_like);
					Toast.makeText(context, "Add to Favourite list", Toast.LENGTH_SHORT).show();
				} else {
					deleteContact(array.get(position).getId());
					fav.setBackgroundResource(R.drawable.icon_unlike);
				}

			}
		});



		// Capture position and set to the TextViews
		if (context.getResources().getString(R.string.Is_Set_External_Text).equals("yes")) {
			txtrank.setText(array.get(position).getname());
			Typeface font = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(
					R.string.external_test_file_name));
			txtrank.setTypeface(font);
		} else {
			txtrank.setText(array.get(position).getname());
		}


		// The same view is added to the container and returned as the page key, which lets
		// isViewFromObject compare them with ==.
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Expects the root of viewpager_item to be a RelativeLayout; any other root type makes
		// this cast throw.
		container.removeView((RelativeLayout) object);
	}

	/**
	 * Reads every id in favourites and walks the cursor until one equals checkId, stopping at the
	 * first match, so count ends as 0 or 1. An empty table makes moveToFirst false and the result
	 * false. The cursor is closed before returning.
	 */
	public boolean ifexist(int checkId) {


		int count = 0;
		Cursor cursor = null;
		boolean returnType = false;
		String selectQuery = "SELECT id FROM favourites";
		cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				int i = cursor.getInt(0);
				if (i == checkId) {
					count++;
					break;
				}

			} while (cursor.moveToNext());
		}
		cursor.close();


		if (count != 0) {

			returnType = true;
		} else {
			returnType = false;

		}



		return returnType;
	}

	/**
	 * Removes every favourites row whose id equals no; with no such row, nothing changes.
	 */
	public void deleteContact(int no) {

		db.execSQL("DELETE FROM " + table_name2 + " WHERE id = " + no);
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * case maps to false.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
