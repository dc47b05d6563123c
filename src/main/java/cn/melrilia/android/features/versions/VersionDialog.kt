/*
 * Shows the version 4 update notice only when the installed version number is 4 and the school
 * connection flow from the view model reports true. Until the flow emits, nothing is shown, and a
 * false value calls onDismiss straight away.
 */
package cn.melrilia.android.features.versions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.helper.getAppVersion

@Composable
fun VersionDialog(
    onConfirm: (() -> Unit),
    onDismiss: () -> Unit
){
    val model: VersionDialogViewModel = hiltViewModel()
    val context = LocalContext.current
    val versionCode = context.getAppVersion().versionNumber

    when (versionCode) {
        4L -> {
            // Wait for the school connection status; dismiss right away if it isn't connected
            val status: Boolean? by model.statusFlow.collectAsState(initial = null)
            // A null status means the flow has not emitted yet, so this composition shows nothing
            // and waits for the first value.
            val schoolConnected = status ?: return
            if (!schoolConnected) {
                onDismiss()
                return
            }
            // Kept across recompositions for each callback pair, and confirming runs onConfirm
            // before onDismiss.
            val handleConfirm = remember(onConfirm, onDismiss) {
                {
                    onConfirm()
                    onDismiss()
                }
            }
            Version4Dialog(handleConfirm)
        }
        else -> {}
    }
}
