/*
 * Shows one page of Emojicon as centred TextViews, reusing the view the grid passes back.
 */
package com.zaldarix.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldarix.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * The cells of one emoji page: each emoji as text, a cell with an icon (delete) on that icon.
 */
public class BaseEmojiAdapter extends BaseAdapter {
	private Context context;
	private List<Emojicon> emojicons;

	public BaseEmojiAdapter(Context context, List<Emojicon> emojicons) {
		this.context = context;
		this.emojicons = emojicons;
	}

	@Override
	public int getCount() {
		return emojicons.size();
	}

	@Override
	public Emojicon getItem(int position) {
		return emojicons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
		Emojicon emojicon = getItem(position);
		textView.setGravity(Gravity.CENTER);
		textView.setText(emojicon.getEmoji());
		// An icon of 0 marks a plain emoji, drawn at size 24 with no background; a non-zero icon
		// gets size 10 text over that drawable.
		if (emojicon.getIcon() != 0) {
			textView.setTextSize(10);
			textView.setBackgroundResource(emojicon.getIcon());
		} else {
			textView.setTextSize(24);
			// Clearing the background matters because a reused view may still carry a previous
			// cell's icon.
			textView.setBackgroundResource(0);
		}
		return textView;
	}
}
