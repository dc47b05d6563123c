/*
 * Builds the whole dependency graph as a chain of providers. Each property wraps a factory that
 * receives providers declared above it, and nothing is constructed until something calls get().
 * single() caches the first instance and bind() makes a new one on every get(), so that choice
 * sets each object's lifetime. Declaration order matters because Kotlin runs these initializers
 * top to bottom. The one cycle, between the API manager and the community login repo, is closed
 * through a DelegateFactory filled in by the init block.
 */
package cn.melrilia.android.di

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import cn.melrilia.android.config.datastore.SettingDataStore_Factory
import cn.melrilia.android.config.datastore.UserDataStore_Factory
import cn.melrilia.android.config.datastore.basic.Preferences_Factory
import cn.melrilia.android.config.setting.DefaultAboutSettings_Factory
import cn.melrilia.android.config.setting.DefaultCourseScheduleSettings_Factory
import cn.melrilia.android.config.setting.DefaultDDLSettings_Factory
import cn.melrilia.android.config.setting.DefaultFreeClassroomSettings_Factory
import cn.melrilia.android.config.setting.DefaultGallerySettings_Factory
import cn.melrilia.android.config.setting.DefaultPageSettings_Factory
import cn.melrilia.android.config.setting.DefaultThemeSettings_Factory
import cn.melrilia.android.config.setting.base.AboutSettings
import cn.melrilia.android.config.setting.base.CourseScheduleSettings
import cn.melrilia.android.config.setting.base.DDLSettings
import cn.melrilia.android.config.setting.base.FreeClassroomSettings
import cn.melrilia.android.config.setting.base.GallerySettings
import cn.melrilia.android.config.setting.base.PageSettings
import cn.melrilia.android.config.setting.base.ThemeSettings
import cn.melrilia.android.config.user.DefaultLoginStatus_Factory
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.common.SmsCodeRequestHub
import cn.melrilia.android.data.common.SmsCodeRequestHub_Factory
import cn.melrilia.android.data.database.BIT101Database
import cn.melrilia.android.data.net.DefaultAPIManager_Factory
import cn.melrilia.android.data.net.NetworkStatus_Factory
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.AccountSession
import cn.melrilia.android.data.repo.AccountSession_Factory
import cn.melrilia.android.data.repo.CourseSync
import cn.melrilia.android.data.repo.CourseSync_Factory
import cn.melrilia.android.data.repo.DefaultCommunityLoginRepo_Factory
import cn.melrilia.android.data.repo.DefaultCoursesRepo_Factory
import cn.melrilia.android.data.repo.DefaultDDLScheduleRepo_Factory
import cn.melrilia.android.data.repo.DefaultFreeClassroomRepo_Factory
import cn.melrilia.android.data.repo.DefaultManageRepo_Factory
import cn.melrilia.android.data.repo.DefaultMessageRepo_Factory
import cn.melrilia.android.data.repo.DefaultPosterRepo_Factory
import cn.melrilia.android.data.repo.DefaultReactionRepo_Factory
import cn.melrilia.android.data.repo.DefaultSchoolLoginRepo_Factory
import cn.melrilia.android.data.repo.DefaultUploadRepo_Factory
import cn.melrilia.android.data.repo.DefaultUserRepo_Factory
import cn.melrilia.android.data.repo.DefaultVersionRepo_Factory
import cn.melrilia.android.data.repo.SessionClock_Factory
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import cn.melrilia.android.data.repo.base.CoursesRepo
import cn.melrilia.android.data.repo.base.DDLScheduleRepo
import cn.melrilia.android.data.repo.base.FreeClassroomRepo
import cn.melrilia.android.data.repo.base.ManageRepo
import cn.melrilia.android.data.repo.base.MessageRepo
import cn.melrilia.android.data.repo.base.PosterRepo
import cn.melrilia.android.data.repo.base.ReactionRepo
import cn.melrilia.android.data.repo.base.SchoolLoginRepo
import cn.melrilia.android.data.repo.base.UploadRepo
import cn.melrilia.android.data.repo.base.UserRepo
import cn.melrilia.android.data.repo.base.VersionRepo
import cn.melrilia.android.features.schedule.classroom.FreeClassroomSearchViewModel
import cn.melrilia.android.features.schedule.classroom.FreeClassroomSearchViewModel_Factory
import cn.melrilia.android.features.schedule.classroom.FreeClassroomSearchViewModel_HiltModules
import cn.melrilia.android.features.schedule.course.CourseScheduleViewModel
import cn.melrilia.android.features.schedule.course.CourseScheduleViewModel_Factory
import cn.melrilia.android.features.schedule.course.CourseScheduleViewModel_HiltModules
import cn.melrilia.android.features.schedule.ddl.DDLScheduleViewModel
import cn.melrilia.android.features.schedule.ddl.DDLScheduleViewModel_Factory
import cn.melrilia.android.features.schedule.ddl.DDLScheduleViewModel_HiltModules
import cn.melrilia.android.features.setting.viewmodel.AboutViewModel
import cn.melrilia.android.features.setting.viewmodel.AboutViewModel_Factory
import cn.melrilia.android.features.setting.viewmodel.AboutViewModel_HiltModules
import cn.melrilia.android.features.setting.viewmodel.AccountViewModel
import cn.melrilia.android.features.setting.viewmodel.AccountViewModel_Factory
import cn.melrilia.android.features.setting.viewmodel.AccountViewModel_HiltModules
import cn.melrilia.android.features.setting.viewmodel.CalendarViewModel
import cn.melrilia.android.features.setting.viewmodel.CalendarViewModel_Factory
import cn.melrilia.android.features.setting.viewmodel.CalendarViewModel_HiltModules
import cn.melrilia.android.features.setting.viewmodel.DDLViewModel
import cn.melrilia.android.features.setting.viewmodel.DDLViewModel_Factory
import cn.melrilia.android.features.setting.viewmodel.DDLViewModel_HiltModules
import cn.melrilia.android.features.setting.viewmodel.FreeClassroomViewModel
import cn.melrilia.android.features.setting.viewmodel.FreeClassroomViewModel_Factory
import cn.melrilia.android.features.setting.viewmodel.FreeClassroomViewModel_HiltModules
import cn.melrilia.android.features.setting.viewmodel.GalleryViewModel
import cn.melrilia.android.features.setting.viewmodel.GalleryViewModel_Factory
import cn.melrilia.android.features.setting.viewmodel.GalleryViewModel_HiltModules
import cn.melrilia.android.features.setting.viewmodel.PageViewModel
import cn.melrilia.android.features.setting.viewmodel.PageViewModel_Factory
import cn.melrilia.android.features.setting.viewmodel.PageViewModel_HiltModules
import cn.melrilia.android.features.setting.viewmodel.ThemeViewModel as SettingThemeViewModel
import cn.melrilia.android.features.setting.viewmodel.ThemeViewModel_Factory as SettingThemeViewModel_Factory
import cn.melrilia.android.features.setting.viewmodel.ThemeViewModel_HiltModules as SettingThemeViewModel_HiltModules
import cn.melrilia.android.features.MainViewModel
import cn.melrilia.android.features.MainViewModel_Factory
import cn.melrilia.android.features.MainViewModel_HiltModules
import cn.melrilia.android.features.gallery.GalleryIndexViewModel
import cn.melrilia.android.features.gallery.GalleryIndexViewModel_Factory
import cn.melrilia.android.features.gallery.GalleryIndexViewModel_HiltModules
import cn.melrilia.android.features.index.IndexViewModel
import cn.melrilia.android.features.index.IndexViewModel_Factory
import cn.melrilia.android.features.index.IndexViewModel_HiltModules
import cn.melrilia.android.features.login.LoginViewModel
import cn.melrilia.android.features.login.LoginViewModel_Factory
import cn.melrilia.android.features.login.LoginViewModel_HiltModules
import cn.melrilia.android.features.poster.PosterViewModel
import cn.melrilia.android.features.poster.PosterViewModel_Factory
import cn.melrilia.android.features.poster.PosterViewModel_HiltModules
import cn.melrilia.android.features.postedit.PostEditViewModel
import cn.melrilia.android.features.postedit.PostEditViewModel_Factory
import cn.melrilia.android.features.postedit.PostEditViewModel_HiltModules
import cn.melrilia.android.features.report.ReportViewModel
import cn.melrilia.android.features.report.ReportViewModel_Factory
import cn.melrilia.android.features.report.ReportViewModel_HiltModules
import cn.melrilia.android.features.message.MessageViewModel
import cn.melrilia.android.features.message.MessageViewModel_Factory
import cn.melrilia.android.features.message.MessageViewModel_HiltModules
import cn.melrilia.android.features.mine.MineViewModel
import cn.melrilia.android.features.mine.MineViewModel_Factory
import cn.melrilia.android.features.mine.MineViewModel_HiltModules
import cn.melrilia.android.features.theme.ThemeViewModel
import cn.melrilia.android.features.theme.ThemeViewModel_Factory
import cn.melrilia.android.features.theme.ThemeViewModel_HiltModules
import cn.melrilia.android.features.user.MyFollowListViewModel
import cn.melrilia.android.features.user.MyFollowListViewModel_Factory
import cn.melrilia.android.features.user.MyFollowListViewModel_HiltModules
import cn.melrilia.android.features.user.UserViewModel
import cn.melrilia.android.features.user.UserViewModel_Factory
import cn.melrilia.android.features.user.UserViewModel_HiltModules
import cn.melrilia.android.features.versions.UpdateDialogViewModel
import cn.melrilia.android.features.web.WebEntryPoint
import cn.melrilia.android.features.versions.UpdateDialogViewModel_Factory
import cn.melrilia.android.features.versions.UpdateDialogViewModel_HiltModules
import cn.melrilia.android.features.versions.VersionDialogViewModel
import cn.melrilia.android.features.versions.VersionDialogViewModel_Factory
import cn.melrilia.android.features.versions.VersionDialogViewModel_HiltModules
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.Provider

/**
 * The app's object graph, written by hand in place of Hilt's generated SingletonComponent: the
 * `*_Factory` classes, bound as the Hilt modules (SettingModule, UserModule, NetModule,
 * RepoModule) bind them, singletons through [DoubleCheck].
 */
class AppGraph(app: Application) : WebEntryPoint, GeneratedComponent {
    /**
     * InstanceFactory returns the same Application object on every get(). Every factory below that
     * needs a context reads from this provider.
     */
    private val context: Provider<Context> = InstanceFactory.create(app)
    /**
     * DoubleCheck caches the first Preferences instance, so both data stores below receive the
     * same Preferences object.
     */
    private val preferences = DoubleCheck.provider(Preferences_Factory.create(context))
    /**
     * The settings store and the user store are separate singletons over that same Preferences.
     * The settings objects below read only settingDataStore, and loginStatus reads only
     * userDataStore.
     */
    private val settingDataStore = DoubleCheck.provider(SettingDataStore_Factory.create(preferences))
    private val userDataStore = DoubleCheck.provider(UserDataStore_Factory.create(preferences))

    // SettingModule and UserModule
    val aboutSettings: Provider<AboutSettings> = single(DefaultAboutSettings_Factory.create(settingDataStore))
    /**
     * Every settings object, from aboutSettings down to themeSettings, goes through single(). Each
     * holder of one of these providers, whether a repository or a view model, gets the same object
     * for the life of this graph.
     */
    val courseScheduleSettings: Provider<CourseScheduleSettings> = single(DefaultCourseScheduleSettings_Factory.create(settingDataStore))
    val ddlSettings: Provider<DDLSettings> = single(DefaultDDLSettings_Factory.create(settingDataStore))
    val freeClassroomSettings: Provider<FreeClassroomSettings> = single(DefaultFreeClassroomSettings_Factory.create(settingDataStore))
    val gallerySettings: Provider<GallerySettings> = single(DefaultGallerySettings_Factory.create(settingDataStore))
    val pageSettings: Provider<PageSettings> = single(DefaultPageSettings_Factory.create(settingDataStore))
    val themeSettings: Provider<ThemeSettings> = single(DefaultThemeSettings_Factory.create(settingDataStore))
    /**
     * One login status is handed to the API manager, each school-facing repository and several
     * view models. They all reach cookies, the password and the webVpn flag through this same
     * object.
     */
    val loginStatus: Provider<LoginStatus> = single(DefaultLoginStatus_Factory.create(userDataStore))

    /**
     * Not built by a generated factory: the lambda calls BIT101Database.build(app) itself.
     * single() makes that happen at most once, on the first get(), and the courses and DDL
     * repositories then share the result.
     */
    val database: Provider<BIT101Database> = single(Provider { BIT101Database.build(app) })
    /**
     * One hub is given to the DDL and school login repositories and to MainViewModel and
     * LoginViewModel. An SMS code request raised during a repository's re-login therefore goes
     * through the same object those view models hold.
     */
    val smsCodeRequestHub: Provider<SmsCodeRequestHub> = single(SmsCodeRequestHub_Factory.create())

    // NetModule and RepoModule; DefaultAPIManager and DefaultCommunityLoginRepo need each other
    private val communityLoginRepoDelegate = DelegateFactory<CommunityLoginRepo>()
    /**
     * The API manager needs the community login repo, which in turn needs the API manager. The
     * placeholder breaks the cycle: the manager's factory stores it now, and it forwards only
     * after the init block sets its delegate. A get() on it before then hits an unset
     * DelegateFactory, which Dagger makes throw.
     */
    val apiManager: Provider<APIManager> = single(DefaultAPIManager_Factory.create(loginStatus, communityLoginRepoDelegate))
    /**
     * Declared before accountSession because that factory takes this provider. The properties from
     * here on are ordered so that each factory only receives providers already assigned.
     */
    val coursesRepo: Provider<CoursesRepo> = single(DefaultCoursesRepo_Factory.create(database, apiManager, courseScheduleSettings, loginStatus))
    /**
     * The account session is built from login status and the courses repo. It is then handed to
     * both login repositories, courseSync and the DDL repository, where its commit wraps the
     * writes that follow network calls.
     */
    val accountSession: Provider<AccountSession> = single(AccountSession_Factory.create(loginStatus, coursesRepo))
    /**
     * A singleton, so the clock and network status passed here as bare, uncached factories are
     * created only once, together with this repository. This is the provider the init block plugs
     * into the placeholder the API manager holds.
     */
    val communityLoginRepo: Provider<CommunityLoginRepo> = single(
        DefaultCommunityLoginRepo_Factory.create(apiManager, loginStatus, accountSession, SessionClock_Factory.create(), NetworkStatus_Factory.create(context))
    )
    /**
     * Receives the same API manager, login status, hub and account session as the DDL repository,
     * which carries out its own one-time re-login against those objects.
     */
    val schoolLoginRepo: Provider<SchoolLoginRepo> = single(DefaultSchoolLoginRepo_Factory.create(apiManager, loginStatus, smsCodeRequestHub, accountSession))
    /**
     * Combines the courses repo, school login, schedule settings and account session. It is placed
     * after schoolLoginRepo because its factory takes that provider.
     */
    val courseSync: Provider<CourseSync> = single(CourseSync_Factory.create(coursesRepo, schoolLoginRepo, courseScheduleSettings, accountSession))
    /**
     * Gets the shared hub so its re-login can ask for an SMS code, and ddlSettings, where the
     * calendar subscription URL is kept.
     */
    val ddlScheduleRepo: Provider<DDLScheduleRepo> = single(
        DefaultDDLScheduleRepo_Factory.create(database, apiManager, loginStatus, smsCodeRequestHub, ddlSettings, accountSession)
    )
    val freeClassroomRepo: Provider<FreeClassroomRepo> = single(DefaultFreeClassroomRepo_Factory.create(apiManager, freeClassroomSettings, loginStatus))
    /**
     * From here down the repositories use bind(), matching the unscoped bindings in RepoModule.
     * Every get() builds a new repository, so each view model gets its own. Their dependencies
     * come from single() providers, so every new repository still reaches the same API manager.
     */
    val posterRepo: Provider<PosterRepo> = bind(DefaultPosterRepo_Factory.create(apiManager, gallerySettings))
    val reactionRepo: Provider<ReactionRepo> = bind(DefaultReactionRepo_Factory.create(apiManager))
    /**
     * Receives the Application context provider; the repository reads its content resolver from
     * that context.
     */
    val uploadRepo: Provider<UploadRepo> = bind(DefaultUploadRepo_Factory.create(apiManager, context))
    val userRepo: Provider<UserRepo> = bind(DefaultUserRepo_Factory.create(apiManager))
    val messageRepo: Provider<MessageRepo> = bind(DefaultMessageRepo_Factory.create(apiManager))
    val manageRepo: Provider<ManageRepo> = bind(DefaultManageRepo_Factory.create(apiManager))
    /**
     * Version lookups also go through bind(), so no instance is kept between requests.
     */
    val versionRepo: Provider<VersionRepo> = bind(DefaultVersionRepo_Factory.create(apiManager))

    /**
     * Runs after every property above and before viewModelKeys, because Kotlin executes
     * initializers and init blocks in source order. This is the first point at which
     * communityLoginRepo exists to be plugged in.
     */
    init {
        // A DelegateFactory takes its delegate once; setting it a second time throws.
        DelegateFactory.setDelegate(communityLoginRepoDelegate, communityLoginRepo)
    }

    /** The view models that have a `*_HiltModules` file, keyed as their KeyModule keys them. */
    val viewModelKeys: Map<Class<*>, Boolean> = mapOf(
        MainViewModel::class.java to MainViewModel_HiltModules.KeyModule.provide(),
        IndexViewModel::class.java to IndexViewModel_HiltModules.KeyModule.provide(),
        UpdateDialogViewModel::class.java to UpdateDialogViewModel_HiltModules.KeyModule.provide(),
        ThemeViewModel::class.java to ThemeViewModel_HiltModules.KeyModule.provide(),
        VersionDialogViewModel::class.java to VersionDialogViewModel_HiltModules.KeyModule.provide(),
        CourseScheduleViewModel::class.java to CourseScheduleViewModel_HiltModules.KeyModule.provide(),
        DDLScheduleViewModel::class.java to DDLScheduleViewModel_HiltModules.KeyModule.provide(),
        FreeClassroomSearchViewModel::class.java to FreeClassroomSearchViewModel_HiltModules.KeyModule.provide(),
        // setting pages
        AboutViewModel::class.java to AboutViewModel_HiltModules.KeyModule.provide(),
        AccountViewModel::class.java to AccountViewModel_HiltModules.KeyModule.provide(),
        CalendarViewModel::class.java to CalendarViewModel_HiltModules.KeyModule.provide(),
        DDLViewModel::class.java to DDLViewModel_HiltModules.KeyModule.provide(),
        FreeClassroomViewModel::class.java to FreeClassroomViewModel_HiltModules.KeyModule.provide(),
        GalleryViewModel::class.java to GalleryViewModel_HiltModules.KeyModule.provide(),
        PageViewModel::class.java to PageViewModel_HiltModules.KeyModule.provide(),
        SettingThemeViewModel::class.java to SettingThemeViewModel_HiltModules.KeyModule.provide(),
        LoginViewModel::class.java to LoginViewModel_HiltModules.KeyModule.provide(),
        GalleryIndexViewModel::class.java to GalleryIndexViewModel_HiltModules.KeyModule.provide(),
        PosterViewModel::class.java to PosterViewModel_HiltModules.KeyModule.provide(),
        PostEditViewModel::class.java to PostEditViewModel_HiltModules.KeyModule.provide(),
        ReportViewModel::class.java to ReportViewModel_HiltModules.KeyModule.provide(),
        UserViewModel::class.java to UserViewModel_HiltModules.KeyModule.provide(),
        // this one's KeyModule keys it by class name
        Class.forName(MineViewModel_HiltModules.KeyModule.provide()) to true,
        MyFollowListViewModel::class.java to MyFollowListViewModel_HiltModules.KeyModule.provide(),
        MessageViewModel::class.java to MessageViewModel_HiltModules.KeyModule.provide(),
    )

    /** What Hilt's ViewModelComponent would hold for one view model's [handle]. */
    @Suppress("UNUSED_PARAMETER")
    fun viewModels(handle: SavedStateHandle): Map<Class<*>, javax.inject.Provider<ViewModel>> = mapOf(
        MainViewModel::class.java to vm(MainViewModel_Factory.create(communityLoginRepo, schoolLoginRepo, aboutSettings, smsCodeRequestHub)),
        IndexViewModel::class.java to vm(IndexViewModel_Factory.create(pageSettings, communityLoginRepo, loginStatus)),
        UpdateDialogViewModel::class.java to vm(UpdateDialogViewModel_Factory.create(aboutSettings, versionRepo)),
        ThemeViewModel::class.java to vm(ThemeViewModel_Factory.create(themeSettings)),
        VersionDialogViewModel::class.java to vm(VersionDialogViewModel_Factory.create(loginStatus)),
        CourseScheduleViewModel::class.java to vm(CourseScheduleViewModel_Factory.create(coursesRepo, courseScheduleSettings, courseSync)),
        DDLScheduleViewModel::class.java to vm(DDLScheduleViewModel_Factory.create(ddlScheduleRepo, ddlSettings, schoolLoginRepo)),
        FreeClassroomSearchViewModel::class.java to vm(
            FreeClassroomSearchViewModel_Factory.create(freeClassroomRepo, schoolLoginRepo, freeClassroomSettings, courseScheduleSettings)
        ),
        // setting pages
        AboutViewModel::class.java to vm(AboutViewModel_Factory.create(versionRepo, aboutSettings)),
        AccountViewModel::class.java to vm(AccountViewModel_Factory.create(userRepo, communityLoginRepo, schoolLoginRepo, uploadRepo, loginStatus)),
        CalendarViewModel::class.java to vm(CalendarViewModel_Factory.create(coursesRepo, schoolLoginRepo, courseSync, courseScheduleSettings)),
        DDLViewModel::class.java to vm(DDLViewModel_Factory.create(ddlScheduleRepo, schoolLoginRepo, ddlSettings)),
        FreeClassroomViewModel::class.java to vm(FreeClassroomViewModel_Factory.create(freeClassroomSettings, freeClassroomRepo, schoolLoginRepo)),
        GalleryViewModel::class.java to vm(GalleryViewModel_Factory.create(gallerySettings, userRepo)),
        PageViewModel::class.java to vm(PageViewModel_Factory.create(pageSettings)),
        SettingThemeViewModel::class.java to vm(SettingThemeViewModel_Factory.create(themeSettings)),
        LoginViewModel::class.java to vm(LoginViewModel_Factory.create(loginStatus, schoolLoginRepo, communityLoginRepo, smsCodeRequestHub)),
        GalleryIndexViewModel::class.java to vm(GalleryIndexViewModel_Factory.create(posterRepo, gallerySettings)),
        PosterViewModel::class.java to vm(PosterViewModel_Factory.create(posterRepo, reactionRepo, uploadRepo, gallerySettings)),
        PostEditViewModel::class.java to vm(PostEditViewModel_Factory.create(posterRepo, uploadRepo)),
        ReportViewModel::class.java to vm(ReportViewModel_Factory.create(manageRepo)),
        UserViewModel::class.java to vm(UserViewModel_Factory.create(userRepo, posterRepo, messageRepo, gallerySettings)),
        MineViewModel::class.java to vm(MineViewModel_Factory.create(userRepo, posterRepo, messageRepo)),
        MyFollowListViewModel::class.java to vm(MyFollowListViewModel_Factory.create(userRepo, posterRepo)),
        MessageViewModel::class.java to vm(MessageViewModel_Factory.create(messageRepo)),
    )

    /**
     * Answers WebEntryPoint with the singleton login status. If this is the first get(), the call
     * also builds the user data store and Preferences beneath it.
     */
    override fun loginStatus(): LoginStatus = loginStatus.get()

    /**
     * DoubleCheck over bind(): the first get() builds the object through the factory and caches
     * it. Later calls, from any thread, return that same instance.
     */
    private fun <T : Any> single(factory: Provider<out T>): Provider<T> = DoubleCheck.provider(bind(factory))

    private fun <T : Any> bind(factory: Provider<out T>): Provider<T> = Provider<T> { factory.get() }

    /**
     * The same adaptation for view models, into javax.inject.Provider, the type the viewModels map
     * holds. Each get() builds a new view model, and its factory fetches fresh instances of any
     * unscoped repositories it needs at that moment.
     */
    private fun vm(factory: Provider<out ViewModel>) = javax.inject.Provider<ViewModel> { factory.get() }
}
