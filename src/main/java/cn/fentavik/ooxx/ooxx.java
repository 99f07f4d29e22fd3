/*
 * Starts a cocos2d-x game inside an Android activity and forwards each lifecycle step to the
 * in-app-purchase and ad objects held on Base. onCreate first copies the bundled SQLite database
 * into the app's data directory. It then builds the GL view if the device supports OpenGL ES 2.0,
 * and sets up analytics. On first launch it also asks the launcher for a home-screen shortcut.
 * onStart opens Flurry and Google Analytics sessions and, until a flag is stored in the
 * package-named preferences, logs the manifest's CHANNEL meta-data to Flurry once. Preferences and
 * analytics failures are swallowed, but a failed database copy aborts onCreate with an Error.
 */
package cn.fentavik.ooxx;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentavik.Base;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class ooxx extends Cocos2dxActivity {

	static {
		// The static initializer runs when the class loads, so the native game library is in place
		// before any activity method runs.
		System.loadLibrary("game");
	}
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	public interface LifeCycle
	{
		void Create();
		void Start();
		void Resume();
		void Pause();
		void Restart();
		void Stop();
		void Destory();
		void ActivityResult(int requestCode, int resultCode, Intent data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before Base is built and before iap and ad are created, so code that reads
		// Base.currActivity, such as Fad's handler, finds this activity.
		Base.currActivity = this;
		new Base();
        
	    try {
	    	// Runs on every onCreate, so the writable copy is replaced by the bundled asset each
	    	// launch.
	    	copyDataBase();
	    	Log.d("databse", "databse copied to writable dict");
	    } catch (IOException e) {
	      // An IOException becomes an unchecked Error, which ends onCreate before any view is set.
	      throw new Error("Error copying database");
	    } 
		
		if (detectOpenGLES20()) {		
			String packageName = getApplication().getPackageName();
			super.setPackageName(packageName);		
			
			ViewGroup.LayoutParams framelayout_params =
		                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		        // The edit text is added first, so the GL view added after it is drawn above it in
		        // the frame.
		        FrameLayout framelayout = new FrameLayout(this);
		        framelayout.setLayoutParams(framelayout_params);
		        ViewGroup.LayoutParams edittext_layout_params =
		                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		        Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		        edittext.setLayoutParams(edittext_layout_params);
		        framelayout.addView(edittext);
		        
		        mGLView = new Cocos2dxGLSurfaceView(this);
		        framelayout.addView(mGLView);	 
			mGLView.setEGLContextClientVersion(2);
		        mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
		        // Hands the edit text to the GL view to use for text input.
		        mGLView.setTextField(edittext);			
			setContentView(framelayout);
		} else {
			Log.d("activity", "don't support gles2.0");
			// finish() does not return early: analytics setup, the shortcut check and Base.iap and
			// Base.ad Create still run in this call.
			finish();
		}		
		mGaInstance = GoogleAnalytics.getInstance(getApplicationContext());
		mGaTracker = mGaInstance.getTracker("YOUR_GA_TRACKING_ID");
		EasyTracker.getInstance().setContext(getApplicationContext());
		        
		// The result is "none" when the key is missing and "" when reading fails. Either one
		// differs from "true", so the shortcut is requested and the flag is then written.
		String shortcut_made = android_read_preferences(); 		
		if(!shortcut_made.equals("true"))
		{
			creatShortCut(this,getResources().getString(R.string.app_name),R.drawable.ic_launcher);
			android_write_preferences("true");
		}
		
		// iap is created before ad. onStop stops ad first, then iap.
		Base.iap.Create();
		Base.ad.Create();		
	}
	
	protected void onStart() 
	{
		super.onStart();
		
		Base.iap.Start();
		Base.ad.Start();		
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		EasyTracker.getInstance().activityStart(this);
		
		// If reading preferences throws, channel stays "". That is neither null nor "no", so the
		// channel event is skipped on that start.
		String channel = "";		
		try { 
			PackageInfo info=this.getPackageManager().getPackageInfo(this.getPackageName(), 0);  
			String packName = info.packageName; 
			SharedPreferences  readdata = this.getSharedPreferences(packName, MODE_PRIVATE);   
			channel = readdata.getString("channel","no");			  
		}catch(Exception e1){} 
		
		// Report the install channel to Flurry only once
		if(channel==null||channel.equals("no"))
		{		
			String channel_id=null;
			try {       
				PackageManager pm = getPackageManager();                
				ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);                
				// metaData is null when the manifest has no meta-data. The caught exception then
				// leaves channel_id null, so "Publisher" is logged.
				channel_id = ai.metaData.getString("CHANNEL");  
	    } catch (Exception e1) { 
	    }
			
			if(channel_id==null)
				channel_id = "Publisher";
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("Game Channel ID", channel_id);
			FlurryAgent.logEvent("Channel info ", parameters);			
			
			// Storing "yes" under "channel" makes the check above fail on later starts, so the
			// event is not sent again.
			try { 
				PackageInfo info=this.getPackageManager().getPackageInfo(this.getPackageName(), 0);  
				String packName = info.packageName; 
				SharedPreferences  writedata = this.getSharedPreferences(packName, MODE_PRIVATE);    			
				Editor data_write = writedata.edit();  
				data_write.putString("channel", "yes");  
				data_write.commit();
			}catch(Exception e1){} 		
		}
	}	
		
	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		
		MobclickAgent.onPause(this);
	
		Base.iap.Pause();
		Base.ad.Pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		MobclickAgent.onResume(this);		
		
		Base.iap.Resume();
		Base.ad.Resume();
	}
	
	protected void onStop() 
	{
		super.onStop();		
		FlurryAgent.onEndSession(this);		
		EasyTracker.getInstance().activityStop(this);
		
		Base.ad.Stop();
		Base.iap.Stop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Base.iap.Destory();
        Base.ad.Destory();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
        // Only iap gets Restart; ad has no restart call here.
        Base.iap.Restart();		
	}

	/**
	 * Builds a MAIN/LAUNCHER intent for the activity's own class and sends it in an
	 * INSTALL_SHORTCUT broadcast with duplicate set to false. The launcher decides whether to add
	 * it; this method gets no result.
	 */
	public void creatShortCut(Activity activity,String shortcutName,int resourceId)
    	{ 		     
    		Intent intent = new Intent();         
    	    intent.setClass(activity, activity.getClass());  
    	    intent.setAction("android.intent.action.MAIN");     
    	    intent.addCategory("android.intent.category.LAUNCHER");
    	   
    	    Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");   
    	    shortcutintent.putExtra("duplicate", false);   
    	    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            Parcelable icon = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(), resourceId);   
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);   
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);   
            activity.sendBroadcast(shortcutintent);    
    	}
       
    /**
     * Writes to the preferences file named after the package, the same file onStart uses for
     * "channel". A swallowed failure leaves the flag unset, so the shortcut is requested again on
     * the next launch.
     */
    public void android_write_preferences(String value)
    {
    	try{ 
    	PackageInfo info=this.getPackageManager().getPackageInfo(this.getPackageName(), 0);  
    	String packName = info.packageName;
    	SharedPreferences  writedata = this.getSharedPreferences(packName,   MODE_PRIVATE);    			
    	Editor data_write = writedata.edit();  
    	data_write.putString("quicklunch", value);    	    
    	data_write.commit();
    	}catch(Exception e1){} 
    }
    
    /**
     * Returns "none" when the key is absent and "" when the lookup throws or yields null, so
     * callers always get a non-null string.
     */
    public String android_read_preferences()
    {
    	String read_data="";
    	try{
    	PackageInfo info=this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
    	String packName = info.packageName;
    	SharedPreferences  readdata = this.getSharedPreferences(packName,MODE_PRIVATE);   
    	read_data = readdata.getString("quicklunch","none"); 
    	}catch(Exception e1){} 
    	
    	if(read_data==null)
    		read_data = "";
    	
    	return read_data;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the purchase object receives activity results; the ad object does not.
		Base.iap.ActivityResult(requestCode, resultCode, data);
	}
	
	// ===========================================================
	// Methods
	// ===========================================================	
	private boolean detectOpenGLES20() {
		ActivityManager am =
				(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
		// lower 16, so 0x20000 means 2.0. For example, 0x30000 (3.0) also passes.
		return (info.reqGlEsVersion >= 0x20000);
	}	
	
	/**
	 * Copies assets/ooxx.sqlite byte for byte into the app's data directory. The target path is
	 * fixed to package cn.fentavik.ooxx.
	 */
	private void copyDataBase() throws IOException{
	     
		//Open the bundled db asset as the input stream
	    	InputStream myInput = getAssets().open("ooxx.sqlite");
	 
	    	// Path of the writable copy
	    	String outFileName = "/data/data/cn.fentavik.ooxx/ooxx.sqlite";
	 
	    	//Open the writable copy as the output stream
	    	OutputStream myOutput = new FileOutputStream(outFileName);
	 
	    	//transfer bytes from the inputfile to the outputfile
	    	byte[] buffer = new byte[1024];
	    	// read returns -1 at end of stream, which ends the loop. Each chunk writes only the
	    	// bytes read, up to 1024.
	    	int length;
	    	while ((length = myInput.read(buffer))>0){
	    		myOutput.write(buffer, 0, length);
	    	}
	 
	    	//Close the streams
	    	myOutput.flush();
	    	// On an exception above, these close calls are not reached.
	    	myOutput.close();
	    	myInput.close();
	 
	}
}
