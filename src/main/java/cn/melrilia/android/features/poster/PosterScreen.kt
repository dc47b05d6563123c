/*
 * Shows a poster with its comments, or the replies under one opened comment, and lets the user
 * comment, like, delete, report and open more actions. The view model supplies the poster, both
 * paged lists, the set of likes in progress and the send and delete states as flows that the
 * screen collects. The draft comment lives only in remembered local state. Its target decides
 * whether the composer bar is shown and what it answers, and effects on the send and delete states
 * clear the draft, show snackbars or leave the screen. Two bottom sheets take their subject from
 * the loaded poster and from the last comment whose more button was tapped.
 */
package cn.melrilia.android.features.poster

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.component.Avatar
import cn.melrilia.android.features.common.component.bottomsheet.rememberBottomSheetState
import cn.melrilia.android.features.common.component.gallery.AnnotatedText
import cn.melrilia.android.features.common.component.gallery.CommentCard
import cn.melrilia.android.features.common.component.gallery.LikeIcon
import cn.melrilia.android.features.common.component.image.PreviewImagesWithGridLayout
import cn.melrilia.android.features.common.component.loadable.LoadableLazyColumn
import cn.melrilia.android.features.common.component.loadable.rememberLoadableLazyColumnState
import cn.melrilia.android.features.common.helper.PagedList
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.SimpleState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.android.features.common.utils.DateTimeUtils
import cn.melrilia.android.features.poster.ComposableSingletonsPosterContentKt as Singletons
import cn.melrilia.android.features.poster.component.MoreActionOfCommentBottomSheet
import cn.melrilia.android.features.poster.component.MoreActionOfPosterBottomSheet
import cn.melrilia.api.COMMUNITY_BASE_URL
import cn.melrilia.api.model.common.Comment
import cn.melrilia.api.model.http.bit101.GetPosterDataModel
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

/**
 * When DateTimeUtils.formatTime gives null the text is "未知"; otherwise its result goes through
 * calculateTimeDiff.
 */
private fun timeText(time: String) = DateTimeUtils.formatTime(time)?.let { DateTimeUtils.calculateTimeDiff(it) } ?: "未知"

/**
 * 帖子页：帖子、评论与回复 (点 "共N条回复" 进入)、点赞、写评论 (可带图片)，以及帖子与评论的更多操作。
 * 点 "快来评论吧" 评论帖子，点一条评论回复它；离开时清空 view model 的状态，回来时重新加载。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PosterScreen(mainController: MainController, postId: Long, viewModel: PosterViewModel = hiltViewModel()) {
    // The effect is keyed on viewModel, so it runs once per view model instance. Whatever
    // PosterDisposable returns is the DisposableEffectResult that Compose calls when the screen
    // leaves composition.
    DisposableEffect(viewModel) { PosterDisposable(viewModel) }
    // This runs on first composition and again whenever postId changes, so the same screen can
    // switch to another poster.
    LaunchedEffect(postId) { viewModel.loadPoster(postId) }

    val poster by viewModel.poster.collectAsState()
    val posterState by viewModel.posterState.collectAsState()
    val opened by viewModel.openedComment.collectAsState()
    val likings by viewModel.likings.collectAsState()
    val sendState by viewModel.sendState.collectAsState()
    val deleteState by viewModel.deleteState.collectAsState()

    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    val uriHandler = LocalUriHandler.current
    val posterSheet = rememberBottomSheetState()
    val commentSheet = rememberBottomSheetState()
    // This is the comment whose more sheet was last requested. It stays set after the sheet is
    // dismissed, so the comment sheet stays composed.
    var selected by remember { mutableStateOf<Comment?>(null) }

    // the comment being written: its obj ("poster{id}" or "comment{id}") and the comment answered
    var target by remember { mutableStateOf<Pair<String, Comment?>?>(null) }
    var text by remember { mutableStateOf("") }
    var anonymous by remember { mutableStateOf(false) }
    var images by remember { mutableStateOf(emptyList<Uri>()) }
    // GetMultipleContents returns an empty list when the picker is cancelled, so appending leaves
    // the draft unchanged. Picking the same image twice adds it twice.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { images = images + it }

    // Keyed on sendState, this runs on each new state value. On success it closes the composer by
    // clearing target and empties the draft; on error it keeps the draft so the user can resend.
    LaunchedEffect(sendState) {
        when (val state = sendState) {
            is SimpleErrorDataState.Success -> {
                target = null
                text = ""
                images = emptyList()
                mainController.snackbar("评论成功")
            }
            is SimpleErrorDataState.Error -> mainController.snackbar("评论失败：${state.message}")
            else -> Unit
        }
    }
    // A success whose data starts with "poster" means the post itself was deleted, and the screen
    // pops back. Any other data, such as a comment's obj, stays on the screen.
    LaunchedEffect(deleteState) {
        when (val state = deleteState) {
            is SimpleErrorDataState.Success -> {
                mainController.snackbar("删除成功")
                if (state.data.startsWith("poster")) mainController.navController.popBackStack()
            }
            is SimpleErrorDataState.Error -> mainController.snackbar("删除失败：${state.message}")
            else -> Unit
        }
    }
    // The handler is enabled only while the composer or the replies are open, so otherwise the
    // system back goes to navigation. The composer is closed before the replies.
    BackHandler(target != null || opened != null) {
        if (target != null) target = null else viewModel.closeReplies()
    }

    // This is handed to every CommentCard as its reply action and opens the composer addressed to
    // that comment under the given obj.
    val onReply = { obj: String, comment: Comment -> target = obj to comment }
    // Setting selected first makes the comment sheet at the bottom compose with this comment. The
    // sheet opens in its reply variant when replies are open, otherwise in its comment variant.
    // The trailing Unit makes the lambda (Comment) -> Unit instead of returning the launched Job.
    val onMore = { comment: Comment ->
        selected = comment
        scope.launch { if (opened == null) expandCommentMoreSheet(commentSheet) else expandReplyMoreSheet(commentSheet) }
        Unit
    }

    // The title and back icon follow opened: in replies view, the back icon closes the replies
    // instead of popping the screen. The top-right button always opens the poster sheet.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (opened == null) "帖子" else "回复") },
                navigationIcon = {
                    IconButton(
                        onClick = { if (opened == null) mainController.navController.popBackStack() else viewModel.closeReplies() },
                        content = Singletons.backIconLambda,
                    )
                },
                actions = {
                    IconButton(onClick = { scope.launch { expandPosterMoreSheet(posterSheet) } }, content = Singletons.moreIconLambda)
                },
            )
        },
        bottomBar = {
            target?.let { (obj, replyTo) ->
                Surface(tonalElevation = 3.dp) {
                    // The composer bar is composed only while target is set. Its label reads
                    // "评论帖子" when no comment is being answered.
                    Column(Modifier.padding(8.dp)) {
                        Text(replyTo?.let { "回复 @${it.user.nickname}" } ?: "评论帖子", style = MaterialTheme.typography.labelMedium)
                        OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), placeholder = { Text("说点什么") })
                        Row {
                            // Tapping a thumbnail removes that Uri from the draft. Kotlin's minus
                            // drops only its first occurrence, so a duplicate pick stays once.
                            images.forEach { uri ->
                                AsyncImage(uri, "图片", Modifier.padding(2.dp).size(48.dp).clickable { images = images - uri })
                            }
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            IconButton(onClick = { picker.launch("image/*") }) { Icon(Icons.Rounded.Image, "添加图片") }
                            Checkbox(anonymous, { anonymous = it })
                            Text("匿名")
                            Spacer(Modifier.weight(1f))
                            TextButton(onClick = { target = null }) { Text("取消") }
                            // The button is disabled while a send is Loading, which stops a double
                            // submit. The draft is cleared only by the sendState effect on
                            // success.
                            Button(
                                onClick = { viewModel.sendComment(obj, replyTo, text, anonymous, images) },
                                enabled = sendState != SimpleErrorDataState.Loading,
                            ) { Text("发送") }
                        }
                    }
                }
            }
        },
    ) { padding ->
        val refreshing = posterState == SimpleErrorDataState.Loading
        // Pull-to-refresh reloads the whole poster through loadPoster in both the poster view and
        // the replies view. The indicator already shows while posterState is Loading.
        val onRefresh = { viewModel.loadPoster(postId) }
        // opened is a delegated property, so copying it into a local val lets the null check
        // smart-cast comment below.
        val comment = opened
        if (comment == null) {
            Comments(mainController, viewModel.comments, likings, refreshing, onRefresh, viewModel, onReply, onMore, padding) {
                // Only Error replaces the poster. While a reload is Loading, the previously loaded
                // poster stays visible.
                when (val state = posterState) {
                    is SimpleErrorDataState.Error -> item { Text("加载失败：${state.message}", Modifier.padding(12.dp)) }
                    else -> poster?.let { p ->
                        item {
                            // The poster counts as liking while its key is in likings. For
                            // example, poster 12 is liking while "poster12" is present.
                            PosterContent(mainController, p, "poster${p.id}" in likings, viewModel::likePoster)
                        }
                        item {
                            // Tapping this card opens the composer for the poster itself. Keying
                            // pointerInput on p.id restarts the tap detector with the new id when
                            // the poster changes.
                            Card(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(12.dp)
                                    .height(40.dp)
                                    .pointerInput(p.id) { detectOpenCommentTap { target = "poster${p.id}" to null } },
                                content = Singletons.cardContentLambda,
                            )
                        }
                        item(content = Singletons.dividerItemLambda)
                    }
                }
            }
        } else {
            // The replies list uses the opened comment as its header.
            Comments(mainController, viewModel.replies, likings, refreshing, onRefresh, viewModel, onReply, onMore, padding) {
                item {
                    // The header card gets commentNum 0 and an empty show-more action, so opening
                    // replies from the opened comment itself does nothing.
                    CommentCard(mainController, comment.copy(commentNum = 0), likings, viewModel::likeComment,
                        { urls, index -> mainController.imageHostState.show(urls, index) }, onReply, {}, onMore)
                }
                item(content = Singletons.dividerItemLambda)
            }
        }
    }

    // The poster sheet exists only once a poster is loaded. With postId 12, "open in browser"
    // opens the community base URL followed by "poster/12".
    poster?.let { p ->
        MoreActionOfPosterBottomSheet(
            state = posterSheet,
            isPosterOwner = p.own,
            onDelete = viewModel::deletePoster,
            onReport = { mainController.navigate(NavDest.Report("poster", postId)) },
            onEdit = { mainController.navigate(NavDest.Edit(postId)) },
            onOpenInBrowser = { uriHandler.openUri(COMMUNITY_BASE_URL + "poster/$postId") },
            onDismiss = { scope.launch { collapsePosterMoreSheet(posterSheet) } },
        )
    }
    // The delete option is offered to the comment's author and to the poster's owner, so an owner
    // can manage comments under their own post. The report screen takes the comment id widened to
    // Long.
    selected?.let { c ->
        MoreActionOfCommentBottomSheet(
            state = commentSheet,
            isPosterOwner = c.own || poster?.own == true,
            onDelete = { viewModel.deleteComment(c) },
            onCopy = { mainController.copyText(clipboard, c.text) },
            onReport = { mainController.navigate(NavDest.Report("comment", c.id.toLong())) },
            onDismiss = { scope.launch { collapseCommentMoreSheet(commentSheet) } },
        )
    }
}

/** 评论 (或回复) 列表，header 在前；到底时提示没有更多，空时提示没有评论 */
@Composable
private fun Comments(
    mainController: MainController,
    list: PagedList<Comment>,
    likings: Set<String>,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    viewModel: PosterViewModel,
    onReply: (String, Comment) -> Unit,
    onMore: (Comment) -> Unit,
    padding: PaddingValues,
    header: LazyListScope.() -> Unit,
) {
    // Each paged list exposes its items and its refresh, load and end states as separate flows,
    // collected here so the column recomposes on any of them.
    val comments by list.items.collectAsState()
    val refreshState by list.refreshState.collectAsState()
    val loadState by list.loadState.collectAsState()
    val end by list.end.collectAsState()
    // The indicator shows while either the poster or this list is refreshing. Reaching the bottom
    // calls the list's own loadMore.
    LoadableLazyColumn(
        state = rememberLoadableLazyColumnState(),
        refreshing = refreshing || refreshState == SimpleState.Loading,
        onRefresh = onRefresh,
        loading = loadState == SimpleState.Loading,
        onLoadMore = list::loadMore,
        modifier = Modifier.padding(padding),
    ) {
        // Header items come before the comments, so the poster or opened comment scrolls together
        // with its list.
        header()
        // Keying by comment id keeps each card's identity when a reload or loadMore changes the
        // list.
        items(comments, key = { it.id }) { comment ->
            CommentCard(
                mainController = mainController,
                comment = comment,
                commentLikings = likings,
                onLikeComment = viewModel::likeComment,
                onOpenImages = { urls, index -> mainController.imageHostState.show(urls, index) },
                onOpenCommentToComment = onReply,
                onShowMoreComments = { viewModel.openReplies(comment) },
                onOpenMoreActionOfCommentBottomSheet = onMore,
            )
        }
        when {
            // The empty state is checked first and only outside a refresh, so it does not flash
            // during a first load. An empty list that is also at its end shows the empty state,
            // not "no more".
            comments.isEmpty() && refreshState != SimpleState.Loading -> item(content = Singletons.emptyStateLambda)
            end -> item(content = Singletons.noMoreCommentsLambda)
            else -> item(content = Singletons.swipeMoreLambda)
        }
    }
}

/** 帖子本身：作者、时间、编号 (点按复制)、标题、正文、图片、声明与点赞 */
@Composable
private fun PosterContent(
    mainController: MainController,
    poster: GetPosterDataModel.Response,
    liking: Boolean,
    onLike: () -> Unit,
) {
    val clipboard = LocalClipboardManager.current
    // This is labelMedium at 60% of onSurface. It is used for the time line, the id and the claim.
    val faded = MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
    Column(Modifier.padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar's callback passes the tapped user, whose id opens the user page.
            Avatar(36.dp, poster.user, false) { mainController.navigate(NavDest.User(it.id.toLong())) }
            Spacer(Modifier.padding(4.dp))
            Column(Modifier.weight(1f)) {
                Text(poster.user.nickname, style = MaterialTheme.typography.labelLarge)
                // The two times are compared as raw strings. Any difference adds the "编辑于" suffix
                // with its own relative time.
                val edited = if (poster.editTime != poster.createTime) " · 编辑于${timeText(poster.editTime)}" else ""
                Text(timeText(poster.createTime) + edited, style = faded)
            }
            // Tapping "#id" copies the bare id without the "#". The detector is keyed on
            // poster.id.
            Text("#${poster.id}", Modifier.pointerInput(poster.id) { detectCopyTap(mainController, clipboard, poster.id.toString()) }, style = faded)
        }
        Spacer(Modifier.padding(4.dp))
        Text(poster.title, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.padding(2.dp))
        AnnotatedText(
            text = poster.text,
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
            onOpenPage = { mainController.navigate(NavDest.Poster(it)) },
            onOpenUserZone = { mainController.navigate(NavDest.User(it)) },
            onOpenUrlInternal = { mainController.navigate(NavDest.Web(it)) },
        )
        if (poster.images.isNotEmpty()) {
            Spacer(Modifier.padding(4.dp))
            // PosterShowImages(mainController) gives a function that the grid's tap callback calls
            // with its argument and the poster's full image list.
            PreviewImagesWithGridLayout(images = poster.images, columns = 3) { PosterShowImages(mainController)(it, poster.images) }
        }
        Spacer(Modifier.padding(4.dp))
        // Claim id 0 means the poster has no claim, so the line is left out.
        if (poster.claim.id != 0) Text("声明：${poster.claim.text}", style = faded)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Keying pointerInput on liking restarts the tap detector with the current flag. The
            // icon is also dimmed while a like is in progress.
            LikeIcon(Modifier.size(24.dp).pointerInput(liking) { detectLikeTap(liking, onLike) }, like = poster.like, dimmed = liking)
            // The like count comes first, followed by the comment count with "评".
            Text(" ${poster.likeNum}    ${poster.commentNum}评", style = MaterialTheme.typography.labelMedium)
        }
    }
}
