/*
 * Tests registration, login and the user fields it returns, the guard against opening login twice,
 * and silent login from the saved account.
 */
package prj.chameleon.youshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.brivalin.comm.XoSdk;
import com.jallatro.sdk.login.UserBean;

import org.junit.Test;

public class LoginTest extends SdkTestBase {

	private Object silentLogin() throws InterruptedException {
		Answers result = new Answers();
		XoSdk.getInstance(game).SilentLoginView(false, result);
		waitFor(() -> !result.isEmpty());
		return result.get(0);
	}

	@Test
	public void registerThenLogin() throws Exception {
		assertEquals("ok", register("player", "secret"));
		assertEquals("ok", register("other", "secret"));
		// A name already taken is refused, and the server's message reaches the registration
		// callback.
		assertEquals("账号已存在或信息不完整", register("player", "another"));
		assertEquals(4, login("other", "wrong"));
		assertEquals(0, login("other", "secret"));
		// Ids follow registration order: player is 10001 elsewhere, and other, registered second,
		// is 10002.
		assertEquals("10002", answer.getString("uid"));
		assertEquals("other", answer.getString("name"));
		assertEquals("youshang", answer.getString("channel"));
	}

	@Test
	public void secondOpenWithinGuardIsRefused() throws Exception {
		later();
		api.login(game, cb, null);
		api.login(game, cb, null);
		assertEquals(4, (int) codes.get(1));
		// Only the first call starts a screen; the second answers 4 without starting another
		// activity.
		assertNotNull(shadowOf(game).getNextStartedActivity());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void silentLoginUsesSavedAccount() throws Exception {
		// Before any login nothing is saved, so silent login fails with the no-account message.
		assertEquals("没有已保存的账号，请先登录", silentLogin());
		loggedIn();
		assertEquals("player", ((UserBean) silentLogin()).getUserName());
	}
}
