/*
 * Scope under which a marked binding keeps one instance per component.
 */
package co.ixrotor.call.recorder.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Settings {
}
