package cn.melrilia.android.features.gallery;

public final class R { // 资源索引类

    private R() {
    }
}
