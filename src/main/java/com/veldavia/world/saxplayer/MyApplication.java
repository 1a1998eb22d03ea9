package com.veldavia.world.saxplayer;

import c.r.f_2;

import app.video.player.main.core.AppContainer;

/**
 * Application subclass; activities cast getApplicationContext() to it, so the manifest must name
 * this class or those casts fail.
 */
public class MyApplication extends f_2 {
    public int counter=0;
    public AppContainer appContainer;
}
