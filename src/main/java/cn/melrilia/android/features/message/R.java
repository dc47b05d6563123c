package cn.melrilia.android.features.message;

public final class R {
  private R() {
  }
}
