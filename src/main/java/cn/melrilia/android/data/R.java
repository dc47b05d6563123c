package cn.melrilia.android.data;

public final class R {
    private R() {
    }
}
