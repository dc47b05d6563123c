/*
 * Holds the poster screen's state: the poster, its paged comments, the replies of one opened
 * comment, likes still in flight, and the outcomes of sending and deleting. loadPoster has to run
 * first, because it sets the id that comment paging, liking, sending and deleting all read.
 * Sending or deleting a comment reloads the poster and its comments. A like patches the matching
 * item in place instead of reloading. clearStates resets every flow and list when the screen is
 * left.
 */
package cn.melrilia.android.features.poster

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.GallerySettings
import cn.melrilia.android.data.repo.base.PosterRepo
import cn.melrilia.android.data.repo.base.ReactionRepo
import cn.melrilia.android.data.repo.base.UploadRepo
import cn.melrilia.android.features.common.helper.PagedList
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import cn.melrilia.api.model.common.Comment
import cn.melrilia.api.model.http.bit101.GetPosterDataModel
import cn.melrilia.api.model.http.bit101.PostLikeDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Suppress("UNUSED_PARAMETER")
@HiltViewModel
class PosterViewModel @Inject constructor(
    private val posterRepo: PosterRepo,
    private val reactionRepo: ReactionRepo,
    private val uploadRepo: UploadRepo,
    gallerySettings: GallerySettings,
) : ViewModel() {
    /**
     * Current poster id, 0 until loadPoster sets it; the comments loader, likePoster, sendComment
     * and the delete calls read it when they run.
     */
    private var id = 0L

    private val _poster = MutableStateFlow<GetPosterDataModel.Response?>(null)
    val poster: StateFlow<GetPosterDataModel.Response?> = _poster.asStateFlow()

    /**
     * Only tracks whether the poster load is in progress or failed; the loaded data itself goes to
     * _poster.
     */
    private val _posterState = MutableStateFlow<SimpleErrorDataState<Unit>?>(null)
    val posterState: StateFlow<SimpleErrorDataState<Unit>?> = _posterState.asStateFlow()

    /**
     * The loader reads id when each page is requested, so a refresh after loadPoster pages the new
     * poster's comments.
     */
    val comments = PagedList(viewModelScope) { reactionRepo.getPosterComments(id, it) }

    /** 正在查看其全部回复的评论 */
    private val _openedComment = MutableStateFlow<Comment?>(null)
    val openedComment: StateFlow<Comment?> = _openedComment.asStateFlow()

    /**
     * Reads the opened comment when a page is fetched and falls back to id 0 when none is open.
     */
    val replies = PagedList(viewModelScope) { reactionRepo.getCommentReplies(_openedComment.value?.id?.toLong() ?: 0, it) }

    /** 点赞请求未完成的对象 ("poster12"、"comment34") */
    private val _likings = MutableStateFlow(emptySet<String>())
    val likings: StateFlow<Set<String>> = _likings.asStateFlow()

    /**
     * On success this holds the Comment the server returned for the new comment or reply.
     */
    private val _sendState = MutableStateFlow<SimpleErrorDataState<Comment>?>(null)
    val sendState: StateFlow<SimpleErrorDataState<Comment>?> = _sendState.asStateFlow()

    /** Success carries the deleted object ("poster12" or "comment34"). */
    private val _deleteState = MutableStateFlow<SimpleErrorDataState<String>?>(null)
    val deleteState: StateFlow<SimpleErrorDataState<String>?> = _deleteState.asStateFlow()

    /** 加载帖子 [id]，到了再加载它的第一页评论，列表才从帖子开始，而不是停在先到的评论上 */
    fun loadPoster(id: Long) {
        // Stored before the request so the comments refresh inside the block pages this poster.
        this.id = id
        withSimpleErrorDataState(_posterState) {
            _poster.value = posterRepo.getPoster(id)
            comments.refresh()
        }
        // Sits outside the guarded block, so the open replies refresh whether or not the poster
        // load succeeds.
        if (_openedComment.value != null) replies.refresh()
    }

    fun openReplies(comment: Comment) {
        // Set before the refresh because the replies loader reads this value for the comment id.
        _openedComment.value = comment
        replies.refresh()
    }

    fun closeReplies() {
        _openedComment.value = null
        // Drops the previous comment's pages so that opening another comment starts empty.
        replies.clear()
    }

    /**
     * The key "poster{id}" makes like() ignore repeat taps while a request is pending; only like
     * and likeNum are copied from the result.
     */
    fun likePoster() = like("poster$id", { reactionRepo.likePoster(id) }) { r ->
        _poster.update { it?.copy(like = r.like, likeNum = r.likeNum) }
    }

    /**
     * One comment can be in the comment list, the reply list and the opened comment at once, so
     * the result patches all three.
     */
    fun likeComment(comment: Comment) = like("comment${comment.id}", { reactionRepo.likeComment(comment.id.toLong()) }) { r ->
        val liked = { c: Comment -> c.copy(like = r.like, likeNum = r.likeNum) }
        comments.update(comment.id, liked)
        replies.update(comment.id, liked)
        // Replaces the opened comment only when it is the liked one; otherwise it keeps the
        // current value, including null.
        _openedComment.update { c -> c?.takeIf { it.id == comment.id }?.let(liked) ?: c }
    }

    /** A failed like leaves the icon as it was. */
    private fun like(obj: String, call: suspend () -> PostLikeDataModel.Response, apply: (PostLikeDataModel.Response) -> Unit) {
        // A second tap on the same object while its request runs is dropped; for example, a second
        // tap on "comment34" returns here.
        if (obj in _likings.value) return
        // Marked before launching, so the check above already sees it before the coroutine starts.
        _likings.update { it + obj }
        viewModelScope.launch {
            try {
                apply(call())
            } catch (e: Exception) {
                // Cancellation is rethrown so it still reaches the scope; other errors end here.
                if (e is CancellationException) throw e
            } finally {
                // Released in finally, so the object can be liked again after success, failure or
                // cancellation.
                _likings.update { it - obj }
            }
        }
    }

    /**
     * 评论帖子 (obj "poster{id}")，或在 obj "comment{id}" 下回复 replyTo；图片先逐张上传。
     * A reply to a reply names its author as the user answered.
     */
    fun sendComment(obj: String, replyTo: Comment?, text: String, anonymous: Boolean, images: List<Uri>) =
        withSimpleErrorDataState(_sendState) {
            // Uploads run one after another in list order, and an upload that throws ends the
            // block before anything is posted.
            val mids = images.map { uploadRepo.uploadImage(it).mid }
            val comment = if (obj.startsWith("comment")) {
                // The replied-to author is named only when replyTo is itself a reply: obj
                // "comment34" with user id 7 gives 7, while a top-level target or a negative id
                // gives 0.
                val replyUid = replyTo?.takeIf { it.obj.startsWith("comment") }?.user?.id?.coerceAtLeast(0) ?: 0
                // An obj of "comment34" becomes parent id 34.
                reactionRepo.replyComment(obj.removePrefix("comment").toLong(), text, anonymous, replyUid, mids)
            } else {
                // Any other obj posts on the current poster id, not on an id parsed from obj.
                reactionRepo.commentPoster(id, text, anonymous, mids)
            }
            // Reloads the poster and its comments so that counts and lists include the new entry.
            loadPoster(id)
            comment
        }

    /**
     * Unlike deleteComment, this reloads nothing; only deleteState records the outcome.
     */
    fun deletePoster() = withSimpleErrorDataState(_deleteState) {
        posterRepo.deletePoster(id)
        "poster$id"
    }

    fun deleteComment(comment: Comment) = withSimpleErrorDataState(_deleteState) {
        reactionRepo.deleteComment(comment.id.toLong())
        // Runs before loadPoster, which refreshes replies whenever a comment is open, so the
        // replies of the removed comment are not fetched.
        if (_openedComment.value?.id == comment.id) closeReplies()
        loadPoster(id)
        "comment${comment.id}"
    }

    /** 离开帖子页时清空所有状态 */
    fun clearStates() {
        _poster.value = null
        _posterState.value = null
        comments.clear()
        // closeReplies also resets the opened comment and clears the reply pages.
        closeReplies()
        // Emptying the set frees the like guard; a like still running removes its own key when it
        // ends.
        _likings.value = emptySet()
        _sendState.value = null
        _deleteState.value = null
    }
}
