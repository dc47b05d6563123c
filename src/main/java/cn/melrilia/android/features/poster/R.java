package cn.melrilia.android.features.poster;

public final class R {

  private R() {
  }
}
