/*
 * Holds one shared string prefix built from a fixed greeting and the plugin name.
 */
package com.brinedor.plugin.greeting;

import com.brinedor.plugin.PluginInfo;

public class GreetingPrefix {
    /**
     * Built once, when this class loads, from PluginInfo.name's value at that time.
     */
    public static String prefix = "HappyNewYear_" + PluginInfo.name + "_";
}
