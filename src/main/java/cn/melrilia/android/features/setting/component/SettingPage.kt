/*
 * Provides the shared building blocks of the settings screens: a page frame with a back button and
 * a scrolling column, a clickable list row, a switch row built on that row, and a text-input
 * dialog with validation. Pages place SettingItem and SwitchItem rows inside SettingPage's
 * ColumnScope content. The frame works with two navigation controllers, a nested one for pages
 * within settings and the main one used to leave settings.
 */
package cn.melrilia.android.features.setting.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import cn.melrilia.android.features.common.MainController

/**
 * 设置子页面的外框：标题栏与可滚动的内容。返回键先退回设置内的上一页，已在第一页时离开设置。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingPage(
    mainController: MainController,
    title: String,
    controller: NavHostController,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Scaffold's padding is applied before verticalScroll, so the content starts below the top bar
    // and the scroll area excludes it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = {
                        if (controller.previousBackStackEntry != null) controller.popBackStack()
                        else mainController.navController.popBackStack()
                    }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
                },
            )
        }
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            content = content,
        )
    }
}

/** 一项设置：标题与说明，点击时执行 [onClick]。 */
@Composable
fun SettingItem(title: String, subTitle: String = "", onClick: () -> Unit = {}, trailing: @Composable (() -> Unit)? = null) {
    // An empty subTitle becomes a null supportingContent, so the row shows only the headline
    // instead of an empty second line; the clickable modifier makes the whole row react to
    // onClick.
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = if (subTitle.isEmpty()) null else ({ Text(subTitle) }),
        trailingContent = trailing,
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/** 开关设置：点击整行或开关都切换。 */
@Composable
fun SwitchItem(title: String, subTitle: String = "", checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The row click passes the inverse of checked, so both the row and the switch report the new
    // value to onCheckedChange; nothing is toggled here, the caller must update checked.
    SettingItem(title, subTitle, { onCheckedChange(!checked) }) {
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** 输入文字的对话框；[check] 返回错误信息时不关闭。 */
@Composable
fun InputTextDialog(
    title: String,
    value: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    label: String = "",
    singleLine: Boolean = true,
    check: (String) -> String? = { null },
) {
    // remember has no key, so a change to value does not reset the field while the dialog stays
    // composed; each new opening starts from value again.
    var text by remember { mutableStateOf(value) }
    // An empty string means no error; a message stays shown until the next confirm, even while the
    // text is edited.
    var error by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val message = check(text)
                if (message == null) {
                    // onConfirm runs before onDismiss, so the caller gets the text before removing
                    // the dialog; when check returns a message instead, neither runs and the
                    // dialog stays open.
                    onConfirm(text)
                    onDismiss()
                } else error = message
            }) { Text("确定") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                label = { Text(label) },
                singleLine = singleLine,
                isError = error.isNotEmpty(),
                supportingText = { Text(error) },
            )
        },
    )
}
