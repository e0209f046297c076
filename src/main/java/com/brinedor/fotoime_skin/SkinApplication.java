package com.brinedor.fotoime_skin;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Initialises Fresco, without which no SimpleDraweeView can be inflated.
 */
public class SkinApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
