package com.fentavik;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.fentavik.ooxx.R;
import cn.fentavik.ooxx.ooxx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * What the Java side shares: the running activity, the billing and ad handlers that ooxx hands its
 * lifecycle to, and the network helpers they use.
 */
public class Base
{
	public static Activity currActivity;
	public static ooxx.LifeCycle iap;
	public static Fad ad;

	/**
	 * ooxx calls this on the UI thread, where Fad's handler must be bound.
	 */
	public Base()
	{
		iap = new Fiap();
		ad = new Fad();
	}

	public static boolean is_can_internet(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String c2d_get_umeng_channel()
	{
		return currActivity.getString(R.string.channel_id);
	}

	public static class B_send
	{
		/**
		 * Posts the pairs form-encoded to url and returns the reply body, or null when anything
		 * fails. The timeout holds for connecting and for reading alike.
		 */
		public static String send(String url, List<NameValuePair> data, int timeout)
		{
			try
			{
				StringBuilder form = new StringBuilder();
				for (NameValuePair pair : data)
				{
					if (form.length() > 0)
						form.append('&');
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream output = connection.getOutputStream();
				output.write(form.toString().getBytes("UTF-8"));
				output.close();

				InputStream input = connection.getInputStream();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length;
				while ((length = input.read(buffer)) > 0)
					reply.write(buffer, 0, length);
				input.close();
				return reply.toString("UTF-8");
			}
			catch (Exception e)
			{
				return null;
			}
		}
	}
}
