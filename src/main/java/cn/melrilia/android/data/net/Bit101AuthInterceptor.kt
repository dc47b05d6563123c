/*
 * Adds the stored fake-cookie token to each request and, on a 401, refreshes it through the
 * community login repo and replays the request once; the 401 response is closed whenever it is
 * replaced or the refresh throws.
 */
package cn.melrilia.android.data.net

import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.repo.base.CommunityLoginRepo
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class Bit101AuthInterceptor(
    private val loginStatus: LoginStatus,
    private val loginRepo: Provider<CommunityLoginRepo>,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The sid is read before sending so that a login change during the call can be detected
        // after the refresh.
        val sid = runBlocking { loginStatus.sid.get() }
        val token = runBlocking { loginStatus.fakeCookie.get() }
        val authRequest = request.newBuilder()
            .header("fake-cookie", token)
            .build()
        val response = chain.proceed(authRequest)

        if (response.code == 401) {
            // Refresh the token and retry once, unless the session changed in the meantime.
            val retryRequest = try {
                runBlocking {
                    val newToken = loginRepo.get().refresh(sid, token)
                    if (newToken != null) {
                        val currentSid = loginStatus.sid.get()
                        if (currentSid == sid) {
                            authRequest.newBuilder()
                                .header("fake-cookie", newToken)
                                .build()
                        } else null
                    } else null
                }
            } catch (e: Exception) {
                response.close()
                throw e
            }

            if (retryRequest != null) {
                // Releases the 401 response before the chain is proceeded a second time.
                response.close()
                return chain.proceed(retryRequest)
            }
        }

        // Also returns the original 401 when the refresh gives null or the sid has changed.
        return response
    }
}
