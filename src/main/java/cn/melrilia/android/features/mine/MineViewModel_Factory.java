/*
 * Builds MineViewModel instances for dependency injection. The constructor stores three repo
 * providers. Each get() asks every provider for its repo and passes the three repos to
 * newInstance, which calls the MineViewModel constructor.
 */
package cn.melrilia.android.features.mine;

import cn.melrilia.android.data.repo.base.MessageRepo;
import cn.melrilia.android.data.repo.base.PosterRepo;
import cn.melrilia.android.data.repo.base.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineViewModel_Factory implements Factory<MineViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<PosterRepo> posterRepoProvider;

  private final Provider<MessageRepo> messageRepoProvider;

  public MineViewModel_Factory(Provider<UserRepo> userRepoProvider,
      Provider<PosterRepo> posterRepoProvider, Provider<MessageRepo> messageRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.posterRepoProvider = posterRepoProvider;
    this.messageRepoProvider = messageRepoProvider;
  }

  @Override
  public MineViewModel get() {
    // The providers are read on every call, so each get() builds a new view model. Whether the
    // repos are shared between view models depends on how their providers are scoped.
    return newInstance(userRepoProvider.get(), posterRepoProvider.get(), messageRepoProvider.get());
  }

  public static MineViewModel_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<PosterRepo> posterRepoProvider, Provider<MessageRepo> messageRepoProvider) {
    return new MineViewModel_Factory(userRepoProvider, posterRepoProvider, messageRepoProvider);
  }

  /**
   * Static path that skips the providers, so a caller that already holds the three repos can build
   * the view model directly.
   */
  public static MineViewModel newInstance(UserRepo userRepo, PosterRepo posterRepo,
      MessageRepo messageRepo) {
    return new MineViewModel(userRepo, posterRepo, messageRepo);
  }
}
