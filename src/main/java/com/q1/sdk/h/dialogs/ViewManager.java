/*
 * Drives the SDK's on-screen flow. It opens and closes dialogs, fragments and web pages, asks for
 * runtime permissions, and runs the login sequence and the checks that follow a login. Most
 * dialogs go through one of two showDialog overloads, and each keeps its own stack so that goBack
 * and goBackSmallDialog can return to the screen below; every change to a stack is queued onto the
 * main thread through Bolts tasks. Login starts in login, which may first ask for storage and
 * phone-state permissions; startLoginFlow then chooses no-UI login, one-key login or a typed login
 * screen from stored and configured values. After login, checkUserState walks through
 * checkBindMobile, checkPasswordSetting, checkAuthAndAddiction and checkAddiction, and ends in
 * showTopWelcome unless a step stops at a dialog or starts the addiction query.
 */
package com.q1.sdk.h.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.manager.PermissionChecker;
import com.q1.sdk.manager.SessionManager;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.ui.AccountLoginRegisterDialog;
import com.q1.sdk.ui.AddictionDialog;
import com.q1.sdk.ui.AuthTipDialog;
import com.q1.sdk.ui.AuthenticationDialog;
import com.q1.sdk.ui.BaseSmallDialog;
import com.q1.sdk.ui.BindByCaptchaDialog;
import com.q1.sdk.ui.BindByPasswordDialog;
import com.q1.sdk.ui.BindingAccountDialog;
import com.q1.sdk.ui.BlockTipDialog;
import com.q1.sdk.ui.ChannelPrivacyPolicyDialog;
import com.q1.sdk.ui.DebugCheckIdDialog;
import com.q1.sdk.ui.DebugMainDialog;
import com.q1.sdk.ui.DebugNoPrivateDialog;
import com.q1.sdk.ui.DebugPrivateDialog;
import com.q1.sdk.ui.EncounterProblemsDialog;
import com.q1.sdk.ui.FreeCenterDialog;
import com.q1.sdk.ui.GameAuthTipDialog;
import com.q1.sdk.ui.ImageDialog;
import com.q1.sdk.ui.LoadingDialog;
import com.q1.sdk.ui.NetworkTipDialog;
import com.q1.sdk.ui.NoRoleDialog;
import com.q1.sdk.ui.OtherLoginDialog;
import com.q1.sdk.ui.PayAuthenticationDialog;
import com.q1.sdk.ui.PermissionDialog;
import com.q1.sdk.ui.PhoneLoginDialog;
import com.q1.sdk.ui.PhoneLoginPromptDialog;
import com.q1.sdk.ui.PrivacyConfirmationDialog;
import com.q1.sdk.ui.PrivacyPolicyDialog;
import com.q1.sdk.ui.PrivacyRevocationDialog;
import com.q1.sdk.ui.QrCodeDialog;
import com.q1.sdk.ui.QuickLoginDialog;
import com.q1.sdk.ui.RedPacketCenterDialog;
import com.q1.sdk.ui.RedPacketDetailsDialog;
import com.q1.sdk.ui.RedPacketDirectWalletDialog;
import com.q1.sdk.ui.RedPacketRuleDescriptionDialog;
import com.q1.sdk.ui.RedPacketWalletDialog;
import com.q1.sdk.ui.RedPacketWalletRecordDialog;
import com.q1.sdk.ui.RedPacketWalletToWxAndZfbDialog;
import com.q1.sdk.ui.RedPacketWalletTypeDialog;
import com.q1.sdk.ui.RegisterSuccessDialog;
import com.q1.sdk.ui.ResetPassDialog;
import com.q1.sdk.ui.RetrievePassDialog;
import com.q1.sdk.ui.SecurityUpgradeDialog;
import com.q1.sdk.ui.SetAccountInfoDialog;
import com.q1.sdk.ui.SettingPassDialog;
import com.q1.sdk.ui.SettingPermissionDialog;
import com.q1.sdk.ui.SwitchAccountDialog;
import com.q1.sdk.ui.ThirdLoginDialog;
import com.q1.sdk.ui.UserCenterCustomerServiceDialog;
import com.q1.sdk.ui.UserCenterSelectAccountDialog;
import com.q1.sdk.ui.UserCenterSettingDialog;
import com.q1.sdk.ui.UserCenterTermsServiceDialog;
import com.q1.sdk.ui.UserCenterVipSettingPermissionDialog;
import com.q1.sdk.ui.UserCenterWebViewDialog;
import com.q1.sdk.ui.VisitorFreeHintDialog;
import com.q1.sdk.ui.VisitorLoginHintDialog;
import com.q1.sdk.ui.VisitorUpgradeDialog;
import com.q1.sdk.ui.fragment.FloatCenterManager;
import com.q1.sdk.ui.red.RedPacketExchangeDialog;
import com.q1.sdk.ui.retrieveaccount.AccountContactDialog;
import com.q1.sdk.ui.retrieveaccount.AccountResetPassDialog;
import com.q1.sdk.ui.retrieveaccount.QueryAccountCaptchaDialog;
import com.q1.sdk.ui.retrieveaccount.QueryAccountResultDialog;
import com.q1.sdk.ui.retrieveaccount.QueryIdCardFormAccountDialog;
import com.q1.sdk.ui.retrieveaccount.ResetPwdGetCaptchaDialog;
import com.q1.sdk.ui.retrieveaccount.RetrieveAccountWayDialog;
import com.q1.sdk.ui.updatepass.OldPassBindPhoneDialog;
import com.q1.sdk.ui.updatepass.OldPassSettingPassDialog;
import com.q1.sdk.ui.updatepass.OldPasswordDialog;
import com.q1.sdk.ui.updatepass.UpdatePwdGetCaptchaDialog;
import com.q1.sdk.ui.updatepass.UpdatePwdWayDialog;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.WebActivity;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;

/**
 * Most show methods build a new dialog on each call. The loading, permission, image and red-packet
 * centre dialogs are also held in fields, so that later calls can dismiss or reuse them. Managers
 * are fetched from SdkManager's static getters on each use and are never cached here.
 */
@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored"})
public class ViewManager implements LoginNavigator {

    public static final String TAG = "ViewManager";
    // The field is static, so every ViewManager instance shares it. showImageDialog overwrites it
    // and dismissImageDialog reads it, which means only the most recently created image dialog can
    // be dismissed through this class.
    public static ImageDialog imageDialog;
    // The top entry is the dialog currently meant to be visible. Entries below it were dismissed
    // by showDialog but stay on the stack, so goBack can show them again. Pushes and pops happen
    // only inside tasks run on Task.UI_THREAD_EXECUTOR.
    private final Stack<Dialog> dialogStack = new Stack<>();
    // This stack works like dialogStack but is kept apart from it. dismissAllDialogs leaves it
    // untouched, and dismissAllSmallDialogs leaves dialogStack untouched.
    private final Stack<BaseSmallDialog> smallDialogStack = new Stack<>();
    // showLoading replaces this reference on every call, so hideLoading can only reach the newest
    // loading dialog.
    private LoadingDialog loadingDialog;
    // It stays null until showPermissionDialog first runs. It is never cleared afterwards, so
    // dismissPermissionDialog always targets the last one created.
    private PermissionDialog permissionDialog;
    // It is created on the first showRedPacketCenter call and reused after that. Any rules string
    // passed to later calls is therefore not used.
    private RedPacketCenterDialog redPacketCenterDialog;

    @Override
    public void showNoRoleDialog() {
        // Java picks the showDialog overload at compile time from the argument's declared class. A
        // BaseSmallDialog subclass goes onto smallDialogStack, and any other Dialog goes onto
        // dialogStack.
        this.showDialog(new NoRoleDialog());
    }

    @Override
    public void showQrCodeDialog() {
        this.showDialog(new QrCodeDialog());
    }

    @Override
    public void hideUserCenter() {
        // The current activity's fragment manager is searched by the tag "UserCenterFragment"; if
        // no fragment carries that tag, nothing is removed.
        Activity activity = Q1Sdk.getInstance().getActivity();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("UserCenterFragment");
        if (fragment != null) {
            // commit() only schedules the removal; the fragment manager applies it later on the
            // main thread.
            activity.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
        // The stored flag is set to false even when no fragment was found, so the saved state
        // reads as hidden either way.
        SpUtils.putBoolean("q1_show_user_center", false);
    }

    @Override
    public void showAuthTipDialog() {
        this.showDialog(new AuthTipDialog());
    }

    @Override
    public void showNetworkTipDialog() {
        this.showDialog(new NetworkTipDialog());
    }

    @Override
    public void showGameAuthTipDialog() {
        this.showDialog(new GameAuthTipDialog());
    }

    @Override
    public void dismissImageDialog() {
        // The static field is copied into a local first, so the null check and the dismiss call
        // use the same object even if showImageDialog replaces the field in between.
        ImageDialog dialog = ViewManager.imageDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showOtherLogin() {
        this.showDialog(new OtherLoginDialog());
    }

    @Override
    public void showPhoneLogin() {
        this.showDialog(new PhoneLoginDialog());
    }

    @Override
    public void showQuickLoginDialog() {
        this.showDialog(new QuickLoginDialog());
    }

    @Override
    public void showAccountContactDialog() {
        this.showDialog(new AccountContactDialog());
    }

    @Override
    public void showQueryAccountCaptchaDialog() {
        this.showDialog(new QueryAccountCaptchaDialog());
    }

    @Override
    public void showQueryIdCardFormAccountDialog() {
        this.showDialog(new QueryIdCardFormAccountDialog());
    }

    @Override
    public void dismissPermissionDialog() {
        // dismissDialog is PermissionDialog's own close method. The field is left set, so a second
        // call reaches the same dialog again.
        PermissionDialog dialog = this.permissionDialog;
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void showCustomerServiceDialog() {
        this.showDialog(new UserCenterCustomerServiceDialog());
    }

    @Override
    public void showVipSettingPermissionDialog() {
        // This dialog is shown directly rather than through showDialog, so goBack and
        // dismissAllDialogs never see it.
        new UserCenterVipSettingPermissionDialog().show();
    }

    @Override
    public void showRedPacketExchangeDialog() {
        this.showDialog(new RedPacketExchangeDialog());
    }

    @Override
    public void showRedPacketWalletTypeDialog() {
        this.showDialog(new RedPacketWalletTypeDialog());
    }

    @Override
    public void showDebugCheckIdDialog() {
        this.showDialog(new DebugCheckIdDialog());
    }

    @Override
    public void showDebugMainDialog() {
        this.showDialog(new DebugMainDialog());
    }

    @Override
    public void showThirdLogin() {
        this.showDialog(new ThirdLoginDialog());
    }

    @Override
    public void showSwitchAccountDialog() {
        this.showDialog(new SwitchAccountDialog());
    }

    @Override
    public void notifyLoginSuccess() {
        // The user comes from the session manager, not from a parameter. When it is null, the
        // method shows a tip and the game gets no login callback at all.
        UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // The result code 0 and the success message go to the game's callback on whatever thread
        // called this method.
        CallbackManager.getInstance().onLoginResult(0, userInfo, ResUtils.getString(R.string.q1_login_response_success));
    }

    @Override
    public void dismissAllDialogs() {
        // The pops are queued on the main thread, so the method returns before any dialog has
        // closed.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Entries that showDialog already dismissed are popped and dismissed again. When
                // the loop ends the stack is empty, and goBack and hasMultipleDialogs then see no
                // history.
                while (!dialogStack.isEmpty()) {
                    Dialog dialog = dialogStack.pop();
                    dialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showBindingAccountDialog(int type) {
        this.showDialog(new BindingAccountDialog(type));
    }

    @Override
    public void showAgreement(final int agreementType, final int pageType) {
        // Each agreementType check is separate, but the values differ, so at most one of them
        // matches. For example, 1 takes the privacy URL. Any type other than 0, 1, 2, 3 or 6
        // leaves url as it was set here and still opens WebActivity.
        String url = "";
        ConfigManager configManager = SdkManager.getConfigManager();
        if (agreementType == 0) {
            url = configManager.getUserAgreementUrl();
        }
        if (agreementType == 1) {
            url = configManager.getPrivacyUrl();
        }
        if (agreementType == 2) {
            url = configManager.getChildPrivacyUrl();
        }
        if (agreementType == 3) {
            url = configManager.getSdkListUrl();
        }
        if (agreementType == 6) {
            url = configManager.getPermissionListUrl();
        }
        Log.d("showAgreement", "page_type" + pageType);
        // The boolean true and the value 2 are fixed arguments to WebActivity.start; only the URL
        // and pageType vary with the call.
        WebActivity.start(Q1Sdk.getInstance().getActivity(), url, true, 2, pageType);
    }

    @Override
    public void showWalletToWxAndZfbDialog(int walletType, WalletWayEntity walletWay) {
        this.showDialog(new RedPacketWalletToWxAndZfbDialog(walletType, walletWay));
    }

    @Override
    public void showDirectWalletDialog(int mode, Integer[] ids, int receiveType) {
        this.showDialog(new RedPacketDirectWalletDialog(mode, ids, receiveType));
    }

    @Override
    public void showPrivacyRevocationDialog(Activity activity, PrivacyPolicyCallback callback) {
        this.showDialog(new PrivacyRevocationDialog(activity, callback));
    }

    // The current top dialog is dismissed but not popped, and the new dialog is pushed and shown.
    // For example, with [A] on the stack, showDialog(B) hides A and leaves [A, B]; goBack then
    // pops B and shows A again.
    public void showDialog(final Dialog dialog) {

        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (!dialogStack.isEmpty()) {
                    Dialog previous = dialogStack.peek();
                    previous.dismiss();
                }
                // A dialog passed twice in a row ends up on the stack twice, so a later goBack
                // pops one copy and shows the same dialog again.
                dialogStack.push(dialog);
                // The isShowing check means a dialog that is already visible is pushed without
                // calling show() a second time.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    public void popFragment(Fragment fragment) {
        // popBackStack pops the top back-stack entry of the manager the fragment belongs to,
        // whichever fragment is passed. The fragment must be attached, because the manager is
        // taken from it. The pop runs asynchronously.
        fragment.getFragmentManager().popBackStack();
    }

    // The source is hidden and the target added in the same transaction and put on the back stack.
    // popFragment undoes it. Nothing happens when the source is null.
    @Override
    public void showNextFragment(Fragment sourceFragment, Fragment targetFragment) {
        Q1LogUtils.d("showNextFragment'" + sourceFragment + "zzztargetFragment:" + targetFragment);
        if (null != sourceFragment) {
            // The transaction runs in the source fragment's own manager, so the target lands in
            // R.id.single_frame_layout of the same host.
            FragmentManager fragmentManager = sourceFragment.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.single_frame_layout, targetFragment);
            // Hiding keeps the source added, together with its view and state, so popping the back
            // stack shows it again without recreating it.
            fragmentTransaction.hide(sourceFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void requestStoragePermission(PermissionCallback callback) {
        // Delegates to the two-argument form with a blank tip.
        requestStoragePermission("", callback);
    }

    @Override
    public void showPrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        this.showDialog(new PrivacyPolicyDialog(callback));
    }

    @Override
    public void showAddictionDialog(AddictionEntity addictionEntity) {
        this.showDialog(new AddictionDialog(addictionEntity));
    }

    @Override
    public void showSecurityUpgradeDialog(JumpBuilder builder) {
        this.showDialog(new SecurityUpgradeDialog(builder));
    }

    @Override
    public void showFreeCenterDialog(PayParams payParams) {
        this.showDialog(new FreeCenterDialog(payParams));
    }

    @Override
    public void showRegisterSuccessDialog(RandomRegisterEntity registerEntity) {
        this.showDialog(new RegisterSuccessDialog(registerEntity));
    }

    @Override
    public void showTopWelcome(final UserInfo userInfo) {
        // The loading dialog is hidden first on every path, including the null-user return below.
        SdkManager.getViewManager().hideLoading();
        Q1LogUtils.d(CommConstants.getJumpAuthState() + "showTopWelcome GameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
        // If either jump-state flag is set, the welcome toast and the login result are skipped.
        // Instead all dialogs close and the session's token goes to the game's token-update
        // callback with code 0.
        if (CommConstants.getGameJumpVisitorState() || CommConstants.getJumpAuthState()) {
            Q1LogUtils.d("通知游戏刷新token");
            SdkManager.getViewManager().dismissAllDialogs();
            CallbackManager.getInstance().onUpdateTokenResult(SdkManager.getSessionManager().getTokenInfo(), 0);

        } else {
            // A null user stops here with only a log line, so the game receives neither a toast
            // nor a login callback.
            if (userInfo == null) {
                Q1LogUtils.d("showTopWelcome userInfo is null:");
                return;
            }
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                String userName = userInfo.getUserName();
                // User names that MatcherUtils.isNumber11 accepts are passed through
                // StringUtil.getStarMobile before they appear in the toast. An empty name skips
                // the toast but still reaches notifyLoginSuccess.
                if (MatcherUtils.isNumber11(userName)) {
                    userName = StringUtil.getStarMobile(userName);
                }
                Q1ToastUtils.showWelcomeTip(userName);
            }
            // notifyLoginSuccess reads the user from the session again rather than using this
            // method's userInfo parameter.
            notifyLoginSuccess();
        }
    }

    // This mirrors showDialog(Dialog) on smallDialogStack, except that show() is called even when
    // the dialog is already visible.
    public void showDialog(final BaseSmallDialog dialog) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (!smallDialogStack.isEmpty()) {
                    BaseSmallDialog previous = smallDialogStack.peek();
                    previous.dismiss();
                }
                smallDialogStack.push(dialog);
                dialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    public void showRetrievePassDialog(String account) {
        this.showDialog(new RetrievePassDialog(account));
    }

    @Override
    public void showBindByPasswordDialog(String account, int unbind) {
        this.showDialog(new BindByPasswordDialog(account, unbind));
    }

    @Override
    public void requestStoragePermission(String tip, PermissionCallback callback) {
        PermissionChecker permissionChecker = SdkManager.getPermissionChecker();
        // If the storage permissions are already held, the callback fires right away with an empty
        // name and no system prompt appears. Otherwise requestPermission runs with type 10.
        if (permissionChecker.hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            callback.onPermissionGranted("");
            return;
        }
        requestPermission(tip, permissionChecker, callback, 10);
    }

    public void requestPermission(String tip, PermissionChecker permissionChecker, final PermissionCallback callback, int permissionType) {
        // Q1Utils.getPermissionByType turns the numeric type into a single permission string and
        // its display name, and only that one permission is requested.
        PermissionEntity entity = Q1Utils.getPermissionByType(permissionType);
        final String permissionName = entity.getPermissionName();
        String permission = entity.getPermission();
        String[] permissions = {permission};
        Q1LogUtils.d("requestPermissions permissionType:" + permissionType + ",permission:" + permission + ",permissionName:" + permissionName);
        // The inner callback drops the list of permissions it receives and passes the entity's
        // name to the caller instead, for each of the three outcomes.
        permissionChecker.requestPermissions(tip, permissions, new InnerPermissionCallback() {
            @Override
            public void onPermissionDenied(List<String> permissions) {
                callback.onPermissionDenied(permissionName);

            }

            @Override
            public void onPermissionDeniedPermanently(List<String> permissions) {
                callback.onPermissionDeniedPermanently(permissionName);

            }

            @Override
            public void onPermissionGranted(List<String> permissions) {
                callback.onPermissionGranted(permissionName);

            }
        });
    }

    @Override
    public void showResetPassDialog(String account, String smsCode) {
        showDialog(new ResetPassDialog(account, smsCode));
    }

    @Override
    public void showImageDialog(String userId, String roleId, String serverId, String serverName, String url, int type, Activity activity) {
        // The image parameters are saved to ReportSpUtils before the dialog is created.
        ReportSpUtils.saveSelectImageParameter(userId, roleId, serverId, serverName, url, type);
        // The dialog is built and shown right away, without the UI-thread task or the stack used
        // by showDialog, so this method has to be called on the main thread.
        imageDialog = new ImageDialog(activity);
        imageDialog.show();
    }

    @Override
    public void showBindByCaptchaDialog(String phone, String account, int type) {
        this.showDialog(new BindByCaptchaDialog(phone, account, type));
    }

    @Override
    public void showLoginView(final boolean supportLogin) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        // Without a current activity, no login screen opens and only an error is logged.
        if (null == activity) {
            Log.e("login", " showLoginView activity is null");
            return;
        }
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise. startLoginFlow can call this from its background polling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When supportLogin is true, one-key login opens. Otherwise the four config checks
                // are tried in order and the first true one wins; if none is true, no screen is
                // shown.
                if (supportLogin) {
                    dispatchLoginResult();
                } else {
                    Log.e("needLoginSecondPhonePage", getLoginManager().needLoginSecondPhonePage() + ",needLoginSecondAccountPage:" + getLoginManager().needLoginSecondAccountPage() + ",needLoginSecondThirdPage:" + getLoginManager().needLoginSecondThirdPage() + ",needLoginSecondOtherPage:" + getLoginManager().needLoginSecondOtherPage());
                    if (getLoginManager().needLoginSecondPhonePage()) {
                        SdkManager.getViewManager().showPhoneLogin();
                    } else if (getLoginManager().needLoginSecondAccountPage()) {
                        SdkManager.getViewManager().showAccountLogin();
                    } else if (getLoginManager().needLoginSecondThirdPage()) {
                        SdkManager.getViewManager().showThirdLogin();
                    } else if (getLoginManager().needLoginSecondOtherPage()) {
                        SdkManager.getViewManager().showOtherLogin();
                    }

                }
            }
        });
    }

    @Override
    public void showVisitorUpgradeDialog(boolean needDowngrade, int jumpType) {
        this.showDialog(new VisitorUpgradeDialog(needDowngrade, jumpType));
    }

    @Override
    public void goBack() {
        // With [A, B, C] on the stack, B is shown again and C is removed. With one entry or none,
        // dismissAllDialogs empties the stack instead.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (hasMultipleDialogs()) {
                    Dialog current = dialogStack.pop();
                    current.dismiss();
                    // The dialog under the popped one was dismissed earlier by showDialog, so
                    // show() makes it visible again.
                    Dialog previous = dialogStack.peek();
                    previous.show();
                } else {
                    dismissAllDialogs();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    public void showLoginByType(int loginType) {
        Q1LogUtils.d("loginType:" + loginType + ",needMobileLogin:" + getLoginManager().isPhoneLoginEnabled() + ",needAccountLogin:" + getLoginManager().needAccountLogin());
        // Type 1 needs phone login enabled, type 2 needs account login enabled, and type 4 has no
        // condition. Anything else falls through to the other-login dialog. For example, type 2
        // with account login off opens OtherLoginDialog.
        if (loginType == 1 && getLoginManager().isPhoneLoginEnabled()) {
            SdkManager.getViewManager().showPhoneLogin();
            return;
        }
        if (loginType == 2 && getLoginManager().needAccountLogin()) {
            SdkManager.getViewManager().showAccountLogin();
            return;
        }
        if (loginType == 4) {
            SdkManager.getViewManager().showThirdLogin();
            return;
        }
        SdkManager.getViewManager().showOtherLogin();

    }

    @Override
    public void requestRecordAudioPermission(PermissionCallback callback) {
        requestRecordAudioPermission("", callback);
    }

    @Override
    public void showPrivacyConfirmationDialog(PrivacyPolicyCallback callback) {
        this.showDialog(new PrivacyConfirmationDialog(callback));
    }

    @Override
    public void showAccountLoginRegisterDialog(JumpBuilder builder) {
        this.showDialog(new AccountLoginRegisterDialog(builder));
    }

    @Override
    public void startCouponPay(PayParams payParams) {
        CouponPayActivity.start(Q1Sdk.getInstance().getActivity(), payParams);
    }

    @Override
    public void showBlockTipDialog(UserInfo userInfo) {
        this.showDialog(new BlockTipDialog(userInfo));
    }

    @Override
    public void showWebViewDialog(String url) {
        this.showDialog(new UserCenterWebViewDialog(url));
    }

    @Override
    public void requestRecordAudioPermission(String tip, PermissionCallback callback) {
        PermissionChecker permissionChecker = SdkManager.getPermissionChecker();
        // This follows the storage request, with the record-audio array and permission type 11.
        if (permissionChecker.hasPermissions(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO)) {
            callback.onPermissionGranted("");
            return;
        }
        requestPermission(tip, permissionChecker, callback, 11);
    }

    @Override
    public void showVisitorLoginHintDialog(int loginType) {
        this.showDialog(new VisitorLoginHintDialog(loginType));
    }

    @Override
    public void requestPhoneStatePermission(PermissionCallback callback) {
        requestPhoneStatePermission("", callback);
    }

    @Override
    public void showChannelPrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        this.showDialog(new ChannelPrivacyPolicyDialog(callback));
    }

    @Override
    public void showSettingPassDialog(JumpBuilder builder) {
        this.showDialog(new SettingPassDialog(builder));
    }

    @Override
    public void showSetAccountInfoDialog(String mobile) {
        this.showDialog(new SetAccountInfoDialog(mobile));
    }

    @Override
    public void requestPhoneStatePermission(String tip, PermissionCallback callback) {
        PermissionChecker permissionChecker = SdkManager.getPermissionChecker();
        // This follows the storage request, with the phone-state array and permission type 12.
        if (permissionChecker.hasPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE)) {
            callback.onPermissionGranted("");
            return;
        }
        requestPermission(tip, permissionChecker, callback, 12);
    }

    @Override
    public boolean hasMultipleDialogs() {
        // The count includes dismissed entries kept for goBack, so it measures history depth, not
        // the number of visible dialogs. It is read without going through the UI-thread executor.
        return dialogStack.size() > 1;
    }

    @Override
    public void showLoading() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // A new LoadingDialog is created on every call and overwrites the field, so the
                // earlier reference is lost.
                loadingDialog = new LoadingDialog();
                loadingDialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showAuthenticationDialog(int code) {
        this.showDialog(new AuthenticationDialog(code));
    }

    @Override
    public void requestCameraPermission(PermissionCallback callback) {
        requestCameraPermission("", callback);
    }

    @Override
    public void showPhoneLoginDialog(JumpBuilder builder) {
        this.showDialog(new PhoneLoginDialog(builder));
    }

    @Override
    public void showRuleDescriptionDialog(String ruleUrl) {
        this.showDialog(new RedPacketRuleDescriptionDialog(ruleUrl));
    }

    @Override
    public void requestCameraPermission(String tip, PermissionCallback callback) {
        PermissionChecker permissionChecker = SdkManager.getPermissionChecker();
        if (permissionChecker.hasPermissions(CommConstants.PERMISSIONS_ARR_CAMERA)) {
            callback.onPermissionGranted("");
            return;
        }
        requestPermission(tip, permissionChecker, callback, 13);
    }

    @Override
    public void hideLoading() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The field is not cleared after dismissal, so calling this again is harmless and
                // just finds the dialog no longer showing.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showPhoneLoginPromptDialog(int tip) {
        new PhoneLoginPromptDialog(tip).show();
    }

    @Override
    public void requestNotificationPermission(PermissionCallback callback) {
        requestNotificationPermission("", callback);
    }

    @Override
    public void showOldPasswordDialog(JumpBuilder builder) {
        this.showDialog(new OldPasswordDialog(builder));
    }

    @Override
    public void showAddictionWelcomeTip(String message) {
        Q1ToastUtils.showAddictionWelcomeTip(message);
    }

    @Override
    public void requestNotificationPermission(String tip, PermissionCallback callback) {
        TrackingManager trackingManager = TrackingManager.getInstance();
        // Each call generates a fresh uuid for the report. The tracking event is sent before the
        // permission check, so it fires even when notification permission is already held.
        String extra = GsonUtils.toJson(ReportParamsBuilder.build(ReportConstants.UUID, Q1Utils.uuid()));
        trackingManager.trackEvent(ReportConstants.PUSH_REQUEST_AUTH, extra);

        PermissionChecker permissionChecker = SdkManager.getPermissionChecker();
        if (permissionChecker.hasPermissions(CommConstants.PERMISSIONS_ARR_NOTIFICATION)) {
            callback.onPermissionGranted("");
            return;
        }
        // Notification uses permission type 14, the last of the types 10 to 14 used by the request
        // methods here.
        requestPermission(tip, permissionChecker, callback, 14);
    }

    @Override
    public void dismissAllSmallDialogs() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Only small dialogs are popped; dialogStack is left as it is.
                while (!smallDialogStack.isEmpty()) {
                    BaseSmallDialog dialog = smallDialogStack.pop();
                    dialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    public void showSettingPermissionDialog(int permissionType) {
        this.showDialog(new SettingPermissionDialog(permissionType));
    }

    @Override
    public void showOldPassBindPhoneDialog(JumpBuilder builder) {
        this.showDialog(new OldPassBindPhoneDialog(builder));
    }

    @Override
    public void showAuthTip(String message) {
        this.showDialog(new AuthTipDialog(message));
    }

    @Override
    public void goBackSmallDialog() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // This mirrors goBack on smallDialogStack: with more than one entry, the one below
                // is shown again; otherwise the whole small stack is emptied.
                if (smallDialogStack.size() > 1) {
                    BaseSmallDialog dialog = smallDialogStack.pop();
                    dialog.dismiss();
                    BaseSmallDialog previous = smallDialogStack.peek();
                    previous.show();
                } else {
                    dismissAllSmallDialogs();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showRetrieveAccountWayDialog(int packetId) {
        this.showDialog(new RetrieveAccountWayDialog(packetId));
    }

    @Override
    public void showUpdatePwdWayDialog(JumpBuilder builder) {
        this.showDialog(new UpdatePwdWayDialog(builder));
    }

    @Override
    public void showAccountContactWithTip(String message) {
        this.showDialog(new AccountContactDialog(message));
    }

    @Override
    public void login() {
        Q1LogUtils.d("login isShowPermission: " + Q1MetaUtils.isShowPermission());
        // If the isShowPermission meta flag is set or the SDK is in channel mode, both permission
        // prompts are skipped and login starts directly.
        if (Q1MetaUtils.isShowPermission() || Q1Sdk.getInstance().isChannelMode()) {
            startLoginFlow();
            return;
        }
        // When hasRefusalPermission returns true, the storage request is skipped and the
        // phone-state step follows.
        boolean hasPermission = Q1Sdk.getInstance().hasRefusalPermission(CommConstants.PERMISSIONS_ARR_SDCARD);
        if (hasPermission) {
            checkPhoneStatePermission();
            return;
        }
        PermissionChecker permissionChecker = SdkManager.getPermissionChecker();
        // All three outcomes continue to the phone-state step, so the result of the storage
        // request never blocks login.
        permissionChecker.requestPermissions("", CommConstants.PERMISSIONS_ARR_SDCARD, new InnerPermissionCallback() {
            @Override
            public void onPermissionGranted(List<String> permissions) {
                checkPhoneStatePermission();
            }

            @Override
            public void onPermissionDenied(List<String> permissions) {
                checkPhoneStatePermission();
            }

            @Override
            public void onPermissionDeniedPermanently(List<String> permissions) {
                checkPhoneStatePermission();
            }
        });
    }

    private void checkPhoneStatePermission() {
        // This is the second and last permission step. As with storage, every outcome of the
        // request continues to startLoginFlow.
        boolean hasPermission = Q1Sdk.getInstance().hasRefusalPermission(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE);
        if (hasPermission) {
            startLoginFlow();
            return;
        }
        PermissionChecker permissionChecker = SdkManager.getPermissionChecker();
        permissionChecker.requestPermissions("", CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE, new InnerPermissionCallback() {
            @Override
            public void onPermissionGranted(List<String> permissions) {
                startLoginFlow();
            }

            @Override
            public void onPermissionDenied(List<String> permissions) {
                startLoginFlow();

            }

            @Override
            public void onPermissionDeniedPermanently(List<String> permissions) {
                startLoginFlow();
            }
        });
    }

    private void startLoginFlow() {
        // If the interceptor returns true, login stops here, before any state is cleared.
        if (SdkManager.getLoginInterceptor().intercept()) {
            return;
        }
        // The addiction flags and the jump state are cleared before any login screen or no-UI
        // login begins.
        AddictionManager.getInstance().clearRestFlags();
        CommConstants.clearJumpState();
        // No-UI login is decided from the configured default login type, before the stored type
        // below is considered.
        boolean needGoUiDirectly = shouldSkipUiLogin(SdkManager.getConfigManager().getDefaultLoginType());
        if (needGoUiDirectly) {
            Q1LogUtils.d("login behavior showNotUiLogin:" + SdkManager.getConfigManager().getDefaultLoginType());
            SdkManager.getOneKeyLoginManager().loginWithoutUi();
            return;
        }
        boolean support = SdkManager.getOneKeyLoginManager().isSupported();
        boolean needOneKeyLogin = getLoginManager().isOneKeyLoginEnabled();
        // This one-key login state is read from SpUtils with a default of 0. The values 0 and 1
        // lead to the waiting thread below, and any other value opens the login view at once.
        int isSupportShanYan = SpUtils.getInt("shan_phone_info_state", 0);
        int loginType = Q1SpUtils.getLoginType();
        Q1LogUtils.d("login behavior query account getLoginType:" + loginType);
        AccountInfo.Account account = SdkManager.getAccountManager().getLastAccount();
        if (null != account) {
            // If the last saved account was a type 1 login, its user name is saved as the phone
            // number.
            if (loginType == 1) {
                Q1SpUtils.savePhone(account.getUsername());
            }
            Q1LogUtils.d("login behavior query account loginType:" + loginType + "phone:" + account.getUsername());
        }
        // Stored types 4 and 0 are replaced by the configured default. For example, a stored 4
        // with a default of 3 leads to the one-key branch when one-key login is enabled.
        if (loginType == 4 || loginType == 0) {
            loginType = SdkManager.getConfigManager().getDefaultLoginType();
        }
        Q1LogUtils.d("login behavior loginType:" + loginType + ",support:" + support + ",needOneKeyLogin" + needOneKeyLogin + ",supportState = " + isSupportShanYan);
        // Only type 3 with one-key login enabled reaches the one-key branch; every other case goes
        // to showLoginByType.
        if (loginType == 3 && needOneKeyLogin) {
            if (isSupportShanYan == 0 || isSupportShanYan == 1) {
                // poll the one-key login state every 200 ms until it settles or about two seconds pass
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int supportStatess = SpUtils.getInt("shan_phone_info_state", 0);
                        Q1LogUtils.d("supportStatess:" + supportStatess);
                        int mounts = 0;
                        while (true) {
                            try {
                                while (true) {
                                    Q1LogUtils.d("supportStatess:" + supportStatess + ",mounts:" + mounts);
                                    // The mounts counter is checked before it is raised. If the
                                    // state never changes, it runs 0, 200, up to 2200, so the loop
                                    // sleeps 11 times before it breaks.
                                    if (supportStatess == 2 || supportStatess == -1 || mounts > 2000) {
                                        break;
                                    }
                                    mounts = mounts + 200;
                                    supportStatess = SpUtils.getInt("shan_phone_info_state", 0);
                                    Thread.sleep(200);
                                    Q1LogUtils.d("supportStatess sleep:");
                                }
                                // Support is read again after the wait rather than reusing the
                                // value taken before the thread started.
                                boolean support = SdkManager.getOneKeyLoginManager().isSupported();
                                Q1LogUtils.d("supportStatess break support1:" + support);

                                // This call is made from the background thread; showLoginView
                                // moves the work onto the main thread.
                                showLoginView(support);
                                return;
                            } catch (InterruptedException e) {
                                // After an interrupt the outer loop restarts the wait, keeping the
                                // current mounts and state values, so the thread leaves only
                                // through the return above.
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

            } else {
                Q1LogUtils.d("supportStatess showLoginView:" + support);

                showLoginView(support);
            }
        } else {
            showLoginByType(loginType);
        }

    }

    @Override
    public void showOldPassSettingPassDialog(JumpBuilder builder) {
        this.showDialog(new OldPassSettingPassDialog(builder));
    }

    @Override
    public void showPermissionDialog(String permission) {
        // Each call creates a new PermissionDialog, which opens through its own showDialog rather
        // than this class's stacks.
        this.permissionDialog = new PermissionDialog(permission);
        permissionDialog.showDialog();
    }

    @Override
    public boolean shouldSkipUiLogin(int loginType) {
        boolean isFirst = Q1SpUtils.getFirstLogin();
        Q1LogUtils.d("is first login:" + isFirst);
        ConfigManager configManager = SdkManager.getConfigManager();
        // All four conditions must hold: first login, no-UI login enabled, type 2 and account
        // login enabled. For example, a first login with type 3 returns false.
        if (isFirst && configManager.isNotUiLoginEnabled() && loginType == 2 && configManager.needAccountLogin()) {
            Q1LogUtils.d("not ui login:");
            return true;
        }
        return false;
    }

    private void checkPasswordSetting() {
        UserInfo userInfo = getUserManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // Login mode 1 counts as taptapLogin, and that skips the password prompt.
        int type = getLoginManager().getLoginMode();
        final boolean taptapLogin = type == 1;
        // A user without a password opens SettingPassDialog and the chain stops here, unless the
        // mode is 1 or the game-jump visitor state is set.
        if (!taptapLogin && !userInfo.isPassWord() && !CommConstants.getGameJumpVisitorState()) {
            JumpBuilder jumpBuilder = new JumpBuilder().jumpType(CommConstants.SDK_JUMP_UI);
            showSettingPassDialog(jumpBuilder.build());
            return;
        }
        checkAuthAndAddiction();
    }

    @Override
    public void showDefaultPrivacyPolicyDialog() {
        this.showDialog(new PrivacyPolicyDialog());
    }

    @Override
    public void showDebugPrivateDialog(int type) {
        this.showDialog(new DebugPrivateDialog(type));
    }

    @Override
    public void showUpdatePwdGetCaptchaDialog(JumpBuilder builder) {
        this.showDialog(new UpdatePwdGetCaptchaDialog(builder));
    }

    @Override
    public void showRedPacketCenter(String rules) {
        // The rules string only reaches the constructor on the first call.
        if (redPacketCenterDialog == null) {
            redPacketCenterDialog = new RedPacketCenterDialog(rules);
        }
        redPacketCenterDialog.show();
    }

    // The security centre is the account-settings page, opened with the session like the
    // user centre's setting row; it works without a session too.
    @Override
    public void showSafeCenter(int type, int pageType) {
        // The access token is appended directly to the account-setting URL string.
        String url = SdkManager.getConfigManager().getAccountSettingUrl() + SdkManager.getSessionManager().getAccessToken();
        WebActivity.start(Q1Sdk.getInstance().getActivity(), url, true, type, pageType);
    }

    @Override
    public boolean isRedPacketDialogShowing() {
        // This is false until showRedPacketCenter has run at least once.
        return redPacketCenterDialog != null && redPacketCenterDialog.isShowing();
    }

    @Override
    public void checkUserState() {
        final UserInfo userInfo = getUserManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }

        // A visitor who needs no upgrade hint goes straight to the addiction check, skipping the
        // bind, password and real-name steps. A visitor who needs the hint gets the hint dialog
        // with 115, and any other user goes to checkBindMobile.
        if (userInfo.isVisitor() && !getLoginManager().needVisitorUpgradeHint()) {
            checkAddiction();
        } else if (userInfo.isVisitor() && getLoginManager().needVisitorUpgradeHint()) {
            showVisitorLoginHintDialog(115);
        } else {
            checkBindMobile(userInfo);
        }
    }

    @Override
    public void showUpdatePassword(JumpBuilder builder) {
        UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
        if (null == userInfo) {
            // Without a session user, only a toast appears.
            ToastUtils.makeText("请先登录");
            return;
        }
        // Both a password and a bound mobile lead to the choice dialog; a mobile alone leads to
        // the captcha dialog; a password alone leads to the old-password dialog. If the user has
        // neither, nothing opens.
        if (userInfo.isPassWord() && userInfo.isBindMobile()) {
            showUpdatePwdWayDialog(buildJumpBuilder(userInfo, builder.getJumpType()));
        } else if (userInfo.isBindMobile()) {
            showUpdatePwdGetCaptchaDialog(buildJumpBuilder(userInfo, builder.getJumpType()));
        } else if (userInfo.isPassWord()) {
            showOldPasswordDialog(buildJumpBuilder(userInfo, builder.getJumpType()));
        }
    }

    @Override
    public void showDebugNoPrivateDialog(String rules) {
        this.showDialog(new DebugNoPrivateDialog(rules));
    }

    private JumpBuilder buildJumpBuilder(UserInfo userInfo, int jumpType) {
        // build() is called first and the fields are set on its result. The jump type is copied
        // into both jumpType and fromType.
        JumpBuilder jumpBuilder = new JumpBuilder().build();
        jumpBuilder.account(userInfo.getUserName());
        jumpBuilder.setJumpType(jumpType);
        jumpBuilder.setFromType(jumpType);
        // A user id that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException.
        jumpBuilder.userId(Integer.parseInt(userInfo.getUserId()));
        return jumpBuilder;
    }

    @Override
    public void checkUserStateWithoutVisitorHint() {
        UserInfo userInfo = getUserManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // Unlike checkUserState, a visitor who would need the upgrade hint goes to checkBindMobile
        // instead of seeing the hint dialog.
        if (userInfo.isVisitor() && !getLoginManager().needVisitorUpgradeHint()) {
            checkAddiction();
        } else {
            checkBindMobile(userInfo);
        }
    }

    @Override
    public void showQueryAccountResultDialog(JumpBuilder builder) {
        this.showDialog(new QueryAccountResultDialog(builder));
    }

    private void checkBindMobile(UserInfo userInfo) {
        // The stored counter goes up on every call before the test, and nothing here resets it.
        // For example, with a threshold of 3 it reads 1, then 2, then 3, so the third call is the
        // first that can open the dialog.
        Q1SpUtils.saveBindPhoneNumber(Q1SpUtils.getBindPhoneNumber() + 1);
        Log.e("bind", "phone number:" + Q1SpUtils.getBindPhoneNumber());
        // The security upgrade dialog opens only if binding is required, the user has no mobile,
        // the game-jump visitor state is not set and the counter has reached the threshold;
        // otherwise the password check follows.
        if (getLoginManager().needBindMobile()
                && !userInfo.isBindMobile()
                && !CommConstants.getGameJumpVisitorState()
                && (Q1SpUtils.getBindPhoneNumber() >= getLoginManager().getBindPhoneThreshold())) {
            final JumpBuilder jumpBuilder = new JumpBuilder().jumpType(CommConstants.SDK_JUMP_UI);
            showSecurityUpgradeDialog(jumpBuilder.build());
            return;
        }
        checkPasswordSetting();
    }

    @Override
    public void checkAuthAndAddiction() {
        UserInfo userInfo = getUserManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // noneKid 0 counts as needing authentication, and any read-name status other than 2 counts
        // as not yet done.
        int noneKid = userInfo.getNoneKid();
        boolean isAuth = noneKid == 0;
        boolean isNameStatus = userInfo.getReadNameStatus() != 2;
        Q1LogUtils.d("isAuth::" + isAuth + ",isNameStatus:" + isNameStatus + userInfo.getReadNameStatus() + ",getGameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
        // For example, with noneKid 0, status 1 and real-name auth required, the dialog opens with
        // code 112; any other combination goes to checkAddiction.
        if (getLoginManager().needRealNameAuth() && isAuth && isNameStatus) {
            showAuthenticationDialog(112);
        } else {
            checkAddiction();
        }
    }

    @Override
    public void showAccountResetPassDialog(JumpBuilder builder) {
        this.showDialog(new AccountResetPassDialog(builder));
    }

    @Override
    public void checkAddiction() {
        // dismissAllDialogs only queues its work, so the stacks are emptied after this method has
        // returned.
        dismissAllDialogs();
        // a pending free-game payment stops the flow here
        if (Q1Sdk.getInstance().getParam("freeParams", null) != null) {
            return;
        }
        UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        Q1LogUtils.d(userInfo.getNoneKid() + "needShowAddiction:" + SdkManager.getConfigManager().needShowAddiction());
        // The schedule is stopped before the decision, so one started by an earlier login does not
        // keep running beside the new one.
        AddictionManager.getInstance().stopSchedule();
        // Only noneKid 1 together with read-name status 1 skips the limit check, reports the false
        // event and goes to the welcome.
        if (userInfo.getNoneKid() == 1 && userInfo.getReadNameStatus() == 1) {
            ReportHelper.report(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_FALSE);
            showTopWelcome(userInfo);
            return;
        }
        ReportHelper.report(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_TRUE);
        if (SdkManager.getConfigManager().needShowAddiction()) {
            Q1LogUtils.d("user is children userid :" + userInfo.getUserId() + ",addiction userid:");
            ReportHelper.report(ReportConstants.PREVENT_ADDICTION_REQUEST);
            // In this branch the query is sent and startSchedule gets 300000L, but showTopWelcome
            // is not called here.
            SdkManager.getAntiAddictionService().queryAddiction();
            AddictionManager.getInstance().startSchedule(300000L);
        } else {
            showTopWelcome(userInfo);
        }
    }

    @Override
    public void showResetPwdGetCaptchaDialog(JumpBuilder builder) {
        this.showDialog(new ResetPwdGetCaptchaDialog(builder));
    }

    @Override
    public void dispatchLoginResult() {
        // This only forwards to the one-key login manager's showOneKeyLogin.
        SdkManager.getOneKeyLoginManager().showOneKeyLogin();
    }

    @Override
    public void showAccountLogin() {
        // This uses the no-argument AccountLoginRegisterDialog; showAccountLoginRegisterDialog
        // passes a JumpBuilder instead.
        this.showDialog(new AccountLoginRegisterDialog());
    }

    @Override
    public void showPayAuthenticationDialog() {
        this.showDialog(new PayAuthenticationDialog());
    }

    @Override
    public void showEncounterProblemsDialog() {
        this.showDialog(new EncounterProblemsDialog());
    }

    @Override
    public void showVisitorFreeHintDialog() {
        this.showDialog(new VisitorFreeHintDialog());
    }

    @Override
    public void showUserCenter() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity == null) {
            Q1LogUtils.d("showUserCenter activity is null");
            return;
        }
        FloatCenterManager.getInstance().showFloatCenter(activity);
    }

    @Override
    public void showRedPacketFloat() {
        // The flag is stored before the icon is chosen. The bundled mipmap is used when
        // q1_redpacket_isexist is true, and the configured icon otherwise.
        SpUtils.putBoolean("q1_game_red_packet", true);
        if (SpUtils.getBoolean("q1_redpacket_isexist", false)) {
            SdkManager.getFloatIconManager().setIcon(R.mipmap.redpacket_icon);
        } else {
            SdkManager.getFloatIconManager().setIcon(SdkManager.getConfigManager().getRedPacketIcon());
        }
        Activity activityContext = Q1Sdk.getInstance().getActivity();
        // The icon is still set when there is no activity; only showing the float centre is
        // skipped.
        if (null != activityContext) {
            FloatCenterManager.getInstance().showFloatCenter(activityContext);
        }
    }

    @Override
    public void showTermsServiceDialog() {
        this.showDialog(new UserCenterTermsServiceDialog());
    }

    @Override
    public void showSettingDialog() {
        this.showDialog(new UserCenterSettingDialog());
    }

    @Override
    public void showSelectAccountDialog() {
        this.showDialog(new UserCenterSelectAccountDialog());
    }

    @Override
    public void showRedPacketDetailsDialog() {
        this.showDialog(new RedPacketDetailsDialog());
    }

    @Override
    public void showRedPacketWalletDialog() {
        this.showDialog(new RedPacketWalletDialog());
    }

    @Override
    public void showRedPacketWalletRecordDialog() {
        this.showDialog(new RedPacketWalletRecordDialog());
    }




    // Jump types 115-117 come from the visitor hint, the others from the real-name form.
    @Override
    public void openJump(JumpBuilder jumpInfo) {
        int jumpType = jumpInfo.getJumpType();
        // Both limits are inclusive, so 115 and 117 open the visitor hint, while 114 or 118 opens
        // the authentication dialog with that code.
        if (jumpType >= 115 && jumpType <= 117) {
            showVisitorLoginHintDialog(jumpType);
        } else {
            showAuthenticationDialog(jumpType);
        }
    }

    // Despite its name, this returns the ConfigManager, so every login-related check in this class
    // reads configuration.
    private ConfigManager getLoginManager() {
        return SdkManager.getConfigManager();
    }

    // This returns the same session manager that other methods fetch directly, so both ways of
    // reading the user see the same data.
    private SessionManager getUserManager() {
        return SdkManager.getSessionManager();
    }


}
