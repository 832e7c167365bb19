package com.quaneria.sellside.autoads

import com.google.firebase.crashlytics.FirebaseCrashlytics

object AutoAdsLogger {
    /**
     * บันทึกข้อความ Log อย่างปลอดภัย
     */
    fun log(message: String) {
        // Catching Throwable also covers NoClassDefFoundError when Crashlytics is missing at
        // runtime and failures inside getInstance, so logging never throws to callers.
        try {
            // ใช้ Reflection เพื่อตรวจสอบ Class และเรียกใช้เมธอดโดยตรง
            val crashlyticsClass = FirebaseCrashlytics::class.java
            val getInstanceMethod = crashlyticsClass.getMethod("getInstance")
            val crashlyticsInstance = getInstanceMethod.invoke(null) // call getInstance()
            val logMethod = crashlyticsClass.getMethod("log", String::class.java)
            logMethod.invoke(crashlyticsInstance, message) // call logInstance.log(message)
        } catch (e: Throwable) {
            // หากเกิดข้อผิดพลาดใดๆ Firebase อาจจะยังไม่พร้อม หรือยังไม่ได้ติดตั้ง
            // เราจะข้ามไป และไม่ถือเป็นข้อผิดพลาดของแอป
        }
    }

    /**
     * Log ข้อความ Warning ไปยัง Crashlytics พร้อมทั้ง exception
     */
    fun logWithError(message: String, throwable: Throwable) {
        try {
            val crashlyticsClass = FirebaseCrashlytics::class.java
            val getInstanceMethod = crashlyticsClass.getMethod("getInstance")
            val crashlyticsInstance = getInstanceMethod.invoke(null)

            // เรียก log พร้อมข้อความของ exception
            val logMethod = crashlyticsClass.getMethod("log", String::class.java)
            // Only the throwable's message is logged, not its stack trace. A null message is
            // printed as "null".
            logMethod.invoke(crashlyticsInstance, "$message: ${throwable.message}")
        } catch (e: Throwable) {
            // Ignore
        }
    }
}
