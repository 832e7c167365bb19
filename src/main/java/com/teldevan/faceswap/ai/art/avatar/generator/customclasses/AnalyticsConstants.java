/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

public class AnalyticsConstants {
}
