package com.teldevan.faceswap.ai.art.avatar.generator.IAP;

/**
 * The formatted store prices of the weekly, monthly and yearly subscriptions, which PremiumScreen
 * shows on its plan rows when they are known. Nothing fills it while no store answers, so
 * instance stays null and the rows keep their layout text.
 */
public class ProductPrice {
    public static ProductPrice instance;
    public String weekPriceText, monthPriceText, yearPriceText;
}
