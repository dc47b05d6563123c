/*
 * Tells Dagger which implementation stands behind each repository interface. The five
 * school-related bindings (two logins, courses, DDL and free classrooms) are @Singleton, so every
 * injection shares one instance. The remaining bindings carry no scope, so Dagger builds a new
 * instance for each injection. AppGraph mirrors this split with single() and bind().
 */
package cn.melrilia.android.data.repo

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
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal abstract class RepoModule {

    @Binds
    @Singleton
    abstract fun bindSchoolLoginRepo(repo: DefaultSchoolLoginRepo): SchoolLoginRepo

    @Binds
    @Singleton
    abstract fun bindCommunityLoginRepo(repo: DefaultCommunityLoginRepo): CommunityLoginRepo

    @Binds
    @Singleton
    abstract fun bindCoursesRepo(repo: DefaultCoursesRepo): CoursesRepo

    @Binds
    @Singleton
    abstract fun bindDDLScheduleRepo(repo: DefaultDDLScheduleRepo): DDLScheduleRepo

    @Binds
    @Singleton
    abstract fun bindFreeClassroomRepo(repo: DefaultFreeClassroomRepo): FreeClassroomRepo

    /**
     * Unscoped from here down: each request for one of these interfaces builds a new repository.
     */
    @Binds
    abstract fun bindPosterRepo(repo: DefaultPosterRepo): PosterRepo

    @Binds
    abstract fun bindReactionRepo(repo: DefaultReactionRepo): ReactionRepo

    @Binds
    abstract fun bindUploadRepo(repo: DefaultUploadRepo): UploadRepo

    @Binds
    abstract fun bindUserRepo(repo: DefaultUserRepo): UserRepo

    @Binds
    abstract fun bindMessageRepo(repo: DefaultMessageRepo): MessageRepo

    @Binds
    abstract fun bindManageRepo(repo: DefaultManageRepo): ManageRepo

    @Binds
    abstract fun bindVersionRepo(repo: DefaultVersionRepo): VersionRepo
}
