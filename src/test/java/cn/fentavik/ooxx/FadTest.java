/*
 * Each test launches ooxx, whose launch posts a config request to ConfigServer, then drives
 * Base.ad as the native game would. reply answers that request, polls until Fad.is_openZFB reaches
 * 1 and then drains the main looper, so the checks see what the config set. The banner is read
 * through bannerLayer, and the interstitial through the AdMob log tag or the latest toast.
 */
package cn.fentavik.ooxx;

import static cn.fentavik.ooxx.OoxxTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.fentavik.Base;
import com.fentavik.ConfigServer;
import com.fentavik.Fad;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The remote ad config, through the config stand-in, and the ads that it steers. */
@RunWith(RobolectricTestRunner.class)
public class FadTest {
	/**
	 * Every flag is "1"; tests that need one of them off write their own JSON.
	 */
	private static final String ENABLED = "{\"ad\":\"1\",\"interstitialAd\":\"1\",\"alipay\":\"1\"}";

	@Before
	public void server() throws Exception {
		ConfigServer.start();
		// The flag is static and keeps its value across tests in this JVM; without the reset,
		// reply's wait could pass before this test's config arrived.
		Fad.is_openZFB = 0;
	}

	/** Answers the launch's config request; alipay is the last key that Fad reads. */
	private static void reply(String json) throws Exception {
		// B_send joins pairs as name=value with '&' between them, so this exact form means channel
		// was the only pair sent.
		assertEquals("channel=official", ConfigServer.answer(json, 10));
		eventually(() -> Fad.is_openZFB == 1);
		idle();
	}

	private static void offline() {
		// With no active network, Base.is_can_internet is false and an InterstitialAd load reports
		// NETWORK_ERROR.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void theConfigRequestCarriesTheAppsChannel() throws Exception {
		launch();
		reply("{\"alipay\":\"1\"}");
	}

	@Test
	public void openShowsTheEnabledBannerAndCloseHidesIt() throws Exception {
		View banner = bannerLayer(launch().get());
		reply(ENABLED);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		Base.ad.android_open_ad();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		Base.ad.android_close_ad();
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void anOpenBeforeTheReplyShowsTheBannerWhenItComes() throws Exception {
		View banner = bannerLayer(launch().get());
		Base.ad.android_open_ad();
		idle();
		// Nothing is shown while the config request is still unanswered.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		reply(ENABLED);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void aCloseDropsThePendingOpen() throws Exception {
		View banner = bannerLayer(launch().get());
		Base.ad.android_open_ad();
		Base.ad.android_close_ad();
		reply(ENABLED);
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void offlineNoConfigIsAskedForAndTheBannerStaysHidden() throws Exception {
		offline();
		View banner = bannerLayer(launch().get());
		Base.ad.android_open_ad();
		idle();
		// A null after two seconds means no POST reached the server.
		assertNull(ConfigServer.answer(ENABLED, 2));
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void anEnabledInterstitialIsLoadedAndShown() throws Exception {
		launch();
		reply(ENABLED);
		Base.ad.android_show_popupad();
		idle();
		assertEquals(Arrays.asList("banner loaded", "interstitial loading", "interstitial shown"), logs("AdMob"));
	}

	@Test
	public void aDisabledInterstitialIsNotLoaded() throws Exception {
		launch();
		reply("{\"interstitialAd\":\"0\",\"alipay\":\"1\"}");
		Base.ad.android_show_popupad();
		idle();
		assertEquals(Arrays.asList("banner loaded"), logs("AdMob"));
	}

	@Test
	public void anInterstitialThatFailsToLoadShowsAToast() throws Exception {
		launch();
		reply(ENABLED);
		// Going offline only after the reply lets the config arrive, then makes the interstitial
		// load fail.
		offline();
		Base.ad.android_show_popupad();
		idle();
		assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
	}
}
