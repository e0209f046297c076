/*
 * Reads a whole text file as one UTF-8 string. The instance method reads from the app's private
 * files directory, and the static overload reads from the APK assets.
 */
package com.brinedor.plugin.greeting;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class JsonLoader {
    private Context context;

    public JsonLoader(Context context) {
        this.context = context;
    }

    public String load(String fileName) throws IOException {
        return read(new FileInputStream(new File(context.getFilesDir(), fileName)));
    }

    public static String load(Context context, String assetName) throws IOException {
        return read(context.getAssets().open(assetName));
    }

    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns all the text.
            // An empty file makes next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
