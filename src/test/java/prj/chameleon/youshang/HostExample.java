package prj.chameleon.youshang;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import analytics.AnalyticsService;

// The example: plays the framework and the game through a whole session (README: how to run it).
// The base class has started the stand-in server, created the game activity and called init.
public class HostExample extends SdkTestBase {

	@Test
	public void session() throws Exception {
		System.out.println("regist: " + register("player", "secret"));
		System.out.println("login: " + login("player", "secret"));
		uploadUserData(2, "r1");
		uploadUserData(1, "r1");
		later();
		api.buy(game, "order1", "r1", "role", "s1", "钻石", "p1", "", 1, 600, "", cb);
		ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
		waitFor(() -> (pay[0] = shadowOf(game).getNextStartedActivityForResult()) != null && pay[0].requestCode == 0);
		api.onActivityResult(game, pay[0].requestCode, 4128, pay[0].intent);
		api.onResume(game, cb);
		api.onPause(game);
		api.logout(game, cb);
		api.exit(game, cb);
		waitFor(() -> server.requests("/PayServer/platform/report.do").size() == 2);
		System.out.println("reports: " + server.requests("/PayServer/platform/report.do") + "\nanalytics: "
				+ AnalyticsService.events);
	}
}
