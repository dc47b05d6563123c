/*
 * Holds the post editor's form as Compose state and turns it into a new or edited poster. The init
 * block fetches the claim list once. load fills the form from an existing poster. uploadImages
 * adds one entry per picked Uri and fills it in when that upload ends. submit checks the form and
 * sends it. Every call reads or writes the same images list and form fields, so submit sees only
 * the uploads that have finished by the time it runs.
 */
package cn.melrilia.android.features.postedit

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.data.repo.base.PosterRepo
import cn.melrilia.android.data.repo.base.UploadRepo
import cn.melrilia.android.features.common.helper.SimpleDataState
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.withSimpleErrorDataState
import cn.melrilia.api.model.common.Claim
import cn.melrilia.api.model.common.Image
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PostEditViewModel @Inject constructor(
    private val posterRepo: PosterRepo,
    private val uploadRepo: UploadRepo,
) : ViewModel() {
    var title by mutableStateOf("")
    var text by mutableStateOf("")
    var anonymous by mutableStateOf(false)
    var public by mutableStateOf(true)
    /**
     * Null means no claim is chosen; submit then sends claim id 0.
     */
    var claim by mutableStateOf<Claim?>(null)
    var claims by mutableStateOf(emptyList<Claim>())
        private set

    /** 帖子的图片，按显示顺序；新选的图片在上传中为 Loading */
    val images = mutableStateListOf<MutableState<SimpleDataState<Image>>>()

    private val _loadState = MutableStateFlow<SimpleErrorDataState<Unit>?>(null)
    val loadState: StateFlow<SimpleErrorDataState<Unit>?> = _loadState.asStateFlow()

    /** 成功时为帖子 id */
    private val _postState = MutableStateFlow<SimpleErrorDataState<Long>?>(null)
    val postState: StateFlow<SimpleErrorDataState<Long>?> = _postState.asStateFlow()

    init {
        viewModelScope.launch {
            // A failed fetch leaves claims empty instead of raising an error. The claim is
            // defaulted to the first entry only while it is still null, so a claim already set by
            // load or by the user is kept.
            claims = runCatching { posterRepo.getClaims() }.getOrDefault(emptyList())
            if (claim == null) claim = claims.firstOrNull()
        }
    }

    /** 编辑时载入原帖；载入过就不再覆盖已改的内容 */
    fun load(id: Long) {
        if (_loadState.value is SimpleErrorDataState.Success) return
        withSimpleErrorDataState(_loadState) {
            val poster = posterRepo.getPoster(id)
            title = poster.title
            text = poster.text
            anonymous = poster.anonymous
            public = poster.public
            claim = poster.claim
            // Clearing first makes a reload replace the images instead of appending to them.
            // Loaded images start as Success, so submit can use their mid at once.
            images.clear()
            images += poster.images.map { mutableStateOf(SimpleDataState.Success(it)) }
        }
    }

    /** 上传从系统选择器选中的图片 */
    fun uploadImages(uris: List<Uri>) = uris.forEach { uri ->
        val image = mutableStateOf<SimpleDataState<Image>>(SimpleDataState.Loading).also { images += it }
        // The Loading entry is added to images before the coroutine starts, so images keep the
        // order in which they were picked even when uploads finish out of order.
        viewModelScope.launch {
            image.value = try {
                SimpleDataState.Success(uploadRepo.uploadImage(uri))
            } catch (e: CancellationException) {
                // Rethrowing lets viewModelScope cancellation end the coroutine. Without it, a
                // cancelled upload would be caught by the next clause and shown as Fail.
                throw e
            } catch (e: Exception) {
                SimpleDataState.Fail
            }
        }
    }

    /** id 为 null 时发布新帖，否则编辑帖子 id */
    fun submit(id: Long?) {
        withSimpleErrorDataState(_postState) {
            // The title and image checks all run before any request is sent. For example, images
            // [Success with mid "a", Loading] stop at the second entry with "图片还在上传中", and nothing
            // reaches the repository.
            require(title.isNotBlank()) { "标题不能为空" }
            val mids = images.map {
                when (val image = it.value) {
                    is SimpleDataState.Success -> image.data.mid
                    SimpleDataState.Loading -> error("图片还在上传中")
                    SimpleDataState.Fail -> error("有图片上传失败，请移除后重试")
                }
            }
            // Id 0 stands for "no claim", which PosterContent also uses to hide the claim line.
            val claimId = claim?.id ?: 0
            // The value of this if is the value of the whole block: postPoster's result for a new
            // poster, or the passed id for an edit.
            if (id == null) {
                posterRepo.postPoster(title, text, mids, anonymous, public, claimId)
            } else {
                posterRepo.editPoster(id, title, text, mids, anonymous, public, claimId)
                id
            }
        }
    }
}
