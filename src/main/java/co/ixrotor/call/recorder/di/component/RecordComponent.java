/*
 * A subcomponent with no modules and no members, so it only sets up its scope.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.scopes.Record;

import dagger.Subcomponent;

@Record
@Subcomponent(modules = {})
public interface RecordComponent {

}
