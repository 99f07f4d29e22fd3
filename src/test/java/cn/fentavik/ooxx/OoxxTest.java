/*
 * Holds the helpers that the other test classes import statically, and tests ooxx's startup,
 * database copy, shortcut, channel report and lifecycle. launch sets a GLES 2.0 device config
 * before create, start and resume, then drains the main looper, while eventually covers work done
 * on other threads. Results are read back from ShadowLog tags written by the logging classes, from
 * the package's SharedPreferences and from the application's broadcast intents.
 */
package cn.fentavik.ooxx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OoxxTest {
	/**
	 * The launch copies the bundled ooxx.sqlite asset to this path on the host file system.
	 */
	static final Path DATABASE = Paths.get("/data/data/cn.fentavik.ooxx/ooxx.sqlite");

	static {
		// The folder must exist before any launch writes the copy; mkdirs leaves an existing
		// folder alone.
		new File("/data/data/cn.fentavik.ooxx").mkdirs();
	}

	/** Launches the game on a GLES 2.0 device and lets the UI thread catch up. */
	static ActivityController<ooxx> launch() {
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// The major version sits in the upper 16 bits: 2 << 16 is 0x20000.
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		ActivityController<ooxx> game = Robolectric.buildActivity(ooxx.class).create().start().resume();
		idle();
		return game;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		// Runs only the tasks already queued on the main looper; work posted later from another
		// thread needs eventually.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	static void eventually(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 checks 100 ms apart, about ten seconds; the final assertTrue checks once more
		// and fails the test if the condition still doesn't hold.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	static View bannerLayer(Activity game) {
		// Child 0 of the content view is the game screen and child 1 the banner layer.
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
	}

	private static SharedPreferences prefs() {
		return app().getSharedPreferences("cn.fentavik.ooxx", Context.MODE_PRIVATE);
	}

	private static List<Intent> shortcutRequests() {
		List<Intent> requests = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()))
				requests.add(intent);
		return requests;
	}

	@Test
	public void gameScreenIsTheGlViewOverItsTextField() {
		ViewGroup screen = (ViewGroup) ((ViewGroup) launch().get().findViewById(android.R.id.content)).getChildAt(0);
		Cocos2dxEditText textField = (Cocos2dxEditText) screen.getChildAt(0);
		Cocos2dxGLSurfaceView glView = (Cocos2dxGLSurfaceView) screen.getChildAt(1);
		// Private fields of the GL view are read by reflection to confirm the client version, the
		// renderer and the text field it was given.
		assertEquals(2, (int) ReflectionHelpers.getField(glView, "mEGLContextClientVersion"));
		assertTrue(ReflectionHelpers.getField(glView, "mRenderer") instanceof Cocos2dxRenderer);
		assertSame(textField, ReflectionHelpers.getField(glView, "mTextField"));
		assertTrue(logs("cocos2d-x").contains("package name: cn.fentavik.ooxx"));
	}

	@Test
	public void withoutGles2TheActivityFinishes() {
		// Without launch's GLES 2.0 config, create alone is enough for ooxx to finish.
		assertTrue(Robolectric.buildActivity(ooxx.class).create().get().isFinishing());
	}

	@Test
	public void everyLaunchCopiesTheBundledDatabase() throws Exception {
		// Writing stale content first means the check proves the launch overwrote an existing
		// file.
		Files.write(DATABASE, "an older copy".getBytes());
		launch();
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/ooxx.sqlite")), Files.readAllBytes(DATABASE));
	}

	@Test
	public void aFailedDatabaseCopyStopsStartup() throws Exception {
		Files.deleteIfExists(DATABASE);
		// A directory at the database path makes the copy fail, and the launch throws an Error.
		Files.createDirectory(DATABASE);
		try {
			assertEquals("Error copying database", assertThrows(Error.class, OoxxTest::launch).getMessage());
		} finally {
			// Removes the directory so later launches in this JVM can copy again.
			Files.delete(DATABASE);
		}
	}

	@Test
	public void onlyTheFirstLaunchAsksForAShortcut() {
		launch();
		Intent request = shortcutRequests().get(0);
		assertEquals("ooxx", request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The default here is true, so a missing extra fails this check.
		assertFalse(request.getBooleanExtra("duplicate", true));
		Intent.ShortcutIconResource icon = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("cn.fentavik.ooxx:drawable/ic_launcher", icon.resourceName);
		Intent open = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ooxx.class.getName(), open.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, open.getAction());
		assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
		// This flag is what makes the second launch below send no request.
		assertEquals("true", prefs().getString("quicklunch", null));

		launch();
		assertEquals(1, shortcutRequests().size());
	}

	@Test
	public void onlyTheFirstStartReportsTheChannel() {
		launch();
		assertTrue(logs("FlurryAgent").contains("logEvent Channel info {Game Channel ID=official}"));
		assertEquals("yes", prefs().getString("channel", null));

		// Clearing the log leaves only the second launch's messages to check.
		ShadowLog.clear();
		launch();
		assertFalse(logs("FlurryAgent").toString().contains("logEvent"));
	}

	@Test
	public void withoutMetaDataTheChannelIsReportedAsPublisher() {
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("cn.fentavik.ooxx").applicationInfo.metaData = null;
		launch();
		assertTrue(logs("FlurryAgent").contains("logEvent Channel info {Game Channel ID=Publisher}"));
	}

	@Test
	public void lifecycleReachesTheHandlersAndTheGlView() {
		ActivityController<ooxx> game = launch();
		assertEquals(View.INVISIBLE, bannerLayer(game.get()).getVisibility());
		Intent request = new Intent(Intent.ACTION_PICK);
		game.get().startActivityForResult(request, 7);
		// RESULT_OK is -1, which gives the "ActivityResult 7 -1" entry below.
		shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, null);
		game.pause().stop().restart().stop().destroy();

		assertEquals(Arrays.asList("Create", "Start", "Resume", "ActivityResult 7 -1", "Pause", "Stop", "Restart", "Start", "Stop", "Destory"), logs("Fiap"));
		// The controller calls resume and pause once each, so the GL view logs one of each.
		assertEquals(Arrays.asList("package name: cn.fentavik.ooxx", "GL view resumed", "GL view paused"), logs("cocos2d-x"));
		assertTrue(logs("AdMob").contains("banner destroyed"));
	}
}
