package app.messaging.conversation;

import analytics.AnalyticsSink;
import messaging.repository.MessagingRepository;
import messageprovider.MessageProviderRepository;
import app.user.config2.UserRepository;

public final class PresenterFactory implements dagger.internal.Factory<ConversationListPresenter>
{
    /**
     * The field names do not match their types. repository holds the AnalyticsSink, tracker the
     * MessagingRepository, locator the MessageProviderRepository and settings the UserRepository.
     * Go by type when wiring.
     */
    private final javax.inject.Provider<AnalyticsSink> repository;

    private final javax.inject.Provider<MessagingRepository> tracker;

    private final javax.inject.Provider<MessageProviderRepository> locator;

    private final javax.inject.Provider<UserRepository> settings;

    public PresenterFactory(javax.inject.Provider<AnalyticsSink> repository, javax.inject.Provider<MessagingRepository> tracker, javax.inject.Provider<MessageProviderRepository> locator, javax.inject.Provider<UserRepository> settings)
    {
        this.repository = repository;
        this.tracker = tracker;
        this.locator = locator;
        this.settings = settings;
    }

    public static PresenterFactory create(javax.inject.Provider<AnalyticsSink> repository, javax.inject.Provider<MessagingRepository> tracker, javax.inject.Provider<MessageProviderRepository> locator, javax.inject.Provider<UserRepository> settings)
    {
        return new PresenterFactory(repository, tracker, locator, settings);
    }

    /**
     * The argument order must match ConversationListPresenter's constructor.
     */
    public static ConversationListPresenter newInstance(AnalyticsSink repository, MessagingRepository tracker, MessageProviderRepository locator, UserRepository settings)
    {
        return new ConversationListPresenter(repository, tracker, locator, settings);
    }

    @Override
    public ConversationListPresenter get()
    {
        // Every call reads all four providers and builds a new presenter. No instance is reused.
        return newInstance(repository.get(), tracker.get(), locator.get(), settings.get());
    }
}
