package com.q1.sdk.jwt;

import android.util.Base64;

import org.json.JSONObject;

/**
 * 解析JWT的payload(base64url编码的json), 不校验签名
 */
public class JwtParser {

    private final JSONObject payload;

    /**
     * Only the payload segment (index 1) is decoded; header and signature are ignored. Any
     * failure, including a null token or one without a dot, becomes IllegalArgumentException.
     */
    public JwtParser(String token) {
        JSONObject json;
        try {
            String[] parts = token.split("\\.");
            json = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalArgumentException("invalid jwt: " + e.getMessage(), e);
        }
        payload = json;
    }

    public Claim getClaim(String name) {
        // A missing name gives a Claim holding null, not an exception.
        return new Claim(payload.opt(name));
    }

    /**
     * 单个声明; 不存在时asString返回null, 其余返回false/0
     */
    public static class Claim {
        private final Object value;

        Claim(Object value) {
            // JSON null counts as absent, so asString returns null rather than "null".
            this.value = value == JSONObject.NULL ? null : value;
        }

        public String asString() {
            return value == null ? null : String.valueOf(value);
        }

        public boolean asBoolean() {
            // Only text equal to "true", in any case, is true; 1 and "yes" are false.
            return value != null && Boolean.parseBoolean(String.valueOf(value));
        }

        public int asInt() {
            // The narrowing cast keeps the low 32 bits: 4294967297 becomes 1.
            return (int) asLong();
        }

        public long asLong() {
            // Fractions are truncated, 2.9 gives 2; text that is not a whole number, such as
            // "2.9", gives 0.
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            try {
                return value == null ? 0 : Long.parseLong(String.valueOf(value));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
