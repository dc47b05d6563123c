/*
 * Tells Dagger which Default*Settings class backs each settings interface. Each binding is scoped
 * @Singleton, so all consumers of one interface share one instance. Dagger builds each
 * implementation through its @Inject constructor from SettingDataStore.
 */
package cn.melrilia.android.config.setting

import cn.melrilia.android.config.setting.base.AboutSettings
import cn.melrilia.android.config.setting.base.CourseScheduleSettings
import cn.melrilia.android.config.setting.base.DDLSettings
import cn.melrilia.android.config.setting.base.FreeClassroomSettings
import cn.melrilia.android.config.setting.base.GallerySettings
import cn.melrilia.android.config.setting.base.PageSettings
import cn.melrilia.android.config.setting.base.ThemeSettings
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal abstract class SettingModule {

    @Binds
    @Singleton
    abstract fun bindAboutSettings(settings: DefaultAboutSettings): AboutSettings

    @Binds
    @Singleton
    abstract fun bindCourseScheduleSettings(settings: DefaultCourseScheduleSettings): CourseScheduleSettings

    @Binds
    @Singleton
    abstract fun bindDDLSettings(settings: DefaultDDLSettings): DDLSettings

    @Binds
    @Singleton
    abstract fun bindFreeClassroomSettings(settings: DefaultFreeClassroomSettings): FreeClassroomSettings

    /**
     * GallerySettings has no members but still needs a binding for anything that injects it.
     */
    @Binds
    @Singleton
    abstract fun bindGallerySettings(settings: DefaultGallerySettings): GallerySettings

    @Binds
    @Singleton
    abstract fun bindPageSettings(settings: DefaultPageSettings): PageSettings

    @Binds
    @Singleton
    abstract fun bindThemeSettings(settings: DefaultThemeSettings): ThemeSettings
}
