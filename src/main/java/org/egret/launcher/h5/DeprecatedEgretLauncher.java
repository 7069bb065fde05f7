package org.egret.launcher.h5;

@Deprecated
public class DeprecatedEgretLauncher {
}
