package com.q1.sdk.helper;

import com.q1.sdk.R;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.ui.fragment.RedFragment;
import com.q1.sdk.ui.fragment.UserCenterFragment2;
import com.q1.sdk.ui.fragment.wallet.VipCustomerServiceFragment;
import com.q1.sdk.ui.fragment.wallet.WalletDetailsFragment;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 用户中心菜单 "sdk:[type]" 打开的SDK原生页面
 */
public class SdkHelper {

    /**
     * Codes come from "sdk:[type]" menu entries; any other code is only logged and the current
     * page stays as it is.
     */
    public static final int SDK_TYPE_RED_PACKET = 1;
    public static final int SDK_TYPE_VIP_SERVICE = 2;
    public static final int SDK_TYPE_WALLET_DETAILS = 3;
    public static final int SDK_TYPE_USER_CENTER = 4;

    private static final SdkHelper sInstance = new SdkHelper();

    private SdkHelper() {
    }

    public static SdkHelper getInstance() {
        return sInstance;
    }

    public void handleSdkType(BaseFragment fragment, int typeCode) {
        switch (typeCode) {
            case SDK_TYPE_RED_PACKET:
                fragment.addFragment(new RedFragment());
                break;
            case SDK_TYPE_VIP_SERVICE:
                fragment.addFragment(new VipCustomerServiceFragment());
                break;
            case SDK_TYPE_WALLET_DETAILS:
                fragment.addFragment(new WalletDetailsFragment());
                break;
            // Back pops this transaction, which removes the user center and shows the hidden menu
            // page again.
            case SDK_TYPE_USER_CENTER:
                // 个人中心 is a dialog fragment: shown in place of the menu page like addFragment does
                fragment.getFragmentManager().beginTransaction().hide(fragment)
                        .add(R.id.single_frame_layout, new UserCenterFragment2()).addToBackStack(null).commit();
                break;
            default:
                Q1LogUtils.e("unknown sdk type:" + typeCode);
                break;
        }
    }
}
