/*
 * Supplies the number string given at construction, under the @Number qualifier and within the
 * @Info scope; one module instance serves one number.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.di.scopes.Info;

import dagger.Provides;

@dagger.Module
public class InfoModule {

    public static final String EMPTY_NUMBER = "";

    public final String number;

    public InfoModule(final String number) {
        this.number = number;
    }

    @Info
    @co.ixrotor.call.recorder.di.qualifiers.Number
    @Provides
    public String provideNumber() {
        return number;
    }
}
