/*
 * Handles phone binding for the logged-in account: requesting a captcha, reading the binding
 * state, and confirming a captcha to bind. Each public method first checks login through
 * SdkManager's cached UserInfo and reports code -2 if there is none. The two network calls encrypt
 * the phone number with CredentialHelper and pass SdkRequestHelper's result on to the caller's
 * callback.
 */
package com.q1.sdk;

import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;

public class Q1SdkOpenApi {

	/***** 申请验证码 *****/
	public static void requestCaptchaForBinding(String target, final IQ1Callback callback) {
		if (isNonLogin()) {
			dispatchNonLoginError(callback);
			return;
		}
		// The 5 is passed unchanged to sendCaptcha; the inner success and failure handlers skip a
		// null callback.
		SdkRequestHelper.sendCaptcha(CredentialHelper.encrypt(target), 5,
			new InnerCallback<String>() {
				@Override
				public void onSuccess(String data, String message) {
					handleCaptchaSuccess(data, message);
				}

				@Override
				public void onFailure(int code, String message) {
					if (callback != null) {
						callback.onError(code, message);
					}
				}

				private void handleCaptchaSuccess(String data, String message) {
					if (callback != null) {
						callback.onSuccess(data);
					}
				}
			}
		);
	}


	private static void dispatchNonLoginError(IQ1Callback callback) {
		callback.onError(-2, "请先登录");
	}

	/***** 未登录的判断 *****/
	private static boolean isNonLogin() {
		// Login is judged only by whether the user manager returns a non-null UserInfo.
		return getUserInfo() == null;
	}

	private static UserInfo getUserInfo() {
		return SdkManager.getUserManager().getUserInfo();
	}

	/***** 获取绑定手机信息 *****/
	public static void queryBindingPhone(IQ1Callback<QueryPhoneModel> callback) {
		if (isNonLogin()) {
			dispatchNonLoginError(callback);
			return;
		}

		UserInfo userInfo = getUserInfo();
		QueryPhoneModel result = new QueryPhoneModel();

		// Answered from cached UserInfo without a network call. A bound phone gives isbindphone -1
		// and an unbound one gives 0; in both cases the mobile from UserInfo is set as maskphone.
		if (userInfo.isBindMobile()) {
			result.setMessage("已绑定手机号");
			result.setIsbindphone(-1);
		} else {
			result.setIsbindphone(0);
			result.setMessage("未绑定手机号");
		}

		result.setMaskphone(userInfo.getMobile());

		callback.onSuccess(result);
	}

	/***** 验证码确认绑定 *****/
	public static void confirmBindingCaptcha(String phone, String captcha, final IQ1Callback callback) {
		if (isNonLogin()) {
			dispatchNonLoginError(callback);
			return;
		}
		SdkRequestHelper.bindSecurityPhone(
			CredentialHelper.encrypt(phone),
			captcha,
			false,
			new InnerCallback<String>() {
				private void handleBindingSuccess(String data, String message) {
					if (callback != null) {
						callback.onSuccess(data);
					}

					// Starts only after the caller's onSuccess has returned, and runs even when
					// callback is null.
					SdkRequestHelper.refreshToken(new DefaultLoginCallback(), true);
				}

				@Override
				public void onSuccess(String data, String message) {
					handleBindingSuccess(data, message);
				}

				@Override
				public void onFailure(int code, String message) {
					if (callback != null) {
						callback.onError(code, message);
					}
				}
			}
		);
	}
}
