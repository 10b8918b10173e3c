/* Stand-in for the channel framework that loads the plug-in: the base class that YoushangChannelAPI extends. */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

	public abstract static class SingleSDK {

		// set by the framework when it loads the plug-in
		public String mChannelId;

		public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

		public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
		}

		public abstract void logout(Activity activity, IDispatcherCb cb);

		public abstract void charge(Activity activity, String orderId, String roleId, String roleName,
				String serverId, String currencyName, String payInfo, int rate, int realPayMoney,
				boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

		public abstract void buy(Activity activity, String orderId, String roleId, String roleName,
				String serverId, String productName, String productID, String payInfo, int productCount,
				int realPayMoney, String notifyUrl, IDispatcherCb cb);

		public abstract void exit(Activity activity, IDispatcherCb cb);

		public void onResume(Activity activity, IDispatcherCb cb) {
		}

		public void onPause(Activity activity) {
		}

		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		}

		public void uploadUserData(Activity activity, JSONObject params) {
		}
	}
}
