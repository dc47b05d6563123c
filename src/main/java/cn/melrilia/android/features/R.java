package cn.melrilia.android.features;

public final class R {

    private R() {
    }
}
