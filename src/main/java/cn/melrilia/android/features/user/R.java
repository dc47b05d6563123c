package cn.melrilia.android.features.user;

public final class R {

  private R() {
  }
}
