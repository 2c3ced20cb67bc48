/*
 * Launching shows StateMainMenu within 100 ms with no toast yet; two seconds later the cookies
 * notice appears as a toast and GameConfig's cookies flag is cleared, so later launches do not
 * repeat it.
 */
package com.norletra.ballsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norletra.core.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchOpensMainMenuThatReportsItLoaded() {
		Robolectric.setupActivity(MainActivity.class);
		Play.run(100);
		assertTrue(Core.getState() instanceof StateMainMenu);
		assertNull(ShadowToast.getTextOfLatestToast());
		Play.run(2000);
		// message 10, sent once the buttons have slid in, shows the first run's notice
		assertEquals("This game and its ads may use cookies.", ShadowToast.getTextOfLatestToast());
		// The flag is cleared once shown, which stops the notice on the next launch.
		assertFalse(GameConfig.getInstance().isCookiesInfo());
	}
}
