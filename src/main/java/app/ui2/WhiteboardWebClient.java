/*
 * Web client that mirrors page loading in the whiteboard's UI. It shows progress while a page
 * loads and shows the web view once the load finishes. Any load error or SSL error closes the
 * whiteboard.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensator.messenger.components.WhiteboardView;

public final class WhiteboardWebClient extends WebViewClient {

	public final WhiteboardView whiteboard;
	
	public WhiteboardWebClient(WhiteboardView whiteboard) {
		this.whiteboard = whiteboard;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		whiteboard.showProgress(false);
		// A finished load reveals the page and marks the whiteboard active only if it has not been
		// closed meanwhile, for example by an error callback.
		if(!whiteboard.closed) {
			whiteboard.showWebView(true);
			whiteboard.active = true;
		}
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		whiteboard.showProgress(true);
	}
	
	@Override
	public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		// Any reported resource error closes the whole whiteboard.
		WhiteboardView.close(whiteboard);
	}
	
	@Override
	public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		// The WebViewClient default cancels the SSL handler, so the load is not continued before
		// the whiteboard closes.
		super.onReceivedSslError(view, handler, error);
		WhiteboardView.close(whiteboard);
	}
}
