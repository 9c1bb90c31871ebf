/*
 * Application subclass that keeps a static reference to itself so other code can reach a global
 * context, installs multidex as soon as the base context is attached, and on creation initializes
 * the database and other libraries before pre-initializing Umeng with the configured key and the
 * channel string resource. getContext returns null until onCreate has run.
 */
package com.ralvitro.camera.fast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.ralvitro.camera.fast.base.AppConfig;
import com.ralvitro.camera.fast.util.AppInitializer;
import com.ralvitro.camera.fast.util.FileNameUtils;
import com.qmuiteam.qmui.arch.g_2;
import com.umeng.commonsdk.UMConfigure;

import f.c.a.j_2;

import org.litepal.LitePal;

public class App extends Application {

    @SuppressLint("StaticFieldLeak")
    private static App instance;


    public static App getContext() {
        return instance;
    }

    /**
     * Builds the public Pictures directory plus the app name, creates any missing folders on every
     * call, and returns the raw path; the normalized form is only printed.
     */
    public String getPicturesPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/" + getText(R.string.app_name);
        new java.io.File(path).mkdirs();
        System.out.println(FileNameUtils.normalizePath(path));
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, so classes in secondary dex files can be
        // loaded before onCreate.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        j_2.i(true);
        LitePal.initialize(this);
        g_2.d(this);
        AppInitializer.init(this);

        // Umeng
        UMConfigure.preInit(
                this,
                AppConfig.umengKey,
                getString(R.string.channel));
    }

}
