/*
 * Creates one instance of each class that installed security providers list under property keys
 * starting with a given prefix. getProviderInstances walks every provider's keys and hands each
 * matching value, a class name, to createProviderInstance, which loads and instantiates it.
 */
package unnamed;

import com.videogo.security.sasl.SaslException;

import java.security.Provider;
import java.security.Security;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;

public final class SaslProviderUtils {
    public static Collection<?> getProviderInstances(String prefix) {
        HashSet<Object> instances = new HashSet<>();
        Provider[] providers = Security.getProviders();
        if (providers == null || providers.length == 0) {
            return instances;
        }
        // The provider name joined to the class name, with no separator, marks what was already
        // built. A class listed under several keys of one provider is made once, but the same
        // class under two providers is made twice.
        HashSet<String> seen = new HashSet<>();
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 >= providers.length) {
                return instances;
            }
            String name = providers[i2].getName();
            Enumeration<Object> keys = providers[i2].keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (key.startsWith(prefix)) {
                    String property = providers[i2].getProperty(key);
                    try {
                        if (seen.add(name.concat(property))) {
                            instances.add(createProviderInstance(property, providers[i2]));
                        }
                    } catch (SaslException e) {
                        // A class that fails to load or instantiate is printed and skipped, and
                        // the remaining keys are still processed.
                        e.printStackTrace();
                    }
                }
            }
            i = i2 + 1;
        }
    }

    private static Object createProviderInstance(String className, Provider provider) throws SaslException {
        ClassLoader classLoader = provider.getClass().getClassLoader();
        // A null loader means the provider came from the bootstrap loader, so the system loader is
        // used instead.
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        try {
            // Runs static initializers (the true argument) and the public no-argument constructor.
            // Failures are wrapped with the message "auth.31" followed by the class name.
            return Class.forName(className, true, classLoader).newInstance();
        } catch (IllegalAccessException e) {
            throw new SaslException("auth.31" + className, e);
        } catch (ClassNotFoundException e) {
            throw new SaslException("auth.31" + className, e);
        } catch (InstantiationException e) {
            throw new SaslException("auth.31" + className, e);
        }
    }
}
