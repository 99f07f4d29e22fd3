package cn.fentavik.ooxx;

import static cn.fentavik.ooxx.OoxxTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Umeng keeps the first context that it is given for the whole process, as on a device, so this
 * class runs alone in a JVM of its own (surefire reuses no fork).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@Test
	public void analyticsSessionsFollowTheActivity() throws Exception {
		final SharedPreferences umeng = app().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
		ActivityController<ooxx> game = launch();
		assertEquals(Arrays.asList("onStartSession", "logEvent Channel info {Game Channel ID=official}"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("activityStart ooxx"), logs("EasyTracker"));
		eventually(() -> umeng.getLong("session_start_time", 0) > 0);
		assertEquals(0, umeng.getLong("session_end_time", 0));

		game.pause().stop();
		eventually(() -> umeng.getLong("session_end_time", 0) > 0);
		assertEquals("onEndSession", logs("FlurryAgent").get(2));
		assertEquals(Arrays.asList("activityStart ooxx", "activityStop ooxx"), logs("EasyTracker"));
	}
}
