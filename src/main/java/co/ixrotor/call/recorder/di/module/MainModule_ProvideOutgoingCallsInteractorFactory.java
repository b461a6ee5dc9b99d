/*
 * Produces a CallsInteractor by calling MainModule.provideOutgoingCallsInteractor with a
 * CallsRepository and a CallConverter. Creating the factory, by constructor or create, only
 * records the module and the two providers. Nothing is resolved before get, which asks both
 * providers again on each call. proxyProvideOutgoingCallsInteractor makes the same call for code
 * already holding both dependencies, and both paths throw NullPointerException when the module
 * returns null.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.converter.CallConverter;
import co.ixrotor.call.recorder.main.business.CallsInteractor;
import co.ixrotor.call.recorder.main.repository.CallsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideOutgoingCallsInteractorFactory implements Factory<CallsInteractor> {

    private final MainModule module;
    /**
     * These are providers rather than instances, so whether interactors share a repository depends
     * on how this provider is bound, not on this factory.
     */
    private final Provider<CallsRepository> repositoryProvider;
    private final Provider<CallConverter> converterProvider;

    public MainModule_ProvideOutgoingCallsInteractorFactory(final MainModule module,
                                                    final Provider<CallsRepository> repositoryProvider,
                                                    final Provider<CallConverter> converterProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.converterProvider = converterProvider;
    }

    @Override
    public CallsInteractor get() {
        // The repository is fetched before the converter. A null result throws rather than
        // entering the interactor map.
        return Preconditions.checkNotNull(
                module.provideOutgoingCallsInteractor(repositoryProvider.get(), converterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the arguments; the module method runs later, once per call to get.
     */
    public static MainModule_ProvideOutgoingCallsInteractorFactory create(final MainModule module,
                                                                  final Provider<CallsRepository> repositoryProvider,
                                                                  final Provider<CallConverter> converterProvider) {
        return new MainModule_ProvideOutgoingCallsInteractorFactory(module, repositoryProvider, converterProvider);
    }

    /**
     * Static form taking already-resolved dependencies. The same null rule applies, and each call
     * creates a new interactor.
     */
    public static CallsInteractor proxyProvideOutgoingCallsInteractor(final MainModule module,
                                                              final CallsRepository repository,
                                                              final CallConverter converter) {
        // Only the returned interactor is null-checked; the repository and converter go to the
        // module exactly as given.
        return Preconditions.checkNotNull(module.provideOutgoingCallsInteractor(repository, converter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
