package cn.melrilia.android.features.versions;

public final class R {

  private R() {
  }
}
