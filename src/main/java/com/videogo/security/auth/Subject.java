/*
 * Holds the principals and the public and private credentials of one party in three sets copied
 * from the constructor's arguments. While the subject is writable, the getters return the live
 * sets, so callers add and remove entries through them. After setReadOnly the getters return
 * unmodifiable views of the same sets. The flag only ever goes from false to true.
 */
package com.videogo.security.auth;

import java.security.Principal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An authenticated party: its principals and its public and private credentials (as
 * javax.security.auth.Subject). Once read-only, the sets cannot change.
 */
public final class Subject {

    private final Set<Principal> principals;
    private final Set<Object> publicCredentials;
    private final Set<Object> privateCredentials;
    private boolean readOnly;

    public Subject() {
        this(false, new HashSet<Principal>(), new HashSet<Object>(), new HashSet<Object>());
    }

    public Subject(boolean readOnly, Set<? extends Principal> principals, Set<?> publicCredentials, Set<?> privateCredentials) {
        if (principals == null || publicCredentials == null || privateCredentials == null) {
            // All three sets must be given; if any of them is null, this throws before any copy is
            // made.
            throw new NullPointerException();
        }
        this.principals = new HashSet<>(principals);
        this.publicCredentials = new HashSet<>(publicCredentials);
        this.privateCredentials = new HashSet<>(privateCredentials);
        this.readOnly = readOnly;
    }

    public Set<Principal> getPrincipals() {
        // A set obtained before setReadOnly stays writable, because only later calls receive the
        // view.
        return readOnly ? Collections.unmodifiableSet(principals) : principals;
    }

    public Set<Object> getPublicCredentials() {
        return readOnly ? Collections.unmodifiableSet(publicCredentials) : publicCredentials;
    }

    public Set<Object> getPrivateCredentials() {
        return readOnly ? Collections.unmodifiableSet(privateCredentials) : privateCredentials;
    }

    public void setReadOnly() {
        readOnly = true;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
