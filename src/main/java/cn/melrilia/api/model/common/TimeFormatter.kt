/*
 * Module-internal shared formatter using ISO_DATE_TIME, which accepts an optional offset and zone.
 */
package cn.melrilia.api.model.common

import java.time.format.DateTimeFormatter

internal val TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ISO_DATE_TIME
