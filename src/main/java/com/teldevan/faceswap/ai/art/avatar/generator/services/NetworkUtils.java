package com.teldevan.faceswap.ai.art.avatar.generator.services;

/**
 * Has no members; its dialog click listeners are NetworkUtils$1 and NetworkUtils$2.
 */
public class NetworkUtils {}
