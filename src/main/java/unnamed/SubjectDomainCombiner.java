/*
 * Combines protection domains for a Subject. Each current domain is rebuilt with the same code
 * source, permissions and class loader plus the subject's principals, and the assigned domains are
 * appended as they are.
 */
package unnamed;

import com.videogo.security.auth.AuthPermission;
import com.videogo.security.auth.Subject;

import java.security.DomainCombiner;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.Set;

public final class SubjectDomainCombiner implements DomainCombiner {
    public static final AuthPermission SUBJECT_PERMISSION = new AuthPermission("getSubjectFromDomainCombiner");
    public Subject subject;

    public SubjectDomainCombiner(Subject subject) {
        // Null subject is rejected at construction, so combine can always read its principals.
        if (subject == null) {
            throw new NullPointerException();
        }
        this.subject = subject;
    }

    @Override
    public final ProtectionDomain[] combine(ProtectionDomain[] currentDomains, ProtectionDomain[] assignedDomains) {
        int i = 0;
        if (currentDomains != null) {
            i = 0 + currentDomains.length;
        }
        if (assignedDomains != null) {
            i += assignedDomains.length;
        }
        // When both inputs are null or empty, the result is null, not an empty array.
        if (i == 0) {
            return null;
        }
        int i2;
        ProtectionDomain[] combined = new ProtectionDomain[i];
        if (currentDomains != null) {
            Set principals = this.subject.getPrincipals();
            // Principals are copied into an array once per call, and every rebuilt domain shares
            // that array.
            Principal[] principalArray = (Principal[]) principals.toArray(new Principal[principals.size()]);
            // Null entries stay null in the result. After the loop, i2 equals
            // currentDomains.length, where the assigned domains start; 2 current and 1 assigned
            // give slots 0 and 1 rebuilt and slot 2 copied.
            for (i2 = 0; i2 < currentDomains.length; i2++) {
                if (currentDomains[i2] != null) {
                    combined[i2] = new ProtectionDomain(currentDomains[i2].getCodeSource(), currentDomains[i2].getPermissions(), currentDomains[i2].getClassLoader(), principalArray);
                }
            }
        } else {
            i2 = 0;
        }
        // Assigned domains follow the current ones unchanged
        if (assignedDomains != null) {
            System.arraycopy(assignedDomains, 0, combined, i2, assignedDomains.length);
        }
        return combined;
    }
}
