package com.q1.sdk.manager;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;

import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.redpacket.WalletWayEntity;

/**
 * Opens the SDK's dialogs and pages and drives the login flow. Implemented by ViewManager.
 */
public interface LoginNavigator {
    void showNoRoleDialog();
    void showQrCodeDialog();
    void hideUserCenter();
    void showAuthTipDialog();
    void showNetworkTipDialog();
    void showGameAuthTipDialog();
    void dismissImageDialog();
    void showOtherLogin();
    void showPhoneLogin();
    void showQuickLoginDialog();
    void showAccountContactDialog();
    void showQueryAccountCaptchaDialog();
    void showQueryIdCardFormAccountDialog();
    void dismissPermissionDialog();
    void showCustomerServiceDialog();
    void showVipSettingPermissionDialog();
    void showRedPacketExchangeDialog();
    void showRedPacketWalletTypeDialog();
    void showDebugCheckIdDialog();
    void showDebugMainDialog();
    void showThirdLogin();
    void showSwitchAccountDialog();
    void notifyLoginSuccess();
    void dismissAllDialogs();
    void showBindingAccountDialog(int type);
    void showAgreement(int agreementType, int pageType);
    void showWalletToWxAndZfbDialog(int walletType, WalletWayEntity walletWay);
    void showDirectWalletDialog(int mode, Integer[] ids, int receiveType);
    void showPrivacyRevocationDialog(Activity activity, PrivacyPolicyCallback callback);
    void popFragment(Fragment fragment);
    /**
     * sourceFragment is the page navigated from, targetFragment the one shown next.
     */
    void showNextFragment(Fragment sourceFragment, Fragment targetFragment);
    void requestStoragePermission(PermissionCallback callback);
    void showPrivacyPolicyDialog(PrivacyPolicyCallback callback);
    void showAddictionDialog(AddictionEntity addictionEntity);
    void showSecurityUpgradeDialog(JumpBuilder builder);
    void showFreeCenterDialog(PayParams payParams);
    void showRegisterSuccessDialog(RandomRegisterEntity registerEntity);
    void showTopWelcome(UserInfo userInfo);
    void showRetrievePassDialog(String account);
    void showBindByPasswordDialog(String account, int unbind);
    void requestStoragePermission(String tip, PermissionCallback callback);
    void showResetPassDialog(String account, String smsCode);
    void showImageDialog(String userId, String roleId, String serverId, String serverName, String url, int type, Activity activity);
    void showBindByCaptchaDialog(String phone, String account, int type);
    void showLoginView(boolean supportLogin);
    void showVisitorUpgradeDialog(boolean needDowngrade, int jumpType);
    void goBack();
    void showLoginByType(int loginType);
    void requestRecordAudioPermission(PermissionCallback callback);
    void showPrivacyConfirmationDialog(PrivacyPolicyCallback callback);
    void showAccountLoginRegisterDialog(JumpBuilder builder);
    void startCouponPay(PayParams payParams);
    void showBlockTipDialog(UserInfo userInfo);
    void showWebViewDialog(String url);
    void requestRecordAudioPermission(String tip, PermissionCallback callback);
    void showVisitorLoginHintDialog(int loginType);
    void requestPhoneStatePermission(PermissionCallback callback);
    void showChannelPrivacyPolicyDialog(PrivacyPolicyCallback callback);
    void showSettingPassDialog(JumpBuilder builder);
    void showSetAccountInfoDialog(String mobile);
    void requestPhoneStatePermission(String tip, PermissionCallback callback);
    boolean hasMultipleDialogs();
    void showLoading();
    void showAuthenticationDialog(int code);
    void requestCameraPermission(PermissionCallback callback);
    void showPhoneLoginDialog(JumpBuilder builder);
    void showRuleDescriptionDialog(String ruleUrl);
    void requestCameraPermission(String tip, PermissionCallback callback);
    void hideLoading();
    void showPhoneLoginPromptDialog(int tip);
    void requestNotificationPermission(PermissionCallback callback);
    void showOldPasswordDialog(JumpBuilder builder);
    void showAddictionWelcomeTip(String message);
    void requestNotificationPermission(String tip, PermissionCallback callback);
    void dismissAllSmallDialogs();
    void showSettingPermissionDialog(int permissionType);
    void showOldPassBindPhoneDialog(JumpBuilder builder);
    void showAuthTip(String message);
    void goBackSmallDialog();
    void showRetrieveAccountWayDialog(int packetId);
    void showUpdatePwdWayDialog(JumpBuilder builder);
    void showAccountContactWithTip(String message);
    void login();
    void showOldPassSettingPassDialog(JumpBuilder builder);
    void showPermissionDialog(String permission);
    boolean shouldSkipUiLogin(int loginType);
    void showDefaultPrivacyPolicyDialog();
    void showDebugPrivateDialog(int type);
    void showUpdatePwdGetCaptchaDialog(JumpBuilder builder);
    void showRedPacketCenter(String rules);
    void checkUserState();
    void showUpdatePassword(JumpBuilder builder);
    void showDebugNoPrivateDialog(String rules);
    void checkUserStateWithoutVisitorHint();
    void showQueryAccountResultDialog(JumpBuilder builder);
    void checkAuthAndAddiction();
    void showAccountResetPassDialog(JumpBuilder builder);
    void checkAddiction();
    void showResetPwdGetCaptchaDialog(JumpBuilder builder);
    void dispatchLoginResult();
    void showAccountLogin();
    void showPayAuthenticationDialog();
    void showEncounterProblemsDialog();
    void showVisitorFreeHintDialog();
    void showUserCenter();
    void showRedPacketFloat();
    void showTermsServiceDialog();
    void showSettingDialog();
    void showSelectAccountDialog();
    void showRedPacketDetailsDialog();
    void showRedPacketWalletDialog();
    void showRedPacketWalletRecordDialog();
    /**
     * Opens again the page a jump from the game started on (JumpTracker).
     */
    void openJump(JumpBuilder jumpInfo);
    boolean isRedPacketDialogShowing();
    void showSafeCenter(int type, int pageType);

    // Names under which callers ask for the same screens and steps.
    default void showLogin() { login(); }
    default void toLogin() { login(); }
    default void showLogin(int loginType) { showLoginByType(loginType); }
    default void showAccountLogin(JumpBuilder builder) { showAccountLoginRegisterDialog(builder); }
    default void showPhoneLogin(JumpBuilder builder) { showPhoneLoginDialog(builder); }
    default void showQuickLogin() { showQuickLoginDialog(); }
    /**
     * Opens no page: goes straight to dispatchLoginResult.
     */
    default void showOneKeyLogin() { dispatchLoginResult(); }
    default void showPreviousLogin() { goBack(); }
    default void back() { goBack(); }
    /**
     * Runs the anti-addiction check rather than navigating back; back and showPreviousLogin are
     * the names that call goBack.
     */
    default void returnToPrevious() { checkAddiction(); }
    default void close() { dismissAllDialogs(); }
    default void closeAll() { dismissAllDialogs(); }
    /**
     * Only dismisses dialogs; this method clears no login state.
     */
    default void clearSession() { dismissAllDialogs(); }
    default void dismissAll() { dismissAllDialogs(); }
    default void closeDialogs() { dismissAllDialogs(); }
    /**
     * Dismisses every dialog, not just the top one; onBackKeyDown uses goBackSmallDialog instead.
     */
    default void closeCurrent() { dismissAllDialogs(); }
    default void onBackKeyDown() { goBackSmallDialog(); }
    /**
     * Both names run the post-login user-state checks, not a success page.
     */
    default void showLoginSuccess() { checkUserState(); }
    default void onLoginSuccess() { checkUserState(); }
    /**
     * These three names only call showTopWelcome; they do not open the user centre.
     */
    default void loginSuccess(UserInfo userInfo) { showTopWelcome(userInfo); }
    default void handleLogin(UserInfo userInfo) { showTopWelcome(userInfo); }
    default void enterUserCenter(UserInfo userInfo) { showTopWelcome(userInfo); }
    /**
     * Skipping real-name and continuing as visitor both lead to the anti-addiction check.
     */
    default void onAuthSkipped() { checkAddiction(); }
    default void continueVisitorLogin() { checkAddiction(); }
    default void showRandomAccount(RandomRegisterEntity entity) { showRegisterSuccessDialog(entity); }
    /**
     * The int overload opens the phone-login prompt; the two-argument overload opens the visitor
     * upgrade dialog.
     */
    default void showBindPhone(int tip) { showPhoneLoginPromptDialog(tip); }
    default void showBindPhone(boolean needDowngrade, int jumpType) { showVisitorUpgradeDialog(needDowngrade, jumpType); }
    default void showBindAccount(int jumpType) { showBindingAccountDialog(jumpType); }
    /**
     * Both names open the visitor login hint, passing jumpType as its login type.
     */
    default void showDialog(int jumpType) { showVisitorLoginHintDialog(jumpType); }
    default void showPage(int jumpType) { showVisitorLoginHintDialog(jumpType); }
    default void showAccountLocked(UserInfo userInfo) { showBlockTipDialog(userInfo); }
    default void showAuth(int code) { showAuthenticationDialog(code); }
    default void showAuthTip() { showAuthTipDialog(); }
    default void showAddiction(AddictionEntity entity) { showAddictionDialog(entity); }
    default void showWelcomeMessage(String message) { showAddictionWelcomeTip(message); }
    default void showHelp() { showEncounterProblemsDialog(); }
    /**
     * Payment goes to the FreeManager entry, not to a dialog of this interface.
     */
    default void startPay(PayParams payParams) { SdkManager.getPayManager().pay(payParams); }
    default void continuePay(PayParams payParams) { SdkManager.getPayManager().pay(payParams); }
    default void showRetrieveByPhone() { showQueryAccountCaptchaDialog(); }
    default void showNoLocalAccount() { showQueryIdCardFormAccountDialog(); }
    default void showRetrieveByService() { showAccountContactDialog(); }
    default void showLocalAccountList(JumpBuilder builder) { showQueryAccountResultDialog(builder); }
    default void showQueryAccountResult(JumpBuilder builder) { showQueryAccountResultDialog(builder); }
    // Without a verified captcha the captcha page comes first; it calls this again with one.
    default void showResetPassword(JumpBuilder builder) { if (TextUtils.isEmpty(builder.getCaptcha())) showResetPwdGetCaptchaDialog(builder); else showAccountResetPassDialog(builder); }
    default void showSettingPass(JumpBuilder builder) { showOldPassSettingPassDialog(builder); }
    default void showOldPassError(JumpBuilder builder) { showOldPasswordDialog(builder); }
    /**
     * Always opens the setting-password dialog, whatever the builder describes.
     */
    default void showJumpPage(JumpBuilder builder) { showSettingPassDialog(builder); }
    default void onPasswordUpdated() { showUserCenter(); }
    /**
     * type and pageType are ignored; showSafeCenter is the method that takes them.
     */
    default void showAccountCenter(int type, int pageType) { showUserCenter(); }
    default void showTermsService() { showTermsServiceDialog(); }
    default void showSetting() { showSettingDialog(); }
    default void showSwitchLogin() { showSelectAccountDialog(); }
    /**
     * Opens the customer-service dialog, not a VIP page.
     */
    default void showVip() { showCustomerServiceDialog(); }
    default void openWeb(String url) { showWebViewDialog(url); }
    /**
     * The no-argument form opens the VIP settings permission dialog, unlike
     * showPermissionDialog(String).
     */
    default void showPermissionDialog() { showVipSettingPermissionDialog(); }
    default void closeUserCenter() { hideUserCenter(); }
    default void handleQrCodeClick() { showQrCodeDialog(); }
    default void showDebugPanel() { showDebugMainDialog(); }
    default void showBuriedPoint() { showDebugCheckIdDialog(); }
    default void showDebugPrivate(int type) { showDebugPrivateDialog(type); }
    default void showDebugNoPrivate(String message) { showDebugNoPrivateDialog(message); }
    // ViewManager keeps the one red packet centre, so the rules it was built with stay.
    default void showRedPacket() { showRedPacketCenter(null); }
    default void showRedPacketDialog() { showRedPacketCenter(null); }
    /**
     * Only brings back the red-packet float.
     */
    default void restore() { showRedPacketFloat(); }
    /**
     * Covers only the red-packet dialogs; hasMultipleDialogs is the general check.
     */
    default boolean isDialogShowing() { return isRedPacketDialogShowing(); }
    default void showWithdraw(int mode, Integer[] ids, int receiveType) { showDirectWalletDialog(mode, ids, receiveType); }
    default void showWithdrawWay() { showRedPacketWalletDialog(); }
    default void showWithdrawal(int walletType, WalletWayEntity walletWay) { showWalletToWxAndZfbDialog(walletType, walletWay); }
    default void showWithdrawalDialog(int walletType, WalletWayEntity walletWay) { showWalletToWxAndZfbDialog(walletType, walletWay); }
    default void showWithdrawalRecord() { showRedPacketWalletRecordDialog(); }
    default void showWithdrawalRecordDialog() { showRedPacketWalletRecordDialog(); }
    default void dismissLoading() { hideLoading(); }
}
