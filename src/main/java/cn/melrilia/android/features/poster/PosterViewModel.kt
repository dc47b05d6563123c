package cn.melrilia.android.features.poster
