/*
 * Turns a list of occupied period numbers into a day's free intervals. It answers when the current
 * free stretch ends and whether it lasts long enough. Intervals include their start and exclude
 * their end.
 */
package cn.melrilia.android.features.schedule.classroom

import java.time.Duration
import java.time.LocalTime

/**
 * 一间教室当天的空闲时段（结束为 LocalTime.MAX 表示空闲到当天结束）。
 */
data class ClassroomStatus(val freePeriods: List<Pair<LocalTime, LocalTime>>) {
    /** now 所在空闲时段的结束，now 时被占用则为 null */
    fun freeUntil(now: LocalTime): LocalTime? = freePeriods.firstOrNull { now >= it.first && now < it.second }?.second

    /** 从 now 起至少连续空闲 threshold 分钟 */
    fun isFree(now: LocalTime, threshold: Int): Boolean =
        freeUntil(now)?.let { Duration.between(now, it).toMinutes() >= threshold } == true

    companion object {
        /**
         * occupied 为被占用的节次（如 "1,2,5"，null 为全天空闲），timeTable 为各节的开始与结束；
         * 相连的节次连同课间算作一段占用。
         */
        fun of(occupied: String?, timeTable: List<Pair<LocalTime, LocalTime>>): ClassroomStatus {
            // Non-numbers, 0, numbers past the table and duplicates are dropped.
            val periods = occupied.orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() }
                .filter { it in 1..timeTable.size }.toSortedSet()
            val free = mutableListOf<Pair<LocalTime, LocalTime>>()
            var from = LocalTime.MIN
            // For occupied "1,2,5": periods 1 and 2 form one block, giving free MIN to start1,
            // end2 to start5, and end5 to MAX.
            for (p in periods) {
                val (start, end) = timeTable[p - 1]
                if (p - 1 !in periods && start > from) free += from to start
                if (p + 1 !in periods) from = end
            }
            if (from < LocalTime.MAX) free += from to LocalTime.MAX
            return ClassroomStatus(free)
        }
    }
}
