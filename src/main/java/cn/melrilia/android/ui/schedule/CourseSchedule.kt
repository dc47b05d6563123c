/*
 * Draws the course schedule screen from the view model's term flow. A non-empty term shows the
 * calendar, a null term shows a button that starts a sync, and an empty string shows neither. The
 * saveable flag showConfigDialog is shared by three parts: the calendar's callback opens the
 * dialog, and both the dialog's dismiss callback and the back handler close it. Sync messages are
 * composed first, under the other content.
 */
package cn.melrilia.android.ui.schedule

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.schedule.course.CourseScheduleViewModel

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The active flag only gates the back handler. The model defaults to the view model that Hilt
 * provides for this screen.
 */
@Composable
fun CourseSchedule(mainController: MainController, active: Boolean, model: CourseScheduleViewModel = hiltViewModel()) {
    Box(modifier = Modifier
        .fillMaxSize(), contentAlignment = Alignment.TopStart) {
        CourseSyncMessage(mainController, model)
        var showConfigDialog by rememberSaveable { mutableStateOf(false) }
        // The initial value "" holds until the flow emits. Until then neither branch below is
        // drawn, so null and empty are separate states.
        val term by model.termFlow.collectAsState("")
        // The !! is needed because a delegated property cannot be smart-cast after the null check.
        if (term != null && term!!.isNotEmpty()) {
            CourseScheduleCalendar(model, { showConfigDialog = true })
        } else if (term == null) {
            // 学期还没有设置时显示获取课程表的按钮
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This uses remember rather than rememberSaveable, so the fetching flag resets to
                // false when the state is recreated.
                var isFetching by remember { mutableStateOf(false) }
                Button(
                    onClick = {
                        MainScope().launch {
                            isFetching = true
                            // join keeps the spinner visible until the sync job ends. If sync
                            // returns null, the flag is cleared at once.
                            model.sync()?.join()
                            isFetching = false
                        }
                    },
                    enabled = !isFetching
                ) {
                    // While fetching, the button is also disabled, so repeated taps cannot launch
                    // a second sync.
                    if (isFetching) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text("获取课程表")
                    }
                }
            }
        }

        // 设置对话框从底部滑入滑出的动画
        AnimatedVisibility(
            showConfigDialog,
            enter = slideIn(spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold)) { fullSize ->
                IntOffset(0, fullSize.height)
            },
            exit = slideOut(spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold)) { fullSize ->
                IntOffset(0, fullSize.height)
            }
        ) {
            // The dismiss callback clears the flag, which plays the slide-out exit animation.
            CourseScheduleConfigDialog(mainController, model, {
                showConfigDialog = false
            })
        }

        // Back presses are taken here only while the dialog is visible and this screen is active.
        // Otherwise they pass to other handlers.
        BackHandler (showConfigDialog && active) {
            showConfigDialog = false
        }
    }
}
