/*
 * Qualifier that separates bindings sharing a type and is readable through reflection at runtime.
 */
package co.ixrotor.call.recorder.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Number {
}
