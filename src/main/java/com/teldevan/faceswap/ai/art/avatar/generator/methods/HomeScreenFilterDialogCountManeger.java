/*
 * Declares an empty class with no fields and no methods, so it stores and does nothing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

public class HomeScreenFilterDialogCountManeger {
}
