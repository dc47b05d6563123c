/*
 * Implements LoginStatus by exposing UserDataStore items and a CookieManager whose store persists
 * school cookies into the schoolCookies item. clear() removes every listed item and then empties
 * the cookie store.
 */
package cn.melrilia.android.config.user

import cn.melrilia.android.config.datastore.UserDataStore
import cn.melrilia.android.config.user.base.LoginStatus
import java.net.CookieManager
import java.net.CookiePolicy
import javax.inject.Inject

class DefaultLoginStatus @Inject constructor(
    userDataStore: UserDataStore
) : LoginStatus {
    override val sid = userDataStore.loginSid
    override val password = userDataStore.loginPassword
    override val fakeCookie = userDataStore.fakeCookie
    override val webVpn = userDataStore.webVpn
    /**
     * Backed by the login_status key.
     */
    override val schoolConnected = userDataStore.loginStatus

    override val communityPasswordDigest = userDataStore.communityPasswordDigest
    override val communityExpiry = userDataStore.communityExpiry
    override val communityRetryAt = userDataStore.communityRetryAt
    override val communityAttempts = userDataStore.communityAttempts
    override val communityIdentityRetryAt = userDataStore.communityIdentityRetryAt
    override val communityIdentityAttempts = userDataStore.communityIdentityAttempts
    override val communityNeedsLogin = userDataStore.communityNeedsLogin
    override val communityRenewalPending = userDataStore.communityRenewalPending

    /**
     * One cookie manager per instance, accepting every cookie; UserModule binds this class as a
     * singleton, so all callers share it.
     */
    override val cookieManager = CookieManager(
        PersistentCookieStore(userDataStore.schoolCookies),
        CookiePolicy.ACCEPT_ALL
    )

    override suspend fun clear() {
        // The thirteen items are removed one after another. An item added to LoginStatus must be
        // listed here to be cleared. A failure stops the removals after it.
        listOf(
            sid, password, fakeCookie, webVpn, schoolConnected,
            communityPasswordDigest, communityExpiry, communityRetryAt, communityAttempts,
            communityIdentityRetryAt, communityIdentityAttempts, communityNeedsLogin,
            communityRenewalPending,
        ).forEach { it.remove() }
        // schoolCookies is not in the list above; emptying it here stores an empty JSON array
        // rather than removing the key.
        cookieManager.cookieStore.removeAll()
    }
}
