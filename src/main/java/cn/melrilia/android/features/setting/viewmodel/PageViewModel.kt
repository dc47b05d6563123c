/*
 * Reads and writes the ordered list of pages shown on the navigation bar, kept in PageSettings.
 */
package cn.melrilia.android.features.setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.PageSettings
import cn.melrilia.android.config.setting.base.PageShowOnNav
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 首页页面设置：导航栏上的页面及其顺序。 */
@HiltViewModel
class PageViewModel @Inject constructor(
    private val pageSettings: PageSettings
) : ViewModel() {
    val pageOrderFlow = pageSettings.pageOrder.flow

    /** 保存显示的页面（按顺序）。 */
    fun save(pageOrder: List<PageShowOnNav>): Job = viewModelScope.launch {
        // Returning the Job lets the caller wait until this write has finished.
        pageSettings.pageOrder.set(pageOrder)
    }
}
