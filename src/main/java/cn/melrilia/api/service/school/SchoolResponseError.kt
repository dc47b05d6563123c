/*
 * Carries a school-side error text that login returns verbatim as its failure message.
 */
package cn.melrilia.api.service.school

import java.io.IOException

internal class SchoolResponseError(message: String) : IOException(message)
