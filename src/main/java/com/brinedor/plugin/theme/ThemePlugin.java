/*
 * Keeps a target package name for subclasses, set once by the constructor.
 */
package com.brinedor.plugin.theme;

public class ThemePlugin {
    protected String packageName;

    public ThemePlugin(String packageName) {
        this.packageName = packageName;
    }
}
