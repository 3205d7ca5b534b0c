package com.ralrotix.base.utils

import android.content.Context

/**
 * Marks kept for the current day: a tab bubble that was clicked today is not shown again until
 * tomorrow.
 */
object LocalMarkUtils {
    private const val FILE = "local_mark"

    fun saveComDayBubbleMark(keyMark: Long) {
        val today = DateUtils.getDateFormatStr(System.currentTimeMillis(), "yyyy-MM-dd")
        ContextUtil.get().context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
            .edit().putString("bubble_$keyMark", today).apply()
    }
}
