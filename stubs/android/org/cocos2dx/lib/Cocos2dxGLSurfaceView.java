/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView: a GLSurfaceView that keeps its
 * renderer and text field, and logs being paused and resumed.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxEditText mTextField;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}

	public void setTextField(Cocos2dxEditText textField) {
		mTextField = textField;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("cocos2d-x", "GL view paused");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("cocos2d-x", "GL view resumed");
	}
}
