// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps the advice class bound at each pointcut. The IM screens and services make a new advice
 * from it each time they start.
 */
public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> advice) {
        advices.put(pointcut, advice);
    }

    /**
     * An instance of the class bound at the pointcut, or of the base class, whose defaults keep
     * the kit's own look, when none of that type is bound. Each advice has a (Pointcut)
     * constructor.
     */
    public static synchronized <T> T createAdvice(PointCutEnum pointcut, Class<T> base) {
        Class<?> advice = advices.get(pointcut);
        if (advice == null || !base.isAssignableFrom(advice)) {
            advice = base;
        }
        try {
            return base.cast(advice.getConstructor(Pointcut.class).newInstance(pointcut));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the advice " + advice.getName(), e);
        }
    }
}
