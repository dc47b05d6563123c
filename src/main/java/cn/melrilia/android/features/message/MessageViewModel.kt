package cn.melrilia.android.features.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.data.repo.base.MessageRepo
import cn.melrilia.android.features.common.helper.PagedList
import cn.melrilia.api.model.http.bit101.GetMessagesDataModel
import cn.melrilia.api.model.http.bit101.GetSeparateMessagesNumberDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The message page: unread counts by type and the messages of one type, which reading marks read. */
@HiltViewModel
class MessageViewModel @Inject constructor(
    private val messageRepo: MessageRepo,
) : ViewModel() {
    private val _type = MutableStateFlow("comment")
    val type: StateFlow<String> = _type.asStateFlow()

    private val _unread = MutableStateFlow<GetSeparateMessagesNumberDataModel.Response?>(null)
    val unread: StateFlow<GetSeparateMessagesNumberDataModel.Response?> = _unread.asStateFlow()

    // pages follow the last message read; the counts are read again after each page
    val messages: PagedList<GetMessagesDataModel.ResponseItem> = PagedList(viewModelScope) { page ->
        messageRepo.getMessages(_type.value, if (page > 0) messages.items.value.lastOrNull()?.id else null).also { _unread.value = messageRepo.getSeparateUnreadMessageCount() }
    }

    fun select(type: String) {
        _type.value = type
        messages.refresh()
    }
}
