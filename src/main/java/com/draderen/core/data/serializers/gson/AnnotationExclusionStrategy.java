package com.draderen.core.data.serializers.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

/**
 * Makes Gson skip any field that carries the given annotation, while never skipping whole classes.
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {

    /**
     * When true the test flips, so fields without the annotation are skipped and annotated ones
     * are kept.
     */
    private boolean inverted = false;
    private Class<? extends Annotation> annotationType;

    /**
     * Constructor
     *
     * @param annotationType the annotation for which, if it exists, the field will be ignored
     */
    public AnnotationExclusionStrategy(Class<? extends Annotation> annotationType) {
        this.annotationType = annotationType;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttr) {
        boolean exists = fieldAttr.getAnnotation(this.annotationType) != null;

        return inverted ? !exists : exists;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

}
