/*
 * Stand-in for the billing handler that Base.iap holds: the billing service is not here and no
 * purchase flow is in this code, so it logs the lifecycle steps it is handed.
 */
package com.fentavik;

import android.content.Intent;
import android.util.Log;

import cn.fentavik.ooxx.ooxx;

public class Fiap implements ooxx.LifeCycle {
	private static void log(String step) {
		Log.d("Fiap", step);
	}

	public void Create() {
		log("Create");
	}

	public void Start() {
		log("Start");
	}

	public void Resume() {
		log("Resume");
	}

	public void Pause() {
		log("Pause");
	}

	public void Restart() {
		log("Restart");
	}

	public void Stop() {
		log("Stop");
	}

	public void Destory() {
		log("Destory");
	}

	public void ActivityResult(int requestCode, int resultCode, Intent data) {
		log("ActivityResult " + requestCode + " " + resultCode);
	}
}
