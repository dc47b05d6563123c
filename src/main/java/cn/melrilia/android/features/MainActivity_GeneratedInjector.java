/*
 * Declares the entry point through which a component injects a MainActivity's fields.
 */
package cn.melrilia.android.features;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
