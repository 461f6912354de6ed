/*
 * Shows a web page or a PDF inside the app, with the page address and options taken from the
 * launching Intent's extras. onCreate reads the extras, rewrites the address in a fixed order
 * (contact-page tablet flag, then company_code, then the PDF viewer wrap), configures the WebView
 * and loads it. PageClient shows the message view when the main page fails, cancels loads with
 * certificate errors, and sends most clicked links to outside apps. In orderPDF mode, a toolbar
 * icon downloads the PDF, and JsInterface lets page script open the enquiry screen.
 */
package com.evravan.jewelflowpro.feature_other;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import api.ApiConfig;
import app.base.BaseActivity;
import app.cache.DispatchHolder;
import app.config2.ThemeConfig;
import pdf.PdfDownloadListener;
import pdf.PdfDownloader;
import theme.ThemeColors;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.ViewUtils;

public class WebViewActivity extends BaseActivity {
	public static final int DEFAULT_CODE = 0;
	public WebView webView;
	public String title = "", url = "", pdfUrl = "";
	public String mode, voucherNo;
	public TextView messageView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");

		url = intent.getStringExtra("url");
		if (url == null) {
			url = "";
		}
		mode = intent.getStringExtra("mode");
		voucherNo = intent.getStringExtra("voucher_no");

		ToolbarHelper toolbar = new ToolbarHelper();
		toolbar.setup(WebViewActivity.this, null, title);

		// This reads the raw extra again, so pdfUrl never gets the company_code added below and
		// may be null.
		pdfUrl = intent.getStringExtra("url");


		if (mode != null && mode.equalsIgnoreCase("orderPDF")) {
			toolbar.actionIcon.setVisibility(View.VISIBLE);
			toolbar.actionIcon.setImageDrawable(getResources().getDrawable(R.drawable.pdf_drawable));
			toolbar.actionIcon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
			toolbar.actionIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					String pdfLink = pdfUrl;
					// The file name is built by trimming the company name and replacing spaces
					// with underscores; voucher "V12" and company "Gold House " give
					// "V12_Gold_House.pdf".
					String companyName = AppSession.getInstance().settings.get("company_name").trim().replaceAll(" ", "_");
					String fileName = voucherNo + "_" + companyName + ".pdf";
					LoaderDialog.getInstance().show(WebViewActivity.this);
					// The static callback and file name are set before the downloader starts so
					// PdfDownloadListener can find them.
					DispatchHolder.callback = new DispatchHolder(WebViewActivity.this, 18);
					DispatchHolder.fileName = fileName;
					AppLogger.logDebug("PDFTool_Url", pdfLink);
					new PdfDownloader(WebViewActivity.this, pdfLink, DispatchHolder.fileName, new PdfDownloadListener(WebViewActivity.this));
				}
			});
		}


		new ApiConfig(WebViewActivity.this);

		webView = findViewById(R.id.webView);
		messageView = findViewById(R.id.messageView);

		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// This check runs before the orderPDF rewrite, so it only applies when the incoming url
		// already points at the viewer.
		if (url.toLowerCase().contains("docs.google.com/gview")) {
			webView.zoomIn();
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
		}

		if (url.equalsIgnoreCase("https://shop.example/storefront/frontend/Contact_Us")) {
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			if (ViewUtils.instance == null) {
				ViewUtils.instance = new ViewUtils();
			}
			// Tablets get a dedicated layout of the contact page
			if (ViewUtils.isTabletCheck(WebViewActivity.this)) {
				// This is appended before company_code, so the later buildUpon adds that parameter
				// with "&" after this query.
				url = url + "?device=android_tab";
			}
		}

		// An empty url skips this step and is handled by the message view at the end.
		if (url != null && !url.isEmpty() && !url.contains("company_code=")) {
			Uri uri = Uri.parse(url).buildUpon()
					.appendQueryParameter("company_code", ThemeConfig.getBrandToken())
					.build();
			url = uri.toString();
		}

		if (mode != null && mode.equalsIgnoreCase("orderPDF")) {
			// This replaces the address built above, so the company_code parameter is dropped and
			// the raw PDF link is appended without encoding.
			url = "https://docs.google.com/gview?embedded=true&url=" + pdfUrl;
			webView.addJavascriptInterface(new JsInterface(), "jf_android");
			webView.zoomIn();
			webView.getSettings().setBuiltInZoomControls(true);
			// A blank page is loaded first and then immediately replaced by the loadUrl call
			// below.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}


		webView.setWebViewClient(new PageClient());
		AppLogger.logDebug("WebView", url);
		// This is also called for an empty url; the message view below then hides the WebView.
		webView.loadUrl(url);
		webView.setScrollContainer(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);

		if (url.isEmpty()) {
			messageView.setText("Unable to load this page");
			messageView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onBackPressed() {
		// Back first walks the WebView history and only closes the activity when there is no
		// earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public final class PageClient extends WebViewClient {

		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Failures of sub-resources such as images are ignored, and only the main address or
			// the PDF link shows the message view.
			if (request.getUrl().toString().equals(url) ||
					request.getUrl().toString().equals(pdfUrl)) {
				messageView.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			}
		}

		@SuppressLint("WebViewClientOnReceivedSslError")
		@Override
		public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			int ZERO_CODE = DEFAULT_CODE;
			AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
			// The load is cancelled before the dialog appears, so the page never continues after a
			// certificate error.
			sslErrorHandler.cancel();
			String message = "The site's security certificate is not trusted.";
			builder.setMessage(message).setPositiveButton("OK", null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Map links always open outside the app
			if (url.contains("https://goo.gl/maps/") || url.contains("https://www.google.com/maps")) {
				try {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browse);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			} else if (url.contains("appvendor")) {
				// Only links containing "appvendor" stay inside the WebView; every other link is
				// sent to an outside app.
				return false;
			} else {
				try {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browse);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		}

	}

	/**
	 * This interface is registered as "jf_android" only in orderPDF mode.
	 */
	public class JsInterface {

		@JavascriptInterface
		public void performClick(String strl) {
			// The string argument is ignored; any call opens the enquiry screen.
			Intent intent = new Intent(WebViewActivity.this, EnquireFromActivity.class);
			startActivity(intent);
		}
	}
}
