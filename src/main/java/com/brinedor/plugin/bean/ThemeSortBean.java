/*
 * One theme's name and image URL, which ThemeRespons fills directly from the same package.
 */
package com.brinedor.plugin.bean;

public class ThemeSortBean {
    String name;
    String bigImage;

    public String getName() {
        return name;
    }

    public String getBigImage() {
        return bigImage;
    }
}
