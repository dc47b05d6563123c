/*
 * Builds MessageViewModel instances from a MessageRepo provider. get resolves the provider on
 * every call and passes the repository to newInstance, which calls the constructor.
 */
package cn.melrilia.android.features.message;

import cn.melrilia.android.data.repo.base.MessageRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<MessageRepo> messageRepoProvider;

  // Private; factories come from create, which wraps the given provider without resolving it.
  private MessageViewModel_Factory(Provider<MessageRepo> messageRepoProvider) {
    this.messageRepoProvider = messageRepoProvider;
  }

  @Override
  public MessageViewModel get() {
    // Each call yields a new view model, even if the provider hands back a shared repository.
    return newInstance(messageRepoProvider.get());
  }

  public static MessageViewModel_Factory create(Provider<MessageRepo> messageRepoProvider) {
    return new MessageViewModel_Factory(messageRepoProvider);
  }

  public static MessageViewModel newInstance(MessageRepo messageRepo) {
    return new MessageViewModel(messageRepo);
  }
}
