package com.brinedor.plugin;

public class PluginInfo {
    /** This theme's short name, used in event names. */
    public static String name = "FotoSkin";
    /** The keyboard whose store page PackageUtils.openStore opens. */
    public static String storePackage = "com.emoji.input.gif.theme.keyboard";
}
