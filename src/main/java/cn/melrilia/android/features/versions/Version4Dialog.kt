/*
 * Shows a modal update notice with one confirm button that calls the given callback, and it keeps
 * no state of its own.
 */
package cn.melrilia.android.features.versions

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun Version4Dialog(
    onConfirm: () -> Unit
) {
    // Outside taps and back presses do nothing here, so the notice stays up until the caller stops
    // composing it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(
                onClick = onConfirm
            ) {
                Text("确认")
            }
        },
        title = {
            Text("版本更新提示")
        },
        text = {
            Text("版本提升至2.0，可以自选心理课程，增加自动刷新功能，详情可以去portal.example中查看，请重新登陆一次使版本生效")
        }
    )
}
