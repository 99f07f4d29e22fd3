/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: the engine is not here. It holds the GL
 * view and logs the package name that the real one hands to the native side.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLView;

	protected void setPackageName(String packageName) {
		Log.d("cocos2d-x", "package name: " + packageName);
	}
}
