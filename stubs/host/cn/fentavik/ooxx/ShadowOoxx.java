/*
 * Stand-in for the native game library libgame.so, which Robolectric can't load: ooxx's static
 * initializer, which loads it, is skipped. robolectric.properties lists this shadow.
 */
package cn.fentavik.ooxx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ooxx.class)
public class ShadowOoxx extends ShadowActivity {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
