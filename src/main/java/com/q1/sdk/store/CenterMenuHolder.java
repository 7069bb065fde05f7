/*
 * Holds the user-center menu in a static field and finds an entry in it by item id.
 */
package com.q1.sdk.store;

import com.q1.sdk.entity.UserCenterMenuEntity;

public class CenterMenuHolder {
    public static UserCenterMenuEntity menu = null;

    public static UserCenterMenuEntity.MenuEntryBean findMenuEntry(String itemId) {
        // The match is by substring: the first entry whose id contains itemId wins, so "pay"
        // matches "pay_center". Returns null when the menu is unset or nothing matches.
        UserCenterMenuEntity current = menu;
        if (current != null) {
            for (UserCenterMenuEntity.MenuEntryBean bean : current.getMenuEntry()) {

                if (bean.getItemId().contains(itemId)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
