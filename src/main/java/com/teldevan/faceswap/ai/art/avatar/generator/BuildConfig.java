package com.teldevan.faceswap.ai.art.avatar.generator;

public final class BuildConfig {
}
