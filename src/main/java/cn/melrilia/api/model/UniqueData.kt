package cn.melrilia.api.model

/**
 * Data with an id that stays the same across reloads, e.g. for list keys.
 */
interface UniqueData {
    val id: Int
}
