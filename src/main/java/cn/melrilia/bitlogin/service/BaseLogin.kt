/*
 * Resolves a key to its active configured URL, throwing LoginError when the key is missing.
 */
package cn.melrilia.bitlogin.service

import cn.melrilia.bitlogin.Config
import cn.melrilia.bitlogin.sso.LoginError

internal fun activeUrl(key: String): String =
    Config.Urls.active[key] ?: throw LoginError("URL not configured: $key")
