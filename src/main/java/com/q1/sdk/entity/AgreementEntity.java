package com.q1.sdk.entity;

/**
 * One entry of the terms list: its title and the page it opens.
 */
public class AgreementEntity {

    private String title;
    /**
     * The page this entry opens; title is the text shown for it.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
