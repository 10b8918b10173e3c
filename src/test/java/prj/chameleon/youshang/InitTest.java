/*
 * Tests initialisation and session calls. Init answers 0 and leaves the test flag at "1".
 * Re-initialising with a key in debug mode is expected to set the flag to "0", turn on payment
 * debug mode, show a debug toast and finish an open login screen. Resume, pause, logout and exit
 * must give the listed codes and analytics events.
 */
package prj.chameleon.youshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brivalin.comm.XoPayParam;
import com.brivalin.comm.XoSdk;
import com.jallatro.pay.Payment;
import com.jallatro.sdk.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import analytics.AnalyticsService;

public class InitTest extends SdkTestBase {

	@Test
	public void initAnswersZeroAndDebugModeSetsTestFlag() {
		assertEquals(Arrays.asList(0), codes);
		assertEquals("1", XoPayParam.get_testflag());
		// An empty key leaves the flag unchanged; only the keyed call below changes it.
		XoSdk.getInstance(game).onSdkInit("", true);
		assertEquals("1", XoPayParam.get_testflag());

		api.login(game, cb, null);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
				.setup().get();
		XoSdk.getInstance(game).onSdkInit("key", true);
		assertEquals("0", XoPayParam.get_testflag());
		assertTrue(Payment.getMode());
		assertEquals("提醒：当前SDK处于DeBug模式。", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void sessionEventsAndLogoutExitCodes() {
		api.onResume(game, cb);
		api.onPause(game);
		api.logout(game, cb);
		api.exit(game, cb);
		assertEquals(Arrays.asList(0, 22, 26), codes);
		assertEquals(Arrays.asList("[onResume, " + game + "]", "[onPause, " + game + "]"), AnalyticsService.events);
	}
}
