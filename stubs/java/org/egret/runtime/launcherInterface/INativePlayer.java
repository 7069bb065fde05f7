// Stand-in for the Egret native runtime's INativePlayer (the engine is not on Maven Central):
// only the listener type that the game shell registers with EgretNativeAndroid.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
