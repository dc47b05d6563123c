package cn.melrilia.android.features.theme;

public final class R {

  private R() {
  }
}
