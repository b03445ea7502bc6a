/*
 * Supplies one text row per Help entry to a list view, showing each entry's name. The constructor
 * keeps the list and obtains the inflater, and getView builds each row from them, applying a font
 * from assets when a string resource switches it on.
 */
package com.app.birthday.shayari.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.birthday.shayari.R;
import com.app.birthday.shayari.database.Help;

import java.util.ArrayList;

public class StoryAdapter extends BaseAdapter {

	Context context;
	ArrayList<Help> getdata;
	private LayoutInflater inflater = null;

	public StoryAdapter(Context mainActivity,
			ArrayList<Help> data) {
		context = mainActivity;
		getdata = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return getdata.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the Help object, so a caller needing the entry must look
		// it up in the list by position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {

		TextView name;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = new Holder();
		View rowView;

		// A fresh row is inflated on each call and convertView is not consulted.
		rowView = inflater.inflate(R.layout.row, null);

		holder.name = (TextView) rowView.findViewById(R.id.textView1);
		// The asset font is applied only when the Is_Set_External_Text resource equals exactly
		// "yes"; both branches show the same name.
		if (context.getResources().getString(R.string.Is_Set_External_Text).equals("yes")) {
			holder.name.setText(getdata.get(position).getname());
			Typeface font = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(
					R.string.external_test_file_name));
			holder.name.setTypeface(font);
		} else {
			holder.name.setText(getdata.get(position).getname());
		}

		return rowView;
	}

}
