package cn.melrilia.api.model.common

/**
 * Values of the filter of a poster search.
 */
object PostersFilter {
    // public posters, anonymous ones included
    const val PUBLIC_ANONYMOUS = 0
}
