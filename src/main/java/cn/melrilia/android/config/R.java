package cn.melrilia.android.config;

public final class R {
    private R() {
    }
}
