/*
 * Shared Robolectric setup for the SDK tests. Before each test it starts the test server, clears
 * the SDK's static instances and the analytics events, builds a game activity and calls init
 * through the channel API. Dispatcher answers collect in codes and answer. The helpers register,
 * log in and upload role data by driving the real LoginActivity form, then poll the main looper
 * until the asynchronous results arrive.
 */
package prj.chameleon.youshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.brivalin.comm.R;
import com.brivalin.comm.XoLoginCallBack;
import com.brivalin.comm.XoRegistCallBack;
import com.brivalin.comm.XoSdk;
import com.heepay.plugin.api.HeepayPlugin;
import com.jallatro.pay.weixinHyw.IPayHywWeiXin;
import com.jallatro.sdk.login.LoginActivity;
import com.jallatro.sdk.login.UserBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import analytics.AnalyticsService;
import prj.chameleon.channelapi.IDispatcherCb;
import server.StandInServer;

// The framework's part: the stand-in server, the game activity and a fresh SDK, initialised.
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected final StandInServer server = new StandInServer();
	protected final YoushangChannelAPI api = new YoushangChannelAPI();
	protected final List<Integer> codes = new ArrayList<Integer>();
	protected JSONObject answer;
	/**
	 * Every dispatcher answer is appended, so tests read codes by position in call order, with
	 * init's answer first.
	 */
	protected final IDispatcherCb cb = (code, data) -> {
		System.out.println("callback code=" + code + " json=" + data);
		codes.add(code);
		answer = data;
	};
	protected Activity game;

	@Before
	public void setUp() throws Exception {
		server.start();
		XoSdk.instance = null;
		// Static fields survive from one test to the next in the same JVM, so they are reset here
		// to keep tests independent.
		XoSdk.dbHelper = null;
		IPayHywWeiXin.instance = null;
		AnalyticsService.events.clear();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		api.mChannelId = "youshang";
		api.init(game, false, cb);
	}

	@After
	public void tearDown() {
		server.stop();
		HeepayPlugin.setRespCode("-1");
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean isDone = false;
		// Runs queued main-looper work between checks, because request replies are handled on the
		// main looper. It gives up after 500 tries of 20 ms, about 10 s, and then fails the
		// assertion.
		for (int i = 0; i < 500 && !(isDone = done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(isDone);
	}

	// past the SDK's 1.5 s guard against repeated opens
	protected static void later() throws InterruptedException {
		// Sleeps 1.6 s, leaving 0.1 s of margin over the guard.
		Thread.sleep(1600);
	}

	// the screen that the SDK opened, filled in and clicked as a player would
	protected void fillScreen(String name, String psw) {
		// The phone field is filled in both modes, but LoginActivity only sends it when
		// registering.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
				.setup().get();
		((EditText) screen.findViewById(R.id.jallatro_name)).setText(name);
		((EditText) screen.findViewById(R.id.jallatro_psw)).setText(psw);
		((EditText) screen.findViewById(R.id.jallatro_phone)).setText("13800000000");
		screen.findViewById(R.id.jallatro_ok).performClick();
	}

	// what the SDK answers: "ok", a UserBean or a failure's message
	protected static class Answers extends ArrayList<Object> implements XoLoginCallBack, XoRegistCallBack {
		public void loginSuccess(UserBean user) {
			add(user);
		}

		public void loginFail(String msg) {
			add(msg);
		}

		public void registSuccess() {
			add("ok");
		}

		public void registFail(String msg) {
			add(msg);
		}
	}

	protected Object register(String name, String psw) throws InterruptedException {
		Answers result = new Answers();
		later();
		XoSdk.getInstance(game).showRegistView(result);
		fillScreen(name, psw);
		waitFor(() -> !result.isEmpty());
		return result.get(0);
	}

	protected int login(String name, String psw) throws InterruptedException {
		// Records the count first, so the answer read back belongs to this login and not to an
		// earlier call.
		int before = codes.size();
		later();
		api.login(game, cb, null);
		fillScreen(name, psw);
		waitFor(() -> codes.size() > before);
		return codes.get(before);
	}

	protected void uploadUserData(int action, String roleId) throws Exception {
		// Action 1 and action 2 produce the login and register reports in ReportTest. roleLevel 7
		// reappears there as the report's level.
		api.uploadUserData(game, new JSONObject().put("action", action).put("roleID", roleId)
				.put("serverName", "一区").put("serverID", "s1").put("roleLevel", 7));
	}

	protected void loggedIn() throws InterruptedException {
		assertEquals("ok", register("player", "secret"));
		assertEquals(0, login("player", "secret"));
	}
}
