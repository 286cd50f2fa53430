package com.ixralor.english100rhymes2018;

import android.graphics.animation.RenderNodeAnimator;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeRenderNodeAnimator;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's render thread, as far as animators go: Robolectric's native graphics start a
 * RenderNodeAnimator (a circular reveal) but nothing ever ends it, so this ends it on the main
 * looper once its duration has run, as a device's render thread does.
 */
@Implements(value = RenderNodeAnimator.class, minSdk = 30, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class RenderThreadShadow extends ShadowNativeRenderNodeAnimator {

    /**
     * Keyed by native animator handle; an entry lives from nSetListener until that animator
     * starts.
     */
    private static final Map<Long, RenderNodeAnimator> ANIMATORS = new HashMap<>();

    @Implementation
    protected static void nSetListener(long animator, RenderNodeAnimator listener) {
        ANIMATORS.put(animator, listener);
    }

    @Implementation
    protected static void nStart(long animator) {
        RenderNodeAnimator running = ANIMATORS.remove(animator);
        // An animator started with no recorded listener, or started a second time, gets no end
        // call.
        if (running == null) return;
        // onFinished fires only once the main looper has advanced by the animator's duration.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> ReflectionHelpers.callInstanceMethod(running, "onFinished"), running.getDuration());
    }
}
