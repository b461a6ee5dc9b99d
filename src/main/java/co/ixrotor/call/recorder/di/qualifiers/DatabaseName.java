/*
 * Qualifier that separates bindings of the same type and stays visible at runtime.
 */
package co.ixrotor.call.recorder.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseName {
}
