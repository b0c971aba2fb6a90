package com.torviria.russia.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a method which is executed after permissions are granted. The annotation requires an integer value which
 * is used to distinguish between each permission request.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterPermissionGranted {

    /**
     * @return Method identifier for this method.
     */
    int value();

}
