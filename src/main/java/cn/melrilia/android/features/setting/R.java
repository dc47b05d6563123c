package cn.melrilia.android.features.setting;

public final class R {
    private R() {
    }
}
