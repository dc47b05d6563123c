package cn.melrilia.android.features.schedule;

public final class R {

  private R() {
  }
}
