package com.veldavia.world.saxplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldavia.world.saxplayer.activities.Home_Activity;
import com.veldavia.world.saxplayer.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Jobs 1 to 4: the splash and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Test
    public void splashAsksForStorageThenOpensHome() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadow.getLastRequestedPermission());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        shadowOf(splash.getApplication()).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(1001, STORAGE, new int[]{0, 0});

        Intent next = shadow.getNextStartedActivity();
        assertEquals(Home_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
