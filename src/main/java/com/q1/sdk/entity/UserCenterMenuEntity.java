/*
 * Models a menu list in three levels. At the top is the entity with an id, a name, a percentage
 * and a list of MenuEntryBean entries. Each entry has its own text list, show conditions and typed
 * SubItemsBean children, and TextListBean holds the text lines used by both. Sub items carry the
 * same fields as entries, but their own subItems list is untyped, so only two levels of menu items
 * have known types. All classes only store and return values; each list is returned as the same
 * object that was set and stays null until set.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * 个人中心菜单列表
 */
public class UserCenterMenuEntity {

    /**
     * Starts at 1.0 and keeps that value unless setPercentage is called. It is the only field in
     * this file with a declared starting value.
     */
    private double percentage = 1.0;
    private String id;
    private String name;
    /**
     * Null until setMenuEntry is called, so code that iterates it has to handle null.
     */
    private List<MenuEntryBean> menuEntry;

    public String getId() {
        return id;
    }

    public List<MenuEntryBean> getMenuEntry() {
        return menuEntry;
    }

    public String getName() {
        return name;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuEntry(List<MenuEntryBean> menuEntry) {
        this.menuEntry = menuEntry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    /**
     * One top-level menu item. Neither this class nor the outer entity defines toString, so
     * printing either gives Object's default class name and hash code.
     */
    public static class MenuEntryBean {

        private String itemId;
        private int itemType;
        /**
         * isNeedRefresh, isNeedLogin and hasSubMenu are ints and not booleans, so callers compare
         * them with numbers; each reads 0 when unset.
         */
        private int isNeedRefresh;
        private int isNeedLogin;
        private int hasSubMenu;
        private String url;
        private String icon;
        private String title;
        /**
         * Text lines for this item, using the TextListBean type declared further down inside this
         * class.
         */
        private List<TextListBean> textList;
        /**
         * Show conditions are plain strings; nothing in this class interprets them.
         */
        private List<String> showCondition;
        /**
         * Typed children of this item. setSubItems keeps the given list reference, and getSubItems
         * returns it unchanged.
         */
        private List<SubItemsBean> subItems;

        public int getHasSubMenu() {
            return hasSubMenu;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsNeedLogin() {
            return isNeedLogin;
        }

        public int getIsNeedRefresh() {
            return isNeedRefresh;
        }

        public String getItemId() {
            return itemId;
        }

        public int getItemType() {
            return itemType;
        }

        public List<String> getShowCondition() {
            return showCondition;
        }

        public List<SubItemsBean> getSubItems() {
            return subItems;
        }

        public List<TextListBean> getTextList() {
            return textList;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Does not touch subItems; the hasSubMenu flag and the children list are set independently
         * and can disagree.
         */
        public void setHasSubMenu(int hasSubMenu) {
            this.hasSubMenu = hasSubMenu;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIsNeedLogin(int isNeedLogin) {
            this.isNeedLogin = isNeedLogin;
        }

        public void setIsNeedRefresh(int isNeedRefresh) {
            this.isNeedRefresh = isNeedRefresh;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setShowCondition(List<String> showCondition) {
            this.showCondition = showCondition;
        }

        public void setSubItems(List<SubItemsBean> subItems) {
            this.subItems = subItems;
        }

        public void setTextList(List<TextListBean> textList) {
            this.textList = textList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * A child item with the same fields as MenuEntryBean. It is declared inside MenuEntryBean
         * and refers to TextListBean by its simple name, which resolves to the sibling nested
         * class.
         */
        public static class SubItemsBean {

            private String title;
            private String icon;
            private String url;
            private String itemId;
            private int itemType;
            private int isNeedRefresh;
            private int isNeedLogin;
            private int hasSubMenu;
            private List<TextListBean> textList;
            private List<String> showCondition;
            /**
             * An untyped list, so any deeper items come back as Object and need a cast; nothing
             * here gives them a type.
             */
            private List<?> subItems;

            public int getHasSubMenu() {
                return hasSubMenu;
            }

            public String getIcon() {
                return icon;
            }

            public int getIsNeedLogin() {
                return isNeedLogin;
            }

            public int getIsNeedRefresh() {
                return isNeedRefresh;
            }

            public String getItemId() {
                return itemId;
            }

            public int getItemType() {
                return itemType;
            }

            public List<String> getShowCondition() {
                return showCondition;
            }

            public List<?> getSubItems() {
                return subItems;
            }

            public List<TextListBean> getTextList() {
                return textList;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setHasSubMenu(int hasSubMenu) {
                this.hasSubMenu = hasSubMenu;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIsNeedLogin(int isNeedLogin) {
                this.isNeedLogin = isNeedLogin;
            }

            public void setIsNeedRefresh(int isNeedRefresh) {
                this.isNeedRefresh = isNeedRefresh;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setShowCondition(List<String> showCondition) {
                this.showCondition = showCondition;
            }

            public void setSubItems(List<?> subItems) {
                this.subItems = subItems;
            }

            public void setTextList(List<TextListBean> textList) {
                this.textList = textList;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Prints every field: the text list through TextListBean's toString, and the untyped
             * subItems list through whatever toString its elements have.
             */
            @Override
            public String toString() {
                return "SubItemsBean{" +
                        "textList=" + textList +
                        ", url='" + url + '\'' +
                        ", itemId='" + itemId + '\'' +
                        ", title='" + title + '\'' +
                        ", itemType=" + itemType +
                        ", icon='" + icon + '\'' +
                        ", hasSubMenu=" + hasSubMenu +
                        ", isNeedRefresh=" + isNeedRefresh +
                        ", isNeedLogin=" + isNeedLogin +
                        ", showCondition=" + showCondition +
                        ", subItems=" + subItems +
                        '}';
            }
        }

        /**
         * One text line with a name, two int model values, a parameter string, display text and a
         * url. Both MenuEntryBean and SubItemsBean use it.
         */
        public static class TextListBean {

            private String name;
            /**
             * modelType and modelValue are plain ints with no range check, and they read 0 when
             * unset.
             */
            private int modelType;
            private int modelValue;
            /**
             * Kept as a single string; nothing here splits or parses it.
             */
            private String paras;
            private String text;
            private String url;

            public int getModelType() {
                return modelType;
            }

            public int getModelValue() {
                return modelValue;
            }

            public String getName() {
                return name;
            }

            public String getParas() {
                return paras;
            }

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }

            public void setModelType(int modelType) {
                this.modelType = modelType;
            }

            public void setModelValue(int modelValue) {
                this.modelValue = modelValue;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParas(String paras) {
                this.paras = paras;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Prints all six fields with the strings in quotes, so a null string field shows as
             * 'null'.
             */
            @Override
            public String toString() {
                return "TextListBean{" +
                        "name='" + name + '\'' +
                        ", modelType=" + modelType +
                        ", modelValue=" + modelValue +
                        ", paras='" + paras + '\'' +
                        ", text='" + text + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }
        }
    }
}
