/*
 * Mutable holder for a description, name, game id, an id string and a list of nested AuthBean
 * entries, each with its own description and icon string.
 */
package com.q1.sdk.entity;

import java.util.List;

public class AuthEntity {

    private String desc;
    private String name;
    private int gameId;
    /**
     * The capitalised field name is kept, but its accessors are getId and setId.
     */
    private String Id;

    /**
     * Null until setGoods is called; the getter hands back the same list, so changes to it are
     * seen here.
     */
    private List<AuthBean> goods;

    public String getDesc() {
        return desc;
    }

    public int getGameId() {
        return gameId;
    }

    public List<AuthBean> getGoods() {
        return goods;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGoods(List<AuthBean> goods) {
        this.goods = goods;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class AuthBean {
        private String desc;
        private String icon;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
