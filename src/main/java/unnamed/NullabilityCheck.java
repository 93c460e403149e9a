/*
 * Runtime-retained, documented type qualifier nickname whose when element defaults to When.ALWAYS.
 */
package unnamed;

import javax.annotation.meta.TypeQualifierNickname;
import javax.annotation.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@TypeQualifierNickname
public @interface NullabilityCheck {
    When when() default When.ALWAYS;
}
