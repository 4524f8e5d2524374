/*
 * Shows a chat's whiteboard inside a WhiteboardView. onCreate resolves the chat id from the extras
 * through DatabaseCache and closes the screen unless the chat is a whiteboard chat. It then either
 * starts a background load or restores the web view, URL and loaded flag from saved state. The
 * activity and its view share the view's active, chatId and url fields, which onSaveInstanceState
 * writes back out. onDestroy blanks the web view.
 */
package com.rensator.messenger;

import app.clicks.ActionClickListener;

import android.os.BaseBundle;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.android.library.R;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.WhiteboardView;

import config.ThemeColor;

import app.ui.BaseActivity;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import app.chat.settings.TaskRunnable;

import app.whiteboard.WhiteboardCallback;

import app.store.DatabaseCache;

import helpers.StringUtils;

public class WhiteboardActivity extends BaseActivity implements WhiteboardCallback {

	public WhiteboardView whiteboardView;

	public long chatId;

	public Chat chat;

	@Override
	public final int getLayoutId() {
		return ThemeColors.colorOf(ThemeColor.MAIN);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_whiteboard);

		BaseBundle extrasBundle = getExtrasBundle();
		// -1 means no chat id was passed; the database lookup is then skipped, chat stays null and
		// the screen closes.
		chatId = extrasBundle.getLong(getResources().getString(StringResources.key_chat_id), -1L);

		RelativeLayout whiteboardLayout = findViewById(ResourceIds.whiteboard_activity_layout);
		ImageView whiteBack = whiteboardLayout.findViewById(ResourceIds.whiteboard_back_button);
		ThemeColors.setColorBackground(whiteBack, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
		whiteBack.setOnClickListener(new ActionClickListener(13, this));
		CustomTextView whiteLabel = whiteboardLayout.findViewById(ResourceIds.whiteboard_activity_label);
		whiteLabel.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

		whiteboardView = whiteboardLayout.findViewById(ResourceIds.whiteboard_whiteboard_view);
		whiteboardView.setCallback(this);

		if(chatId != -1L) {
			chat = DatabaseCache.getInstance().getChat(chatId);
		}
		
		if(chat == null || !chat.isWhiteboard()) {
			finish();
			return;
		}
		// The title reads as the whiteboard label, then ": ", then the chat subject.
		whiteLabel.setText(StringUtils.createBuilder(getResources().getString(R.string.whiteboard_label),
				": ").append(chat.getSubject()).toString());

		if(savedInstanceState == null) {
			if(chat != null) {
				// Only load when not already showing this chat's whiteboard
				if(whiteboardView.webView != null
						&& (!whiteboardView.active || whiteboardView.chatId != chat.getId())) {
					// The view is marked not loaded and tagged with this chat's id before the
					// worker thread starts task 26 for it.
					whiteboardView.active = false;
					whiteboardView.chatId = chat.getId();
					new Thread(new TaskRunnable(26, whiteboardView, chat)).start();
				}
			}
		} else {
			WebView whiteboardWebView = whiteboardView.webView;
			if(whiteboardWebView != null) {
				whiteboardWebView.restoreState(savedInstanceState);
			}
			whiteboardView.url = savedInstanceState.getString(
					whiteboardView.getResources().getString(StringResources.key_web_url));
			// The loaded flag comes back under key_loaded, the key onSaveInstanceState writes it
			// with, and defaults to false when missing.
			whiteboardView.active = savedInstanceState.getBoolean(
					whiteboardView.getResources().getString(StringResources.key_loaded));
			// Only a view that had finished loading is switched from spinner to web view here.
			if(whiteboardView.active) {
				whiteboardView.showProgress(false);
				whiteboardView.showWebView(true);
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(whiteboardView != null && whiteboardView.webView != null) {
			// Loading about:blank replaces the current whiteboard page in the web view as the
			// activity goes away.
			whiteboardView.webView.loadUrl("about:blank");
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The chat id is saved even when it is -1.
		outState.putLong(getResources().getString(StringResources.key_chat_id), chatId);
		if(whiteboardView != null) {
			WebView whiteboardWebView = whiteboardView.webView;
			if(whiteboardWebView != null) {
				whiteboardWebView.saveState(outState);
			}
			if(whiteboardView.url != null) {
				outState.putString(whiteboardView.getResources().getString(StringResources.key_web_url),
						whiteboardView.url);
			}
			outState.putBoolean(whiteboardView.getResources().getString(StringResources.key_loaded),
					whiteboardView.active);
		}
	}
}
