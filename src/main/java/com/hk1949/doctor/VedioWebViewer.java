/*
 * Shows a page in an HTML5WebView that it builds itself and uses as the whole content view, taking
 * the address and a title from the launching intent's "URL" and "title" extras. onCreate builds
 * the view and starts the load. The back key and the left title button step back through the page
 * history before leaving. Resume, pause and destroy are passed on to the view.
 */
package com.hk1949.doctor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.HTML5WebView;

public class VedioWebViewer extends BaseActivity {
	
	public String mURL;
	public String mTitle;
	
	public String getURL() {
		return mURL;
	}

	public void setURL(String url) {
		mURL = url;
	}
	
	HTML5WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mURL = getIntent().getStringExtra("URL");
        mTitle = getIntent().getStringExtra("title"); 
        
        	// The view is created in code, and its getLayout() result, not the view alone, becomes
        	// the screen content.
        	mWebView = new HTML5WebView(getActivity());
        	setContentView(mWebView.getLayout());
        mWebView.getSettings().setJavaScriptEnabled(true);
        loadURL();
    }
	
	public void loadURL(){  
        if (mURL != null){  
        	// Zero delay still queues the load on the handler, so it runs after onCreate has
        	// returned rather than inside it; a null address loads nothing.
        	mHandler.postDelayed(new Runnable() {

        		@Override
        		public void run() {
        			mWebView.loadUrl(mURL); 
        			Logger.e("loadUrl " + mURL);
        		}
        	}, 0);
        } 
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
    	// Returning true consumes the key, so the activity stays open while the view still has
    	// history.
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
    		mWebView.getSettings().setBuiltInZoomControls(true);  
                mWebView.setVisibility(View.GONE);  
                runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mWebView.destroy();
					}
				});
    	}
    }
}
