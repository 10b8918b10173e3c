/*
 * Adapts the XoSdk library to the single-SDK channel interface: each call is forwarded to the
 * XoSdk instance for the given activity, and the outcome goes back to the dispatcher through
 * cb.onFinished as a numeric code plus an optional JSON payload. Login and buy are asynchronous,
 * so their results arrive later in XoSdk listener callbacks that translate success or failure into
 * codes. Lifecycle hooks run the superclass version first and then notify XoSdk. uploadUserData
 * turns role and server fields from a JSON object into XoSdk account reports.
 */
package prj.chameleon.youshang;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;
import com.jallatro.sdk.login.UserBean;
import com.brivalin.comm.XoCallBack;
import com.brivalin.comm.XoLoginCallBack;
import com.brivalin.comm.XoSdk;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class YoushangChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    @Override
    public void init(Activity activity, boolean isDebug, final IDispatcherCb cb) {
        Log.d("youshang init");
        XoSdk.getInstance(activity).setDebug(false);
        // Completion is reported right away with code 0 and no payload.
        cb.onFinished(0, null);
    }

    @Override
    public void login(Activity activity, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        Log.d("youshang login");
        // The superclass login runs before the login view is shown; cb is captured by the listener
        // and invoked from whichever of its two methods XoSdk calls.
        super.login(activity, cb, accountActionListener);
        XoSdk.getInstance(activity).showLoginView(new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                Log.d("youshang loginSuccess");
                UserInfo userInfo = new UserInfo();
                userInfo.uid = userBean.getUserId();
                userInfo.name = userBean.getUserName();
                userInfo.sessionID = "session";
                // Builds the dispatcher's login JSON from the bean's user id and name, a fixed
                // session string and mChannelId inherited from the superclass.
                JSONObject jsonObject = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name,
                        userInfo.sessionID, mChannelId, false, "");
                cb.onFinished(0, jsonObject);
                Log.d("userInfo = " + jsonObject);
            }

            @Override
            public void loginFail(String s) {
                Log.d("youshang loginFail, msg = " + s);
                // The failure message is only logged; the dispatcher gets code 4 with no payload.
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("youshang logout");
        // Logout makes no XoSdk call and reports code 22 at once.
        cb.onFinished(22, null);
    }

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName,
                       String serverId, String currencyName, String payInfo, int rate,
                       int realPayMoney, boolean allowUserChange, String notifyUrl,
                       final IDispatcherCb cb) {
    }

    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName,
                    String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney,
                    String notifyUrl, final IDispatcherCb cb) {
        Log.d("youshang  buy");
        // Price, product name, order id and product id go to requestPaytype, and the outcome
        // arrives later in payResult.
        XoSdk.getInstance(activity).requestPaytype(activity, realPayMoney, productName, orderId, productID,
                new XoCallBack() {
                    @Override
                    public void payResult(int payNumber, int result, String memo, String orderId, String payType) {
                        Log.d("youshang payResult, result = " + result +
                                ", payNumber = " + payNumber + ", msg = " + memo);
                        // Only result 0 maps to dispatcher code 0; any other value, such as 1 or
                        // -1, maps to 4, and memo is only logged.
                        if (result == 0) {
                            cb.onFinished(0, null);
                        } else {
                            cb.onFinished(4, null);
                        }

                    }
                });
    }

    @Override
    public void exit(Activity activity, IDispatcherCb cb) {
        Log.d("youshang exit");
        // Exit makes no XoSdk call and reports code 26 at once.
        cb.onFinished(26, null);
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        super.onResume(activity, cb);
        XoSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        XoSdk.onPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // XoSdk receives each activity result after the superclass has handled it.
        XoSdk.getInstance(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject params) {
        super.uploadUserData(context, params);
        try {
            // An action of 2 sends role id, server name and server id to setAccount. An action of
            // 1 sends role level as a string (30 becomes "30"), server id and role id to onLogin.
            // Any other action sends nothing.
            int action = params.getInt("action");
            if (action == 2) {
                XoSdk.getInstance(context).setAccount(params.getString("roleID"),
                        params.getString("serverName"),
                        params.getString("serverID"));
            } else if (action == 1) {
                XoSdk.getInstance(context).onLogin(params.getInt("roleLevel") + "",
                        params.getString("serverID"), params.getString("roleID"));
            }
        } catch (JSONException e) {
            // A missing or mistyped key throws before the XoSdk call is made, so the report is
            // skipped rather than sent with partial data.
            e.printStackTrace();
        }
    }
}
