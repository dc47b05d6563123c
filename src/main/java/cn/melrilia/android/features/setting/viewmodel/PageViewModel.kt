package cn.melrilia.android.features.setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melrilia.android.config.setting.base.PageSettings
import cn.melrilia.android.config.setting.base.PageShowOnNav
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 首页页面设置：导航栏上的页面及其顺序、启动页。 */
@HiltViewModel
class PageViewModel @Inject constructor(
    private val pageSettings: PageSettings
) : ViewModel() {
    val pageOrderFlow = pageSettings.pageOrder.flow
    val homePageFlow = pageSettings.homePage.flow

    /** 一并保存显示的页面（按顺序）与启动页。 */
    fun save(pageOrder: List<PageShowOnNav>, homePage: PageShowOnNav): Job = viewModelScope.launch {
        pageSettings.pageOrder.set(pageOrder)
        pageSettings.homePage.set(homePage)
    }
}
