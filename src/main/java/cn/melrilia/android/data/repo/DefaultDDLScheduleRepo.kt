/*
 * Keeps deadlines in one Room table, split by group: entries added by hand are tagged "custom",
 * and entries synced from the lexue calendar are tagged "lexue". syncCalendar first makes sure a
 * subscription URL is saved, fetching it through refreshSubscription, which retries once after a
 * school re-login if the session has expired. It then downloads the ICS text with the current
 * cookies, parses its VEVENTs with ical4j and replaces the lexue group in one transaction. Each
 * write that follows a network call is passed through account.commit with an identity read before
 * that call.
 */
package cn.melrilia.android.data.repo

import androidx.room.withTransaction
import cn.melrilia.android.config.setting.base.DDLSettings
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.common.SmsCodeRequestHub
import cn.melrilia.android.data.database.BIT101Database
import cn.melrilia.android.data.database.entity.DDLScheduleEntity
import cn.melrilia.android.data.net.SchoolCookieStore
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.DDLScheduleRepo
import cn.melrilia.api.model.common.SchoolCookie
import cn.melrilia.api.service.school.SchoolSessionExpired
import java.io.StringReader
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.Temporal
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.fortuna.ical4j.data.CalendarBuilder
import net.fortuna.ical4j.model.Component
import net.fortuna.ical4j.model.component.VEvent

/**
 * DDL：自定义的增删改，以及乐学日历订阅地址的获取与其事件的同步（group 为 [LEXUE]）。
 */
class DefaultDDLScheduleRepo @Inject constructor(
    private val database: BIT101Database,
    private val apiManager: APIManager,
    private val loginStatus: LoginStatus,
    private val smsCodeRequestHub: SmsCodeRequestHub,
    private val settings: DDLSettings,
    private val account: AccountSession,
) : DDLScheduleRepo {
    private val dao get() = database.ddlScheduleDao()

    override fun getSchedules(from: LocalDateTime, to: LocalDateTime): Flow<List<DDLScheduleEntity>> =
        dao.getSchedules(from, to)

    override suspend fun addSchedule(title: String, time: LocalDateTime, text: String) {
        // New entries always get CUSTOM, so the deleteGroup(LEXUE) call in syncCalendar does not
        // ask to remove them.
        dao.insert(DDLScheduleEntity(title = title, time = time, text = text, group = CUSTOM))
    }

    override suspend fun updateSchedule(schedule: DDLScheduleEntity) = dao.update(schedule)

    override suspend fun deleteSchedule(schedule: DDLScheduleEntity) = dao.delete(schedule)

    override suspend fun refreshSubscription() {
        // Captured before the network call and handed to both withSession and the commit of the
        // fetched URL.
        val identity = account.identity()
        val url = withSession(identity) { cookies, webVpn -> apiManager.api.schoolLexue.getCalendarUrl(cookies, webVpn) }
        account.commit(identity) { settings.lexueCalendarUrl.set(url) }
    }

    override suspend fun syncCalendar() {
        // Blank covers both "never fetched" and "empty". The second get() below reads the setting
        // again, so a URL just saved by refreshSubscription is the one used.
        if (settings.lexueCalendarUrl.get().isBlank()) refreshSubscription()
        val identity = account.identity()
        // Uses cookies() directly rather than withSession, so an expired session here is not
        // retried.
        val ics = apiManager.api.schoolLexue.getCalendar(cookies(), loginStatus.webVpn.get(), settings.lexueCalendarUrl.get())
        val events = CalendarBuilder().build(StringReader(ics)).getComponents<VEvent>(Component.VEVENT)
        // mapNotNull drops events with no DTSTART, and a missing summary gives an empty title. For
        // a category "Calculus" and a blank description the text is just "Calculus". A start given
        // as 12:00 UTC reads as 20:00 on a device set to UTC+8.
        val schedules = events.mapNotNull { event ->
            val time = event.getDateTimeStart<Temporal>().orElse(null)?.date?.toLocal() ?: return@mapNotNull null
            DDLScheduleEntity(
                title = event.summary.map { it.value }.orElse(""),
                time = time,
                // 课程名在前，事件说明在后。
                text = listOfNotNull(
                    event.categories.map { it.categories.texts.joinToString(",") }.orElse(null),
                    event.description.map { it.value }.orElse(null),
                ).filter { it.isNotBlank() }.joinToString("\n"),
                group = LEXUE,
            )
        }
        // The old lexue rows are deleted and the new ones inserted in one transaction. An ICS with
        // no events still clears the group.
        account.commit(identity) {
            database.withTransaction {
                dao.deleteGroup(LEXUE)
                dao.insertAll(schedules)
            }
        }
    }

    /**
     * Read fresh on every call, so the retry after a re-login sees the replaced cookie store.
     */
    private fun cookies() = SchoolCookieStore.snapshot(loginStatus.cookieManager.cookieStore)

    // 学校会话失效时以保存的学号与密码重新登录一次（需要时询问短信验证码），再重试。
    private suspend fun <T> withSession(identity: AccountSession.Identity, block: suspend (List<SchoolCookie>, Boolean) -> T): T = try {
        // Only SchoolSessionExpired is caught; any other error reaches the caller unchanged.
        block(cookies(), loginStatus.webVpn.get())
    } catch (error: SchoolSessionExpired) {
        // Logs in again with the sid from the captured identity and the stored password; the hub's
        // handler is how an SMS code gets asked for.
        val result = apiManager.api.schoolLogin.login(
            identity.sid,
            loginStatus.password.get(),
            smsCodeRequestHub.createSmsCodeHandler(),
            loginStatus.webVpn.get(),
        )
        account.commit(identity) {
            // allowEmpty is true only when the login reported a teaching-center warning.
            // Afterwards the API manager switches to the webVpn route the login settled on.
            SchoolCookieStore.replace(loginStatus.cookieManager.cookieStore, result.cookies, allowEmpty = result.teachingCenterWarning != null)
            apiManager.switch(result.webVpn)
        }
        // The retry sits outside the try, so a second SchoolSessionExpired reaches the caller. It
        // passes result.webVpn rather than reading loginStatus again.
        block(cookies(), result.webVpn)
    }

    // 带时区的时刻换算为本机时区；不带时区的按原样，只有日期的取当天零点。
    private fun Temporal.toLocal(): LocalDateTime = when (this) {
        is LocalDateTime -> this
        is LocalDate -> atStartOfDay()
        else -> LocalDateTime.ofInstant(Instant.from(this), ZoneId.systemDefault())
    }

    /**
     * Values stored in each entity's group column. Sync deletes and rewrites only LEXUE.
     */
    private companion object {
        const val LEXUE = "lexue"
        const val CUSTOM = "custom"
    }
}
