package cn.melrilia.api

import cn.melrilia.api.helper.Logger
import cn.melrilia.api.helper.emptyLogger
import cn.melrilia.api.service.app.VersionApiService
import cn.melrilia.api.service.bit101.AuthApiService
import cn.melrilia.api.service.bit101.ManageApiService
import cn.melrilia.api.service.bit101.MessageApiService
import cn.melrilia.api.service.bit101.PosterApiService
import cn.melrilia.api.service.bit101.ReactionApiService
import cn.melrilia.api.service.bit101.UploadApiService
import cn.melrilia.api.service.bit101.UserApiService
import cn.melrilia.api.service.school.SchoolClassroomService
import cn.melrilia.api.service.school.SchoolJxzxehallService
import cn.melrilia.api.service.school.SchoolLexueService
import cn.melrilia.api.service.school.SchoolLoginService
import cn.melrilia.api.service.school.TeachingCenterSession
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

/** The community server, which also serves the app's version info. */
const val COMMUNITY_BASE_URL = "https://android.campus-app.example/"

/**
 * The app's services. The community ones go through [client] (the caller adds the token header
 * there); JSON names are the fields' names in snake case (fakeCookie is "fake_cookie"). The school
 * ones take the school cookies and the route (campus or WebVPN) on each call.
 */
class Bit101Api(client: OkHttpClient = OkHttpClient(), logger: Logger = emptyLogger) {
    private val community = Retrofit.Builder()
        .baseUrl(COMMUNITY_BASE_URL)
        .client(client)
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            )
        )
        .build()

    val auth: AuthApiService = community.create()
    val poster: PosterApiService = community.create()
    val reaction: ReactionApiService = community.create()
    val upload: UploadApiService = community.create()
    val user: UserApiService = community.create()
    val message: MessageApiService = community.create()
    val manage: ManageApiService = community.create()
    val version: VersionApiService = community.create()

    // The teaching centre's apps share one session, so a prepared app is not opened twice.
    private val teachingCenter = TeachingCenterSession()
    val schoolLogin = SchoolLoginService(logger)
    val schoolJxzxehall = SchoolJxzxehallService(logger, teachingCenter)
    val schoolClassroom = SchoolClassroomService(logger, teachingCenter)
    val schoolLexue = SchoolLexueService(logger)
}
