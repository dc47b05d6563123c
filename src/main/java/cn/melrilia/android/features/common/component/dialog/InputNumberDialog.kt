/*
 * Shows a Compose alert dialog where the user edits a whole number as text and confirms or
 * cancels. The confirm button parses and checks the text, then reports the number through
 * onChange, a success message through onSnackBar and closes through onDismiss; on bad input it
 * shows an inline error and stays open.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/**
 * [InputNumberDialog] 通用对话框
 * @param title 对话框标题
 * @param text 对话框正文
 * @param value 初始值
 * @param onChange 数值改变事件
 * @param onDismiss 点击对话框关闭事件
 * @param onSnackBar  snack bar 事件
 */
@Composable
fun InputNumberDialog(
    title: String,
    text: String,
    value: Int,
    onChange: (Int) -> Unit,
    onDismiss: () -> Unit,
    onSnackBar: (String) -> Unit,
) {
    // Seeded from value only on first composition; because remember has no key, a later value from
    // the caller does not reset the text.
    val valueState = remember { mutableStateOf(TextFieldValue(value.toString())) }
    val errorState = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(
                onClick = {
                    if (valueState.value.text.toIntOrNull() != null && valueState.value.text.toInt() >= 0) {
                        // Reached only for text that parses as an Int and is at least 0: "12"
                        // passes, while "-3", "abc", an empty field and "99999999999" (too large
                        // for Int, so toIntOrNull gives null) all fail.
                        onChange(valueState.value.text.toInt())
                        onSnackBar("设置成功OvO")
                        // Runs after onChange, so the caller already holds the new number when it
                        // hides the dialog.
                        onDismiss()
                    } else {
                        // Editing the field does not clear this message.
                        errorState.value = "格式校验失败Orz"
                    }
                },
            ) { Text("确定") }
        },
        dismissButton = {
            TextButton(
                onClick = { onDismiss() },
            ) { Text("取消") }
        },
        title = { Text(title) },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(text, style = MaterialTheme.typography.bodySmall)
                Spacer(modifier = Modifier.height(5.dp))
                // The Number keyboard type only picks the on-screen keyboard, so the confirm check
                // still has to reject other text.
                OutlinedTextField(
                    value = valueState.value,
                    onValueChange = { valueState.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.medium,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                Spacer(modifier = Modifier.height(5.dp))
                // Always composed, so its space is kept even when the error is empty.
                Text(
                    text = errorState.value,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                )
            }
        },
    )
}
