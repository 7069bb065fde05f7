/*
 * Keeps a fixed set of dialog tags, filled once when the class is first initialized, and answers
 * whether a given tag is registered. Each entry maps a tag to itself, so getDialogName either
 * echoes a known tag back or reports an unknown one as an empty string.
 */
package com.q1.sdk.registry;

import com.q1.sdk.ui.PrivacyPolicyDialog;
import com.q1.sdk.ui.RedPacketDetailsDialog;
import com.q1.sdk.ui.RedPacketDirectWalletDialog;
import com.q1.sdk.ui.RedPacketRuleDescriptionDialog;
import com.q1.sdk.ui.RedPacketWalletDialog;
import com.q1.sdk.ui.RedPacketWalletRecordDialog;
import com.q1.sdk.ui.RedPacketWalletToWxAndZfbDialog;
import com.q1.sdk.ui.RedPacketWalletTypeDialog;
import com.q1.sdk.ui.UserCenterCustomerServiceDialog;
import com.q1.sdk.ui.UserCenterSelectAccountDialog;
import com.q1.sdk.ui.UserCenterSettingDialog;
import com.q1.sdk.ui.UserCenterTermsServiceDialog;
import com.q1.sdk.ui.UserCenterVipSettingPermissionDialog;
import com.q1.sdk.ui.UserCenterWebViewDialog;

import java.util.HashMap;
import java.util.Map;

public class DialogRegistry {

    /**
     * The map is static, so every DialogRegistry instance reads the same map. Its keys and values
     * are identical TAG strings.
     */
    private static final Map<String, Object> dialogs = new HashMap<>();

    static {
        // Register all dialogs you have
        dialogs.put(RedPacketDetailsDialog.TAG, RedPacketDetailsDialog.TAG);
        dialogs.put(RedPacketRuleDescriptionDialog.TAG, RedPacketRuleDescriptionDialog.TAG);
        dialogs.put(RedPacketWalletDialog.TAG,RedPacketWalletDialog.TAG);
        dialogs.put(RedPacketWalletRecordDialog.TAG,RedPacketWalletRecordDialog.TAG);
        dialogs.put(RedPacketWalletToWxAndZfbDialog.TAG,RedPacketWalletToWxAndZfbDialog.TAG);
        dialogs.put(UserCenterCustomerServiceDialog.TAG,UserCenterCustomerServiceDialog.TAG);
        dialogs.put(UserCenterSelectAccountDialog.TAG,UserCenterSelectAccountDialog.TAG);
        dialogs.put(UserCenterVipSettingPermissionDialog.TAG,UserCenterVipSettingPermissionDialog.TAG);
        dialogs.put(UserCenterTermsServiceDialog.TAG,UserCenterTermsServiceDialog.TAG);
        dialogs.put(UserCenterWebViewDialog.TAG,UserCenterWebViewDialog.TAG);
        dialogs.put(UserCenterSettingDialog.TAG,UserCenterSettingDialog.TAG);

        dialogs.put(RedPacketWalletTypeDialog.TAG,RedPacketWalletTypeDialog.TAG);
        dialogs.put(RedPacketDirectWalletDialog.TAG,RedPacketDirectWalletDialog.TAG);

        dialogs.put(PrivacyPolicyDialog.TAG,PrivacyPolicyDialog.TAG);
    }

    /**
     * Returns the stored value's toString(), which for these entries is the tag itself. Passing
     * PrivacyPolicyDialog.TAG returns that same string. A key not put in the static block returns
     * "" rather than null, so callers must test for an empty result.
     */
    public String getDialogName(String dialogKey) {

        if (!dialogs.containsKey(dialogKey) ) {
            return "";
        }
        Object dialogName = dialogs.get(dialogKey);
        return dialogName.toString();
    }
}
