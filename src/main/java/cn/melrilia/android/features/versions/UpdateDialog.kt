/*
 * Checks once for a newer app version when first composed, and shows an AlertDialog while
 * UpdateDialogViewModel holds one. Both download and dismissal clear that state, and 忽略此版本 also
 * stores the version as ignored.
 */
package cn.melrilia.android.features.versions

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.helper.appVersion

/** Asks the server for the latest version and offers a newer one. */
@Composable
fun UpdateDialog() {
    val model: UpdateDialogViewModel = hiltViewModel()
    val context = LocalContext.current
    LaunchedEffect(Unit) { model.check(context.appVersion.versionNumber) }
    // Nothing is drawn while newVersion is null, so clearing it in the view model closes the
    // dialog.
    val version = model.newVersion.collectAsState().value ?: return
    // FLAG_ACTIVITY_NEW_TASK lets the download link open from this context even when the context
    // is not an Activity.
    AlertDialog(
        onDismissRequest = model::dismiss,
        confirmButton = {
            TextButton(onClick = {
                model.dismiss()
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(version.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }) { Text("下载") }
        },
        dismissButton = { TextButton(onClick = { model.ignore(version) }) { Text("忽略此版本") } },
        title = { Text("发现新版本 ${version.versionName}") },
        text = { Text(version.msg) },
    )
}
