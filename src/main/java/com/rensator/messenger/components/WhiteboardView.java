/*
 * Container that inflates a layout holding a WebView and a ProgressCircle, shows the whiteboard
 * page in the WebView and records whether the session is active or closed. The constructor
 * inflates the layout, enables JavaScript, attaches a WhiteboardWebClient given this view, hides
 * the WebView and sets the progress circle spinning. showProgress and showWebView switch the two
 * children on and off. The static close hides everything, marks the view closed and, when a
 * callback is set, shows a toast and finishes the Activity that the callback is.
 */
package com.rensator.messenger.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.messenger.WhiteboardActivity;

import app.chat.util2.ChatHelper;

import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.DimenIds;

import app.ui2.WhiteboardWebClient;

import app.whiteboard.WhiteboardCallback;

public class WhiteboardView extends RelativeLayout {
    public static final int DEFAULT_STATE = 0;

    public ChatManager2 manager;

    public String url;
    public WhiteboardCallback callback;
    public long startTime = -1;
    public long chatId = -1L;
    public boolean active = false;
    public boolean closed = false;

    public ProgressCircle progressCircle;
    public WebView webView;

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(webView != null) {
            return;
        }

        this.manager = ChatManager2.getInstance(context);

        LayoutInflater _layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater nothing is inflated and webView and progressCircle stay null, which
        // showProgress and showWebView check for.
        if(_layoutInflater != null) {
            _layoutInflater.inflate(LayoutResources.whiteboard_view, this);
            webView = (WebView) findViewById(ResourceIds.whiteboard_web_view);
            final WebSettings webSettings = webView.getSettings();
            if(webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
            }
            // The client receives this view so page events can reach it.
            webView.setWebViewClient(new WhiteboardWebClient(this));
            // The page starts hidden; showWebView(true) reveals it.
            showWebView(false);

            progressCircle = (ProgressCircle) findViewById(ResourceIds.whiteboard_progress_circle);
            // The circle's size is capped at the progress-panel dimension.
            progressCircle.setMaximumSize(getResources().getDimensionPixelSize(DimenIds.progress_panel_progress_size));
            progressCircle.setDrawOffColor(false);
            progressCircle.setIndeterminate(true);
        }
    }

    public void setCallback(WhiteboardCallback callback) {
        this.callback = callback;
    }

    /**
     * close resets both flags, active to false and closed to true.
     */
    public static void close(WhiteboardView whiteboardView) {
        whiteboardView.showWebView(false);
        whiteboardView.setVisibility(View.GONE);
        whiteboardView.active = false;
        whiteboardView.closed = true;

        if(whiteboardView.callback != null) {
            // The cast requires the callback to be a WhiteboardActivity.
            Activity activity = (WhiteboardActivity) whiteboardView.callback;
            ChatHelper.showToast(activity, R.string.whiteboard_closed);
            activity.finish();
        }
    }

    public final void showProgress(boolean show) {
        if(progressCircle == null) return;

        if(show) {
            progressCircle.setVisibility(VISIBLE);
            // Indeterminate mode is set again each time the circle is shown.
            progressCircle.setIndeterminate(true);
        } else {
            progressCircle.setVisibility(GONE);
        }
    }

    public final void showWebView(boolean show) {
        if(webView == null) return;

        if(show) {
            webView.setVisibility(VISIBLE);
        } else {
            webView.setVisibility(GONE);
        }
    }
}
