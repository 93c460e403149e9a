package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime so the check can be read through reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@QualifierNickname
public @interface NullabilityCheck {
    /**
     * Applies to every case unless a narrower condition is given.
     */
    ConditionWhen when() default ConditionWhen.ALWAYS;
}
