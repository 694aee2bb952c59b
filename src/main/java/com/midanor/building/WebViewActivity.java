/*
 * Shows one web page, or one HTML string, in a WebView with JavaScript, database and DOM storage
 * turned on and all cookies accepted. The launching intent gives the URL as its data, optional
 * HTML as EXTRA_HTML_TEXT, and an optional EXTRA_TITLE. PageWebViewClient shows the progress bar
 * while a page loads and hides it on finish or error. It also intercepts close: and intent: links.
 * Back steps through the page history before leaving, and onDestroy detaches the callbacks before
 * destroying the WebView.
 */
package com.midanor.building;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.midanor.building.BaseBuildingActivity;
import app.support.ActivityUtils;
import app.support.Logger;

import com.align.android.R;

public class WebViewActivity extends BaseBuildingActivity {

	private ProgressBar progressBar;
	private WebView webView;

	/**
	 * Only the URL is used. The content disposition, MIME type, user agent and length are ignored.
	 */
	private void openDownload(String url, String contentDisposition, String mimetype, String userAgent, long contentLength) {
		ActivityUtils.openFile(this, Uri.parse(url));
	}

	/**
	 * An inner class, so it can reach the activity's progressBar and finish.
	 */
	private class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			progressBar.setVisibility(View.GONE);
			super.onReceivedError(view, request, error);
		}
		
		/**
		 * After hiding the bar, it defers to the default handler, which cancels the load.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			progressBar.setVisibility(View.GONE);
			super.onReceivedSslError(view, handler, error);
		}
		
		/**
		 * Returning true stops the WebView from loading the URL. Returning false lets it load the
		 * URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String uri = request.getUrl().toString();
			String scheme = request.getUrl().getScheme();
			// A close: link ends the activity instead of navigating.
			if ("close".equals(scheme)) {
				finish();
				return true;
			}

			if ("intent".equals(scheme)) {
				try {
					Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);

					if (intent != null) {
						// Adding BROWSABLE and clearing both the component and the selector means
						// the link cannot name a target class. Android must resolve a receiver
						// from the intent's action, data and categories.
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						ActivityUtils.startWebActivity(WebViewActivity.this, intent);
						return true;
					}
				} catch (Exception e) {
					// After a parse failure, control falls through to false, so the WebView tries
					// to load the raw URL.
					Logger.e(this, e, "Failed to parse intent:// url: %s", uri);
				}
			}
			
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}

		setContentView(R.layout.activity_web_view);

		progressBar = findViewById(R.id.progressBar);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

		webView = findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);

		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// The page title is applied only while the activity title is empty, so a non-empty
				// title already set is kept.
				if (TextUtils.isEmpty(getTitle())) {
					setTitle(view.getTitle());
				}
			}
		});
		webView.setDownloadListener(this::openDownload);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);

		Intent intent = getIntent();
		String title =  intent.getStringExtra(Intent.EXTRA_TITLE);
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}

		String html = intent.getStringExtra(Intent.EXTRA_HTML_TEXT);
		Uri data = intent.getData();

		// With no HTML, the data URL is loaded. Otherwise the HTML is rendered with that URL as
		// its base for relative links and origin. Both branches need the intent data to be set.
		if (TextUtils.isEmpty(html)) {
			webView.loadUrl(data.toString());
		} else {
			webView.loadDataWithBaseURL(data.toString(), html, "text/html", "UTF-8", null);
		}
	}

	@Override
	protected void onDestroy() {
		// Null if onCreate returned early. Callbacks are detached before destroy, so none fire on
		// a dead activity.
		if (webView != null) {
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.setDownloadListener(null);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home button leaves at once, unlike back, which walks the WebView history
		// first.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
