package com.torvato.channel;

import com.torvato.open.utils.IiCc;

/**
 * Holds the channel's platform class name, decoded once when the class is first loaded.
 */
public class ChannelConfig {
    /**
     * Decoded once, when the class is first loaded, and kept for the life of the process.
     */
    private static String platformClass = IiCc.ee("");

}
