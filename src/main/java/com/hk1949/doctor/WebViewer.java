/*
 * Shows a page in the layout's WebView with a progress bar, taking the address and optional title
 * from the "URL" and "title" extras; when no title is given, the page's own title is used. Links
 * open in the same view, and both the back key and the left title button walk back through its
 * history before leaving. Resume, pause and destroy are forwarded to the view.
 */
package com.hk1949.doctor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.utils.Logger;

public class WebViewer extends BaseActivity {
	
	public String mURL;
	public String mTitle;
	public WebView mWebView;
	public ProgressBar pb_load;
	
	public String getURL() {
		return mURL;
	}

	public void setURL(String url) {
		mURL = url;
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mURL = getIntent().getStringExtra("URL");
        mTitle = getIntent().getStringExtra("title"); 
        setContentView(R.layout.activity_web_browser);
        // An empty or missing title extra leaves the title to onReceivedTitle.
        if (!TextUtils.isEmpty(mTitle)) {
			setTitle(mTitle);
		}
        mWebView = (WebView) findViewById(R.id.webview);
        pb_load = (ProgressBar) findViewById(R.id.pb_load);
        
        mWebView.getSettings().setJavaScriptEnabled(true);
		
		 WebChromeClient wvcc = new WebChromeClient() {
			 @Override
			 public void onReceivedTitle(WebView view, String title) {
				 super.onReceivedTitle(view, title);
				 if (TextUtils.isEmpty(mTitle)) {
					 WebViewer.this.setTitle(title);
					 Logger.e("标题名称2 " + title);
				 }
				
			 }
			 // Progress runs from 0 to 100, and the bar is hidden once a load reports 100.
			 @Override 
			 public void onProgressChanged(WebView view, int newProgress) { 
				 pb_load.setProgress(newProgress); 
				 if (newProgress == 100) {
					 pb_load.setVisibility(View.GONE);
				 } 
				 super.onProgressChanged(view, newProgress); 
			 }
		 };
		 mWebView.setWebChromeClient(wvcc);
		 // Returning false keeps each link navigation inside this WebView instead of handing it to
		 // another app.
		 mWebView.setWebViewClient(new WebViewClient(){
			 @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
        loadURL();
    }

	public void loadURL(){  
        if (mURL != null){  
        	// Queued with zero delay, so the load runs after onCreate has returned; a null address
        	// loads nothing.
        	mHandler.postDelayed(new Runnable() {

        		@Override
        		public void run() {
        			mWebView.loadUrl(mURL);  
        			Logger.e("loadUrl " + mURL);
        		}
        	}, 0);
        } 
        
        // This listener goes back or calls onBackPressed; onStart, which runs after onCreate, sets
        // the listener again with finish as the fallback.
        setLeftImageButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					onBackPressed();
				}
			}
		});
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        
        setLeftImageButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes the key while the view still has history.
    	if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  
            mWebView.goBack();  
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if (mWebView != null){
    		mWebView.onResume();
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if (mWebView != null){
    		mWebView.onPause();
    	}
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (mWebView != null){
    		mWebView.destroy();
    	}
    }
}
