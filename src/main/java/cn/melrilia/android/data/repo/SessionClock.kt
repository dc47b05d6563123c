/*
 * Supplies the current wall-clock time in milliseconds as an injectable dependency.
 */
package cn.melrilia.android.data.repo

import javax.inject.Inject

class SessionClock @Inject constructor() {
    fun now(): Long = System.currentTimeMillis()
}
