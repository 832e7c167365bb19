/*
 * Video lifecycle callback type with no overrides, so every event keeps the default behaviour.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding;

import com.google.android.gms.ads.VideoController;

class VideoCallbacks extends VideoController.VideoLifecycleCallbacks {}
