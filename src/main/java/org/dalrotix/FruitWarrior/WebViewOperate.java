/*
 * Overlays at most one WebView and its close button on the activity, placed by pixel coordinates
 * from the game. The constructor adds a full-screen RelativeLayout once, and every view is placed
 * inside it by margins. displayWebView and closeWebView post their work to the UI thread. The
 * close button, a load error, and a forwarded back key at the start of history also tear the view
 * down. Page events and teardowns are reported to native code as "webstart", "webfinish",
 * "webclose" or "weberror".
 */
package org.dalrotix.FruitWarrior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.dalrotix.FruitWarrior.sg.R;

@SuppressLint("SetJavaScriptEnabled")
/**
 * WebView Operate
 */
public class WebViewOperate {
	private Activity context = null;
	private WebView m_webView = null;
	private RelativeLayout m_webLayout = null;
	private ImageButton m_webclose_button;
	
	public WebViewOperate(Activity context) {
		this.context = context;
		m_webLayout=new RelativeLayout(this.context);
		this.context.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	public void closeWebView()
	{
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// "webclose" is sent only if a web view was open; the close button is removed
				// either way.
				if(m_webView != null)
				{
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
					m_webView = null;
					Cocos2dxHelper.nativeDisplayWebViewResult("webclose") ;				
				}
				
				if(m_webclose_button != null)
				{
					m_webLayout.removeView(m_webclose_button);
				}
			}
		});
	}
	public void displayWebView(final String url, final int x, final int y, final int width,
			final int height, final int scaleInPercent) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// An earlier view is destroyed before the new one replaces it, without sending
					// "webclose".
					if (m_webView != null) {
						m_webLayout.removeView(m_webView);
						m_webView.destroy();
					}


					if(m_webclose_button!= null)
					{
						m_webLayout.removeView(m_webclose_button);
					}
				
					final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					
					m_webView = new WebView(context);
	
					m_webLayout.addView(m_webView);
					 
					m_webclose_button = new ImageButton(context);
					 m_webLayout.addView(m_webclose_button);
					 m_webclose_button.setImageResource(R.drawable.webview_button_selector);
					 m_webclose_button.setBackgroundColor(Color.TRANSPARENT);
					 // The cast holds only because the button was already added to a
					 // RelativeLayout, so addView must come before this line.
					 RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) m_webclose_button.getLayoutParams();
					 
					 

					 // The button side is 25 times the DPI multiplier, and the button overlaps the
					 // view's top-right corner by 70% of its width and 30% of its height. With
					 // x=100, width=400, y=50 and multiplier 2: side 50, left 465, top 35.
					 int closeWidth = (int) (25.0 * UtilTool.getDPIMult(context));
					 closeParams.leftMargin =  x + width - closeWidth * 7/10;
					 closeParams.topMargin = y - closeWidth * 3/10;
					 closeParams.width = closeWidth;
					 closeParams.height = closeWidth;
					 m_webclose_button.setLayoutParams(closeParams);
					 
	
					 m_webclose_button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							m_webLayout.removeView(m_webView);
		    				m_webView.destroy();
		    				m_webView = null;
		    				m_webLayout.removeView(m_webclose_button);
		    				Cocos2dxHelper.nativeDisplayWebViewResult("webclose") ;				
						}
					});
	
					// This cast, like the button's, relies on the view having been added to the
					// layout first.
					RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) m_webView.getLayoutParams();
					webParams.leftMargin = x;
					webParams.topMargin = y;
					webParams.width = width;
					webParams.height = height;
					m_webView.setLayoutParams(webParams);
	

					m_webView.setBackgroundColor(Color.WHITE);

					m_webView.getSettings().setAppCacheEnabled(true);
					m_webView
							.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
					m_webView.getSettings().setAppCachePath("Caches");

					 
					m_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
					m_webView.getSettings().setJavaScriptEnabled(true);
					m_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					m_webView.requestFocus();

					m_webView.setWebViewClient(new WebViewClient() {
						
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// Returning false keeps link navigation inside this WebView.
							return false;
						}
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
							Cocos2dxHelper.nativeDisplayWebViewResult("webstart") ;
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							Cocos2dxHelper.nativeDisplayWebViewResult("webfinish") ;

						}
						 
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        	// On a load error the view is torn down, the game gets "weberror", and
                        	// the description is shown in an alert whose OK button only closes it.
                        	m_webLayout.removeView(m_webView);
		    				m_webView.destroy();
		    				m_webView = null;
		    				m_webLayout.removeView(m_webclose_button);
		    				Cocos2dxHelper.nativeDisplayWebViewResult("weberror") ;
                        	 alertDialog.setTitle("Error");
                        	 alertDialog.setMessage(description);
                        	 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
       							
       							@Override
       							public void onClick(DialogInterface dialog, int which) {
       	
       							}
       						});
                        	
		                      	 alertDialog.show();
                        }

					});

					m_webView.loadUrl(url);

				} catch (Exception e) {
					// Exceptions are only printed, so the game gets no result for them.
					e.printStackTrace();
				}
			}
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key only while a web view is shown: it goes back in history if it can,
		// otherwise it closes the view.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(m_webView != null)
			{
				if(m_webView.canGoBack())
				{
					m_webView.goBack();
				}
				else
				{
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
					m_webView = null;
					m_webLayout.removeView(m_webclose_button);
					Cocos2dxHelper.nativeDisplayWebViewResult("webclose");
				}
				return true;
			}
		}
		return false;
	}

}
