/*
 * Builds ModeInteractor instances from three providers: the calls repository, the lists config and
 * the map from page to CallsInteractor. get() asks each provider for a value at the moment it is
 * called and passes the values to the constructor. Whether instances are shared therefore depends
 * on those providers. create is a static shortcut for the constructor.
 */
package co.ixrotor.call.recorder.main.business;

import co.ixrotor.call.recorder.main.presentation.ui.MainListsConfig;
import co.ixrotor.call.recorder.main.repository.CallsRepository;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Factory for Mode Interactor
 */
public final class ModeInteractor_Factory implements Factory<ModeInteractor> {

    /**
     * The providers themselves are stored, not their values, so nothing is resolved until get()
     * runs.
     */
    private final Provider<CallsRepository> repositoryProvider;
    private final Provider<MainListsConfig> listsConfigProvider;
    private final Provider<Map<Integer, CallsInteractor>> interactorsProvider;

    public ModeInteractor_Factory(Provider<CallsRepository> repositoryProvider, Provider<MainListsConfig> listsConfigProvider, Provider<Map<Integer, CallsInteractor>> interactorsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.listsConfigProvider = listsConfigProvider;
        this.interactorsProvider = interactorsProvider;
    }

    @Override
    public ModeInteractor get() {
        // Nothing is cached here, so every call builds a new ModeInteractor from fresh provider
        // values.
        return new ModeInteractor(repositoryProvider.get(), listsConfigProvider.get(), interactorsProvider.get());
    }

    public static ModeInteractor_Factory create(Provider<CallsRepository> repositoryProvider, Provider<MainListsConfig> listsConfigProvider, Provider<Map<Integer, CallsInteractor>> interactorsProvider) {
        return new ModeInteractor_Factory(repositoryProvider, listsConfigProvider, interactorsProvider);
    }
}
