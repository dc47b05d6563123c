package cn.melrilia.android.features.report;

public final class R {

  private R() {
  }
}
