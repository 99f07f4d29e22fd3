/*
 * Manages a bottom banner and a pop-up interstitial ad through the activity's LifeCycle hooks.
 * Create starts a background thread, when the network is reachable, that fetches a JSON map of
 * switches for banner, interstitial and alipay. Create also posts a message that builds the banner
 * hidden. The android_* calls and the config thread only post codes to adHandler, which does all
 * view work on its looper's thread. The banner shows only when the server switch is_openad is 1
 * and the game has asked to open it. Both the config thread and android_open_ad check these two
 * values, so the banner shows whichever happens first.
 */
package com.fentavik;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.fentavik.ooxx.ooxx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fad implements ooxx.LifeCycle
{

	private AdView adView;
	private InterstitialAd interstitialAd;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Public and static, filled from the "alipay" config value; it stays 0 unless the config sets
	 * it.
	 */
	public static int  is_openZFB = 0;
	/**
	 * These three are written on the config thread or by the callers and read on the handler
	 * thread, hence volatile. They are 0 or false until config or a call changes them.
	 */
	private volatile int is_openad = 0;
	private volatile int is_openpopad = 0;
	private volatile boolean c2d_openad = false;
	private RelativeLayout.LayoutParams parentLayoutParams;
	private RelativeLayout parentLayout;
	
	public void android_open_ad() {
		System.out.println("Fad open ad.。。。");
		// Set before the check, so if the config arrives later the config thread sees it and posts
		// code 2 itself.
		c2d_openad = true;
		if(is_openad == 1)
		{
			adHandler.sendEmptyMessage(2);
		}
	}

	public void android_show_popupad() {
		if(is_openpopad == 1)
		{
			adHandler.sendEmptyMessage(3);
		}
	}

	public void android_close_ad() {
		System.out.println("Fiap close ad.。。。");
		c2d_openad = false;
		// Posted whatever the switches are. Hiding needs parentLayout, which code 5 builds, and
		// code 5 is queued by Create.
		adHandler.sendEmptyMessage(4);
	}

	public void Create() {
	
		if(Base.is_can_internet(Base.currActivity))
		{
			new Thread
			(
					new Runnable()
					{
		
						public void run() 
						{								
							List<NameValuePair> data = new ArrayList<NameValuePair>();				
							data.add(new BasicNameValuePair("channel", Base.c2d_get_umeng_channel()));
										
							// A null reply skips all parsing and leaves every switch at 0, so the
							// banner and interstitial never appear.
							String json = Base.B_send.send("https://ac.example/deploy/aadc.php",data,10000);
									
							if(json != null)
							{
								try 
								{
									// A parse error or a non-numeric value is swallowed, and
									// switches set before it keep their values. For example,
									// {"ad":"1","interstitialAd":"x"} leaves is_openad at 1, with
									// code 2 posted, and is_openpopad at 0.
									HashMap<String,String> config = JSON.parseObject(json,new TypeReference<HashMap<String,String>>(){});
									if(config.get("ad") != null && !config.get("ad").equals(""))
									{
										is_openad = Integer.parseInt(config.get("ad"));
										System.out.println("is_openad is:"+is_openad);
										//如果c2d在open广告之前执行，所以在这里判断是否调用广告打开
										if(is_openad == 1 && c2d_openad)
											adHandler.sendEmptyMessage(2);
									}
									if(config.get("interstitialAd") != null && !config.get("interstitialAd").equals(""))
									{
										is_openpopad = Integer.parseInt(config.get("interstitialAd"));
										System.out.println("is_openpopad is:"+is_openpopad);
									}
									if(config.get("alipay") != null && !config.get("alipay").equals(""))
									{
										is_openZFB = Integer.parseInt(config.get("alipay"));
										System.out.println("is_openZFB is:"+is_openZFB);
									}
								}
								catch(Exception e)
								{
								}
							}
		
						}
		
			}).start();
		
		}
        // 刚初始化广告，默认是不显示
        adHandler.sendEmptyMessage(5);
	}

	/**
	 * Start, Resume, Pause, Restart, Stop and ActivityResult do nothing. The ad views are touched
	 * only in Create, Destory and the handler.
	 */
	public void Start() {
		
	}

	public void Resume() {
		
	}

	public void Pause() {
		
	}

	public void Restart() {
		
	}

	public void Stop() {
		
	}

	/**
	 * Only the banner is destroyed; an interstitial created by code 3 is left alone.
	 */
	public void Destory() {
		if (adView != null) {  
            adView.destroy();
        }
	}

	public void ActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	
	/**
	 * Bound to the looper of the thread that constructs Fad, and every branch touches views, so
	 * that must be the UI thread. Codes: 1 load-failure toast, 2 show banner unless closed since,
	 * 3 load interstitial, 4 hide banner, 5 build banner.
	 */
	Handler adHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			if (msg.what == 1)
				Toast.makeText(Base.currActivity, "广告加载失败", Toast.LENGTH_SHORT).show();

			// c2d_openad is checked again here because android_close_ad may have run between the
			// post and its handling.
			if(msg.what == 2 && c2d_openad)
			{
				System.out.println("set ad visible....");
				parentLayout.setVisibility(View.VISIBLE);
			}

			if(msg.what == 3)
			{				
				// Each code 3 makes a new interstitial that shows as soon as it loads. A failed
				// load posts code 1 to this same handler.
				interstitialAd = new InterstitialAd(Base.currActivity, "YOUR_ADMOB_PUBLISHER_ID");
				interstitialAd.setAdListener(new AdListener(){
					@Override
					public void onDismissScreen(Ad arg0) {					
					}
					
					@Override
					public void onFailedToReceiveAd(Ad arg0, ErrorCode e) {
						adHandler.sendEmptyMessage(1);
					}
					
					@Override
					public void onLeaveApplication(Ad arg0) {						
					}
					
					@Override
					public void onPresentScreen(Ad arg0) {						
					}
					
					@Override
					public void onReceiveAd(Ad arg0) {						
						interstitialAd.show();					
					}
				});				
				AdRequest adRequest = new AdRequest();
				interstitialAd.loadAd(adRequest);
			}

			if(msg.what == 4)
        {				
            parentLayout.setVisibility(View.INVISIBLE);
        }

        if(msg.what == 5)
        {
        	System.out.println("init ad");
            parentLayout = new RelativeLayout(Base.currActivity);
            parentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            adView = new AdView(Base.currActivity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
    		// The full-screen RelativeLayout is laid over the activity's existing content, and the
    		// banner is pinned to its bottom edge.
    		Base.currActivity.addContentView(parentLayout, parentLayoutParams);
    		// 在屏幕底部添加一个横幅广告。
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		    parentLayout.addView(adView, layoutParams);
            adView.loadAd(new AdRequest());
            // The banner starts loading at once but stays hidden until code 2 makes the layout
            // visible.
            parentLayout.setVisibility(View.INVISIBLE);
        }
		}
	};
}
