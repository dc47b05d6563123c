/*
 * Shows a dialog for each pending SMS code request published by the hub and sends the user's
 * answer back to it. The dialog exists only while hub.request holds a value, and calling submit or
 * cancel on the hub is what ends it.
 */
package cn.melrilia.android.features.common.component.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import cn.melrilia.android.data.common.SmsCodeRequestHub

/**
 * 登录流程等待短信验证码时弹出：确定以输入的验证码回答 [hub]，取消或关闭对话框则取消该请求。
 */
@Composable
fun SmsCodeDialogHost(hub: SmsCodeRequestHub) {
    // collectAsState recomposes when the hub publishes or clears a request, and the elvis return
    // leaves nothing on screen while it is null.
    val request = hub.request.collectAsState().value ?: return
    // a new request starts with an empty field
    var code by remember(request) { mutableStateOf("") }
    // Back and taps outside cancel the request, the same as the cancel button.
    AlertDialog(
        onDismissRequest = { hub.cancel() },
        confirmButton = {
            TextButton(onClick = { hub.submit(code) }, enabled = code.isNotBlank()) { Text("确定") }
        },
        dismissButton = {
            TextButton(onClick = { hub.cancel() }) { Text("取消") }
        },
        title = { Text("短信验证码") },
        text = {
            Column(Modifier.fillMaxWidth()) {
                Text("验证码已发送至 ${request.maskedPhone}", style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(5.dp))
                // Input is trimmed on each change, so " 123 " is stored as "123". A field of only
                // spaces stays empty, which keeps the confirm button disabled.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it.trim() },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("验证码") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            }
        },
    )
}
