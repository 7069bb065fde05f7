/*
 * Lets sibling apps that embed an optional ad library share one login session. `init` confirms the
 * library class is present, then `setupAdService` does one of two things: if the launching Intent
 * carries a session, it restores that session; otherwise it binds the ad service and registers a
 * message callback. Code 0 messages ask for a session and are answered 2 s later with a code 1
 * message carrying the current session JSON; code 1 messages restore the session they carry. When
 * a stored token is missing, the app itself broadcasts a code 0 request after 3 s. The
 * `initialized` flag gates the binding and launch methods, while `tryRestoreSession` only works
 * when that flag is false, reading the session file that `bindClient` writes.
 */
package com.q1.sdk.h.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.q1.ads.Q1AdSDKApi;
import com.q1.ads.Q1Msg;
import com.q1.ads.callback.Q1AdsCallback;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.UserSessionInfo;
import com.q1.sdk.service.AdService;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1FileUtils;
import com.q1.sdk.utils.Q1JsonUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * 负责与Q1AdSDK通信
 */
public class AdManagerImpl implements AdService {

	public final static String TAG = "Q1AdManagerImpl";

	/**
	 * Set to true only after the class lookup succeeds, the activity is non-null and
	 * `setupAdService` returns without throwing, including its early-return restore path.
	 */
	private boolean initialized = false;


	private static void setupAdService(Activity activity){
		// `launchPackage` puts the session JSON under this same "userInfo" key. A non-empty value
		// restores it and skips both binding and callback registration.
		String userInfo = activity.getIntent().getStringExtra("userInfo");
		if(!TextUtils.isEmpty(userInfo)){
			SdkManager.getSessionManager().restoreSession(userInfo);
			return;
		}
		Q1AdSDKApi.sharedInstance().bindService(activity);

		//注册回调
		Q1AdSDKApi.sharedInstance().setCallback (new Q1AdsCallback(){

			public void msgResult(Q1Msg msg) {
				Q1LogUtils.d("Q1ADS:"+Q1Utils.getPid()+"收到的消息:"+msg.toString());
				// Each message carries its sender's pid, so this instance's own broadcasts are
				// dropped here.
				if(msg.getPid().equals(Q1Utils.getPid())){
					//自己不处理自己的消息
					return;
				}
				//接收消息处理逻辑
				if(msg.getCode()==0){
					UserSessionInfo userSessionInfo = SdkManager.getSessionManager().getSessionInfo();
					if(userSessionInfo!=null){
						// The reply runs on a new thread after a 2 s sleep, sending the session
						// captured when the request arrived. An interrupted sleep prints the trace
						// and sends nothing.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(2000);

									Q1Msg msg = new Q1Msg();
									msg.setUserInfo(Q1JsonUtils.toJson(userSessionInfo));
									msg.setPid(Q1Utils.getPid());
									msg.setCode(1);
									Q1AdSDKApi.sharedInstance().sendMsg(msg);
									Q1LogUtils.d("Q1ADS："+"发送消息"+msg.toString());
									TrackingManager.getInstance().trackUserInfoSent();
								} catch (InterruptedException interruptedException) {
									interruptedException.printStackTrace();
								}

							}
						}).start();
					}
				}else if(msg.getCode()==1){
					String loginInfoJson = msg.getUserInfo();
					//恢复这个session
					SdkManager.getSessionManager().restoreSession(loginInfoJson);
				}

			}
		});
		// Requests a session only when either the refresh or the access token is empty; an app
		// that already holds a session answers with code 1, which the callback above restores.
		if(TextUtils.isEmpty(Q1SpUtils.getRefreshToken())||TextUtils.isEmpty(Q1SpUtils.getAccessToken())){

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(3000);

						Q1Msg msg = new Q1Msg();
						msg.setPid(Q1Utils.getPid());
						msg.setCode(0);
						Q1AdSDKApi.sharedInstance().sendMsg(msg);
						Q1LogUtils.d("Q1ADS："+"发送消息"+msg.toString());
					} catch (InterruptedException interruptedException) {
						interruptedException.printStackTrace();
					}

				}
			}).start();

		}
	}

	@Override
	public void init(Activity activity) {
		try {
			// If the ad library is absent, this throws `ClassNotFoundException`, which the catch
			// below logs so the SDK keeps running without ads. The `Error` catch covers linkage
			// errors raised while using the library.
			Class.forName("com.q1.ads.Q1AdSDKApi");

			if (activity == null) {
				Q1LogUtils.d("[Q1ADS 集成失败, activity == null]");
				initialized = false;
				return;
			}
			setupAdService(activity);
			initialized = true;
			Q1LogUtils.d("[Q1ADS SDK初始化成功]");
		} catch (Exception e) {
			Q1LogUtils.d("Q1ADS SDK没有集成, " + e.getMessage());
		}catch (Error e){
			Q1LogUtils.d("Q1ADS SDK集成错误, " + e.getMessage());
		}
	}

	@Override
	public void bindClient(String packageName) {

		if(!initialized){
			return;
		}
		UserSessionInfo userSessionInfo = SdkManager.getSessionManager().getSessionInfo();
		if(userSessionInfo!=null){
			// Writes the session JSON to external storage under a file name derived from
			// `packageName`; `tryRestoreSession` reads the file by the same name.
			Q1FileUtils.saveToSD(Q1JsonUtils.toJson(userSessionInfo),Q1FileUtils.getSessionFileName(packageName));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Retries unbind-then-bindClient every 2 s with no attempt limit, so the thread
				// only ends once a bind succeeds.
				while(true){
					Q1AdSDKApi.sharedInstance().unbindService(Q1Sdk.getInstance().getActivity());
					boolean bindSucc = Q1AdSDKApi.sharedInstance().bindClient(Q1Sdk.getInstance().getActivity(), packageName);
					Q1LogUtils.e("Q1ADS:绑定结果:"+bindSucc);
					if(bindSucc){
						TrackingManager.getInstance().trackBindServiceSuccess();

						break;
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException interruptedException) {
						interruptedException.printStackTrace();
					}
				}

			}
		}).start();

	}

	@Override
	public boolean tryRestoreSession() {
		// Returns false at once when the ad library is active; the file fallback below applies
		// only when `init` did not succeed.
		if(initialized){
			return false;
		}
		String packageName = Q1Sdk.getInstance().getActivity().getPackageName();
		String userSessionInfo = Q1FileUtils.recoverFromSdcard(Q1FileUtils.getSessionFileName(packageName));
		//尝试恢复Session
		boolean restored = SdkManager.getSessionManager().restoreSession(userSessionInfo);
		if(restored){
			//恢复成功
			Q1LogUtils.d("login behavior get sessionLogin");
			TrackingManager.getInstance().trackSessionLogin();
			// A successful restore is tracked and followed by `login()`, so the caller should
			// treat true as "login already started".
			SdkManager.getSessionManager().login();
			return true;
		}
		return false;
	}

	@Override
	public void unbind(Activity activity) {
		if(!initialized){
			return;
		}
		Q1AdSDKApi.sharedInstance().unbindService(activity);
	}

	@Override
	public void launchPackage(String packageName) {
		if(!initialized){
			return;
		}
		// Returns null when the package has no launchable activity, in which case nothing is bound
		// or started.
		Intent intent = Q1Sdk.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			Q1AdSDKApi.sharedInstance().bindClient(Q1Sdk.getInstance().getActivity(), packageName);
			//拿到userInfo
			UserSessionInfo userSessionInfo = SdkManager.getSessionManager().getSessionInfo();
			if(userSessionInfo!=null){
				intent.putExtra("userInfo", Q1JsonUtils.toJson(userSessionInfo));
			}
			// `setFlags` replaces any flags already on the launch intent with only NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Q1Sdk.getInstance().getActivity().startActivity(intent);
		}
	}

	@Override
	public void bind(Activity activity) {
		if(!initialized){
			return;
		}
		Q1AdSDKApi.sharedInstance().bindService(activity);
	}
}
