/*
 * Qualifier that picks one binding among several of one type and is retained at runtime.
 */
package co.ixrotor.call.recorder.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface EditedFile {
}
