/*
 * Contributes one CallsInteractor and one CallsPresenter per call type (all, incoming, outgoing)
 * into two integer-keyed maps in the @Main scope. Each presenter is built by looking up its own
 * interactor in the injected interactor map under the same key, which keeps the two maps paired by
 * type. Adding a type means adding a provider to each map under one key. Reusing a key within one
 * map is rejected when the graph is built.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.converter.CallConverter;
import co.ixrotor.call.recorder.di.scopes.Main;
import co.ixrotor.call.recorder.main.business.CallsInteractor;
import co.ixrotor.call.recorder.main.business.ModeInteractor;
import co.ixrotor.call.recorder.main.presentation.presenter.CallsPresenter;
import co.ixrotor.call.recorder.main.repository.CallsRepository;
import co.ixrotor.call.recorder.models.CallType;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.Provides;
import dagger.multibindings.IntKey;
import dagger.multibindings.IntoMap;

import java.util.Map;

@dagger.Module
public class MainModule {

    @Main
    @Provides
    @IntKey(CallType.ALL)
    @IntoMap
    public CallsInteractor provideAllCallsInteractor(final CallsRepository repository,
                                                    final CallConverter fileConverter) {
        // The type passed to the interactor must match the map key above it; a mismatch would file
        // the interactor under one type while it is built for another.
        return new CallsInteractor(CallType.ALL, repository, fileConverter);
    }

    @Main
    @Provides
    @IntKey(CallType.INCOMING)
    @IntoMap
    public CallsInteractor provideIncomingCallsInteractor(final CallsRepository repository,
                                                   final CallConverter fileConverter) {
        return new CallsInteractor(CallType.INCOMING, repository, fileConverter);
    }

    @Main
    @Provides
    @IntKey(CallType.OUTGOING)
    @IntoMap
    public CallsInteractor provideOutgoingCallsInteractor(final CallsRepository repository,
                                                  final CallConverter fileConverter) {
        return new CallsInteractor(CallType.OUTGOING, repository, fileConverter);
    }

    @Main
    @Provides
    @IntKey(CallType.ALL)
    @IntoMap
    public CallsPresenter provideAllCallsPresenter(final AppRouter router, final ModeInteractor interactor,
                                                  final Map<Integer, CallsInteractor> interactors) {
        // interactors.get(CallType.ALL) returns null if nothing is bound under that key. The whole map is
        // injected, so creating any presenter resolves all three interactors.
        return new CallsPresenter(CallType.ALL, router, interactor, interactors.get(CallType.ALL));
    }

    /**
     * The constructor type and the looked-up key must both match this method's map key; with any
     * other key this presenter would receive another type's interactor.
     */
    @Main
    @Provides
    @IntKey(CallType.INCOMING)
    @IntoMap
    public CallsPresenter provideIncomingCallsPresenter(final AppRouter router, final ModeInteractor interactor,
                                                 final Map<Integer, CallsInteractor> interactors) {
        return new CallsPresenter(CallType.INCOMING, router, interactor, interactors.get(CallType.INCOMING));
    }

    @Main
    @Provides
    @IntKey(CallType.OUTGOING)
    @IntoMap
    public CallsPresenter provideOutgoingCallsPresenter(final AppRouter router, final ModeInteractor interactor,
                                                final Map<Integer, CallsInteractor> interactors) {
        return new CallsPresenter(CallType.OUTGOING, router, interactor, interactors.get(CallType.OUTGOING));
    }
}
