/*
 * Converts a String-keyed map to and from bytes with Java object serialization. Failures return
 * null rather than throwing, so callers must check for null on both sides.
 */
package com.q1.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 序列化对象为二进制
 */
public class SerializableUtils {

    /**
     * @return byte[]
     */
    public static byte[] serialize(Map<String, Object> map) {
        // The byte array is read only after oos.close(), so the object stream has flushed
        // everything into it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(map);
            oos.close();
            baos.close();
        } catch (IOException e) {
            // A value in the map that is not Serializable raises an IOException subtype, which
            // also ends here as null.
            return null;
        }
        return baos.toByteArray();
    }

    public static Map<String, Object> deserialize(byte[] bytes) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The cast is unchecked: any serialized object is accepted here, and a non-Map fails
            // only when the result is used as one.
            Map<String, Object> map = (Map<String, Object>) ois.readObject();
            ois.close();
            bais.close();
            return map;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
