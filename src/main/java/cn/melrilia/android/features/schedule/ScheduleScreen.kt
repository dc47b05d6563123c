/*
 * Builds the three tab entries for TabPager, each passing mainController and its active flag on to
 * its page.
 */
package cn.melrilia.android.features.schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.schedule.classroom.FreeClassroomSearch
import cn.melrilia.android.features.schedule.component.TabPager
import cn.melrilia.android.features.schedule.component.TabPagerItem
import cn.melrilia.android.ui.schedule.CourseSchedule
import cn.melrilia.android.ui.schedule.DDLSchedule

/** 日程页：课程表、DDL 与空教室三个标签 */
@Composable
fun ScheduleScreen(mainController: MainController) {
    // Remembered per mainController, so the list and its lambdas are rebuilt only when the
    // controller changes.
    val items = remember(mainController) {
        listOf(
            TabPagerItem("课程表") { active -> CourseSchedule(mainController, active) },
            TabPagerItem("DDL") { active -> DDLSchedule(mainController, active) },
            TabPagerItem("空教室") { active -> FreeClassroomSearch(mainController, active) },
        )
    }
    TabPager(items)
}
