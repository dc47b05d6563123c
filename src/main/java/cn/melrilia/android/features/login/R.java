package cn.melrilia.android.features.login;

public final class R {
  private R() {
  }
}
