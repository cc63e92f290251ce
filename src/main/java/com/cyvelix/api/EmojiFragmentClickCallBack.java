/*
 * Told when an emoji is picked or the backspace is tapped.
 */
package com.cyvelix.api;

import android.view.View;

import com.zaldarix.emojicon.emoji.Emojicon;

public interface EmojiFragmentClickCallBack {
	void onEmojiconClicked(Emojicon emojicon);

	void onEmojiconBackspaceClicked(View view);
}
