/*
 * Shows a splash logo, then after five seconds opens AndroidLauncher and closes itself. onCreate
 * hides the title bar, sets a layout found by name through getIdentifier and calls startSplash.
 * startSplash sizes the logo view, loads an image from assets and posts the delayed launch on a
 * Handler.
 */
package com.selrevel.stat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsaria.spacegrunts.AndroidLauncher;

import java.io.IOException;
import java.io.InputStream;

public class StartActivity extends Activity {

	 private ImageView logo;
	 private Handler handler;
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        // requestWindowFeature must run before setContentView.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // A full "package:type/name" string needs no defType or defPackage, hence the two
	        // nulls.
	        setContentView(this.getResources().getIdentifier(this.getPackageName() + ":" + "layout/activity_start", null, null));
		    startSplash();
		}

	    @Override
	    protected void onResume() {
	        super.onResume();
	    }
	    @Override
	    protected void onPause() {
	        super.onPause();

	    }
	    // Back or a rotation ends this screen; its pending launch goes with it.
	    @Override
	    protected void onDestroy() {
	        handler.removeCallbacksAndMessages(null);
	        super.onDestroy();
	    }
	    public void startSplash()
	    {
	        //logo
	        logo = (ImageView) findViewById(getResources().getIdentifier(getPackageName() + ":id/shen_logo", null, null));
	        logo.setScaleType(ImageView.ScaleType.CENTER);
	        
			WindowManager wm = this.getWindowManager();//获取windowManager  
			Display display = wm.getDefaultDisplay();
			 int wid = display.getWidth();
			 int hid = display.getHeight();
			 boolean isLandscape = false;
			 // the logo area is a square sized to the screen height
			 if( wid > hid ){
				 // hid*512/512 equals hid, so both branches give a square of side hid. For
				 // 1920x1080 landscape the logo area is 1080x1080. Only isLandscape differs.
				 wid = hid*512/512;
				 isLandscape = true;
			 }else{
				 wid = hid*512/512;
			 }
			 // The height matches the width set above, so the view is a square that
			 // CENTER_IN_PARENT centres.
			 RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(wid, hid);
	        layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
	        logo.setLayoutParams(layout_params);
	        
	        // Landscape uses shenluo_logo.png and portrait shenluo_logo2.png. try-with-resources
	        // closes the stream; on failure the error is printed and the launch is still
	        // scheduled.
	        try (InputStream in = getAssets().open(isLandscape?"shenluo_logo.png":"shenluo_logo2.png")) {
	            logo.setImageBitmap(BitmapFactory.decodeStream(in));
	          } catch (IOException e) {
	            e.printStackTrace();
	          }

	        // A no-argument Handler posts to the thread that creates it, here the main thread, and
	        // onDestroy uses this field to cancel the post.
	        handler = new Handler();
	        Runnable runnable = new Runnable() {
	            public void run() {

	            	Intent startintent = new Intent();
	                 startintent.setClass(StartActivity.this, AndroidLauncher.class);
	                 StartActivity.this.startActivity(startintent);
	                 
	                 // Finishing takes the splash off the back stack, so Back from the launcher
	                 // does not return to it.
	                 StartActivity.this.finish();
	            }
	        };
	        handler.postDelayed(runnable, 5000);
	    }
}
