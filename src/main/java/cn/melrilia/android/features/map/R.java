package cn.melrilia.android.features.map;

public final class R {
  private R() {
  }
}
