package com.q1.sdk.helper;

import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.ui.fragment.RedFragment;
import com.q1.sdk.ui.fragment.wallet.VipCustomerServiceFragment;
import com.q1.sdk.ui.fragment.wallet.WalletDetailsFragment;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 用户中心菜单 "sdk:[type]" 打开的SDK原生页面
 */
public class SdkHelper {

    public static final int SDK_TYPE_RED_PACKET = 1;
    public static final int SDK_TYPE_VIP_SERVICE = 2;
    public static final int SDK_TYPE_WALLET_DETAILS = 3;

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
            default:
                Q1LogUtils.e("unknown sdk type:" + typeCode);
                break;
        }
    }
}
