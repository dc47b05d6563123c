/*
 * Renders the user's own profile screen as a stateless composable: a top bar with refresh, message
 * and settings actions sits above a scrollable column that shows the user's info once it has
 * loaded. The caller owns all state. Refresh, the follower and following dialogs and the message
 * page are plain callbacks. Navigation, image viewing and text copying go through the passed
 * MainController.
 */
package cn.melrilia.android.features.mine

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.user.UserInfoContentForMe
import cn.melrilia.android.features.common.helper.SimpleDataState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.user.MessageButton
import cn.melrilia.api.model.http.bit101.GetUserInfoDataModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MineScreenContent(
    mainController: MainController,
    messageCount: Int,
    userInfoState: SimpleDataState<GetUserInfoDataModel.Response>,
    onRefresh: () -> Unit,
    onOpenFollowerDialog: () -> Unit,
    onOpenFollowingDialog: () -> Unit,
    onOpenPostersDialog: () -> Unit,
    onOpenMessagePage: () -> Unit,
) {
    // Read here in composable scope because a CompositionLocal cannot be read inside the
    // onCopyText lambda, which runs outside composition. The value is then handed to
    // MainController.copyText.
    val clipboardManger = LocalClipboardManager.current

    // Remembered so the scroll offset survives recomposition, for example when userInfoState
    // switches to Success.
    val scrollState = rememberScrollState()

    // The scaffold's padding is applied to the Box below so content starts beneath the top bar.
    // The settings action navigates straight to NavDest.Setting with no callback to the caller.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(title = `ComposableSingletons$MineScreenContentKt`.`lambda-1`, actions = {
                    IconButton(onClick = onRefresh, content = `ComposableSingletons$MineScreenContentKt`.`lambda-2`)
                    MessageButton(messageCount, onOpenMessagePage)
                    IconButton(onClick = {
                        mainController.navigate(NavDest.Setting())
                    }, content = `ComposableSingletons$MineScreenContentKt`.`lambda-3`)
                })
        },
    ) { scaffoldPadding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // This is null unless the state is Success, so UserInfoContentForMe is shown only then.
            val data = (userInfoState as? SimpleDataState.Success)?.data
            // Padding comes before verticalScroll, so the 12dp side margins sit outside the
            // scrolling area. Vertical gaps come only from the spacers.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 0.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding on an empty Spacer adds to both sides, so this yields an 8dp top gap.
                Spacer(modifier = Modifier.padding(4.dp))
                // For any non-Success state the column holds only the two spacers, with no
                // placeholder. Each navigation callback wraps its argument in the matching NavDest
                // route.
                if (data != null) UserInfoContentForMe(
                    data = data,
                    onOpenFollowerDialog = onOpenFollowerDialog,
                    onOpenFollowingDialog = onOpenFollowingDialog,
                    onShowImage = {
                        mainController.showImage(it)
                    },
                    onCopyText = {
                        mainController.copyText(clipboardManger, it)
                    },
                    onOpenPoster = {
                        mainController.navigate(NavDest.Poster(it))
                    },
                    onOpenUser = {
                        mainController.navigate(NavDest.User(it))
                    },
                    onOpenUrlInternal = {
                        mainController.navigate(NavDest.Web(it))
                    },
                )

                // Likewise 12dp on each side gives a 24dp gap at the end of the scrolled content.
                Spacer(modifier = Modifier.padding(12.dp))
            }
        }
    }
}
