/*
 * Creates one instance per biz interface, found by a naming rule and reflection, and shares it
 * afterwards. create looks the interface up in the shared map, derives the implementation class
 * name with implementationName, builds it through its no-argument constructor and stores it. The
 * whole method holds the class lock, so concurrent first callers still get the same object.
 */
package com.videogo.pre.biz;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the business objects behind the biz interfaces. The implementation of
 * {@code com.videogo.pre.biz.x.IFooBiz} is {@code com.videogo.pre.biz.x.impl.FooBiz} (as
 * {@code user.IUserInfoBiz} and {@code user.impl.UserInfoBiz}); each is made once, on first use,
 * and shared.
 */
public final class BizFactory {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private BizFactory() {
    }

    public static synchronized <T> T create(Class<T> bizInterface) {
        Object biz = INSTANCES.get(bizInterface);
        if (biz == null) {
            String implName = implementationName(bizInterface);
            try {
                biz = Class.forName(implName).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A missing class, a missing no-argument constructor or a throwing constructor all
                // become this exception naming both classes. Nothing is stored then, so a later
                // call tries again.
                throw new IllegalArgumentException("no implementation " + implName + " of " + bizInterface.getName(), e);
            }
            INSTANCES.put(bizInterface, biz);
        }
        // cast throws ClassCastException if the loaded class does not implement the interface.
        return bizInterface.cast(biz);
    }

    /** com.videogo.pre.biz.user.IUserInfoBiz gives com.videogo.pre.biz.user.impl.UserInfoBiz. */
    static String implementationName(Class<?> bizInterface) {
        String simple = bizInterface.getSimpleName();
        if (simple.length() > 1 && simple.charAt(0) == 'I' && Character.isUpperCase(simple.charAt(1))) {
            simple = simple.substring(1);
        }
        Package pkg = bizInterface.getPackage();
        String prefix = pkg == null ? "" : pkg.getName() + ".";
        return prefix + "impl." + simple;
    }
}
