/*
 * Supplies MyFollowListViewModel instances to Dagger from two providers, one for UserRepo and one
 * for PosterRepo. create stores both providers. get pulls one value from each and hands them, user
 * repository first, to newInstance, which calls the view model constructor.
 */
package cn.melrilia.android.features.user;

import cn.melrilia.android.data.repo.base.PosterRepo;
import cn.melrilia.android.data.repo.base.UserRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyFollowListViewModel_Factory implements Factory<MyFollowListViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<PosterRepo> posterRepoProvider;

  private MyFollowListViewModel_Factory(Provider<UserRepo> userRepoProvider,
      Provider<PosterRepo> posterRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.posterRepoProvider = posterRepoProvider;
  }

  @Override
  public MyFollowListViewModel get() {
    // Each call builds a new view model, and the arguments must stay in the constructor's order,
    // userRepo then posterRepo.
    return newInstance(userRepoProvider.get(), posterRepoProvider.get());
  }

  public static MyFollowListViewModel_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<PosterRepo> posterRepoProvider) {
    return new MyFollowListViewModel_Factory(userRepoProvider, posterRepoProvider);
  }

  public static MyFollowListViewModel newInstance(UserRepo userRepo, PosterRepo posterRepo) {
    return new MyFollowListViewModel(userRepo, posterRepo);
  }
}
