package cn.fentavik.ooxx;

import android.view.View;
import android.view.ViewGroup;

import com.fentavik.Base;
import com.fentavik.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches ooxx in Robolectric as a device would (GLES 2.0, the app's data folder, the
 * network up, the config stand-in answering with stubs/host/aadc.json), plays the native game's
 * calls to Fad and prints the screen and what reached the handlers and analytics. It asserts
 * nothing. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ConfigServer.start();
		ActivityController<ooxx> game = OoxxTest.launch();
		ConfigServer.answer(new String(Files.readAllBytes(Paths.get("stubs/host/aadc.json")), "UTF-8"), 10);
		Thread.sleep(1000);
		System.out.println("== The screen after launch:");
		print(game.get().findViewById(android.R.id.content), "");

		System.out.println("== The game opens the banner and shows an interstitial:");
		Base.ad.android_open_ad();
		Base.ad.android_show_popupad();
		OoxxTest.idle();
		print(game.get().findViewById(android.R.id.content), "");

		System.out.println("== The game goes away:");
		game.pause().stop().destroy();
	}

	private static void print(View view, String indent) {
		String[] visibility = { "visible", "invisible", "gone" };
		System.out.println(indent + view.getClass().getName() + " (" + visibility[view.getVisibility() / 4] + ")");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
