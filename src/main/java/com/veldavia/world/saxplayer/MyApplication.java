/*
 * Multidex-enabled application object that holds an AppContainer reference and a public counter.
 */
package com.veldavia.world.saxplayer;

import androidx.multidex.MultiDexApplication;

import app.video.data.AppContainer;

public class MyApplication extends MultiDexApplication {
    public int counter=0;
    public AppContainer appContainer;
}
