/*
 * Implements PageSettings by converting the stored comma-separated page names to and from a list
 * of PageShowOnNav.
 */
package cn.melrilia.android.config.setting

import cn.melrilia.android.config.datastore.SettingDataStore
import cn.melrilia.android.config.datastore.basic.MappedDataStoreItem
import cn.melrilia.android.config.setting.base.PageSettings
import cn.melrilia.android.config.setting.base.PageShowOnNav
import javax.inject.Inject

/**
 * Reading "Map,,Foo,Schedule" gives [Map, Schedule]. Duplicates are kept. An empty string reads as
 * an empty list, which hides every page.
 */
class DefaultPageSettings @Inject constructor(
    settingDataStore: SettingDataStore
) : PageSettings {
    // Stored as comma-separated names; unknown names are skipped.
    override val pageOrder = MappedDataStoreItem<String, List<PageShowOnNav>>(
        settingDataStore.pageOrder,
        read = { value -> value.split(',').mapNotNull { name -> PageShowOnNav.entries.find { it.name == name } } },
        write = { pages -> pages.joinToString(",") { it.name } }
    )
}
