package cn.melrilia.android.features.common.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** 一次操作的状态 */
sealed interface SimpleState {
    data object Loading : SimpleState
    data object Success : SimpleState
    data object Fail : SimpleState
}

/** 带结果数据的操作状态 */
sealed interface SimpleDataState<out T> {
    data object Loading : SimpleDataState<Nothing>
    data class Success<T>(val data: T) : SimpleDataState<T>
    data object Fail : SimpleDataState<Nothing>
}

/** 带结果数据、失败时带错误信息的操作状态 */
sealed interface SimpleErrorDataState<out T> {
    data object Loading : SimpleErrorDataState<Nothing>
    data class Success<T>(val data: T) : SimpleErrorDataState<T>
    data class Error(val message: String) : SimpleErrorDataState<Nothing>
}

/**
 * Runs block in viewModelScope and reports Loading, then Success with its result or Error with
 * the thrown message. While state is Loading nothing is started and null is returned. A
 * cancelled run leaves state as the canceller set it.
 */
fun <T> ViewModel.withSimpleErrorDataState(
    state: MutableStateFlow<SimpleErrorDataState<T>?>,
    block: suspend () -> T,
): Job? {
    if (state.value is SimpleErrorDataState.Loading) return null
    state.value = SimpleErrorDataState.Loading
    return viewModelScope.launch {
        state.value = try {
            SimpleErrorDataState.Success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SimpleErrorDataState.Error(e.message ?: e.toString())
        }
    }
}

/** 在 viewModelScope 中运行 block，并把 Loading、Success 或 Fail 发到 liveData */
fun ViewModel.withSimpleStateLiveData(
    liveData: MutableLiveData<SimpleState>,
    block: suspend () -> Unit,
): Job {
    liveData.value = SimpleState.Loading
    return viewModelScope.launch {
        liveData.value = try {
            block()
            SimpleState.Success
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SimpleState.Fail
        }
    }
}
