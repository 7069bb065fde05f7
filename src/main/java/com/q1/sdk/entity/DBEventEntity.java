/*
 * Carries one stored event row, made of a target url, a body as raw bytes, a long creation time
 * and an int id, all read and written through plain accessors with no checks.
 */
package com.q1.sdk.entity;

/**
 * database-event-entity
 */
public class DBEventEntity {
    private String url;
    private byte[] params;
    private long create_time;
    private int id;

    public long getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    /**
     * Gets params bytes.
     *
     * @return the params bytes
     */
    public byte[] getParamsBytes() {
        // Returns the stored array itself, not a copy, so writes by the caller change this
        // entity's params.
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets params bytes.
     *
     * @param params the params
     */
    public void setParamsBytes(byte[] params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The byte array is joined into the string directly, so the output shows its type and hash
        // code, not its contents.
        return "CacheEntity{" +
                "url='" + url + '\'' +
                ", params='" + params + '\'' +
                ", create_time=" + create_time +
                ", id=" + id +
                '}';
    }
}
