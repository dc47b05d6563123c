package cn.melrilia.android.features.postedit;

public final class R {
  private R() {
  }
}
