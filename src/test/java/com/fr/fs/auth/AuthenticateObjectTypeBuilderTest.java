/*
 * Tests AuthenticateObjectTypeBuilder. The keys default, http and ldap map to their own types, and
 * any other key gets the default type. Registering an existing key throws and keeps the old
 * mapping.
 */
package com.fr.fs.auth;

import org.junit.Test;

import static org.junit.Assert.*;

public class AuthenticateObjectTypeBuilderTest {
    private static Class<?> built(String key) {
        return AuthenticateObjectTypeBuilder.build(key).getClass();
    }

    @Test
    public void buildsByKeyAndRefusesTakenKeys() {
        assertEquals(DefaultAuthenticateObjectType.class, built("default"));
        assertEquals(HttpAuthenticateObjectType.class, built("http"));
        assertEquals(LdapAuthenticateObjectType.class, built("ldap"));
        assertEquals(DefaultAuthenticateObjectType.class, built("nope"));
        try {
            // Reaching fail() means the taken key was accepted, which the test treats as an error.
            AuthenticateObjectTypeBuilder.register("ldap", DefaultAuthenticateObjectType.class);
            fail();
        } catch (RuntimeException expected) {
            // After the refusal, ldap must still build the LDAP type.
            assertEquals(LdapAuthenticateObjectType.class, built("ldap"));
        }
    }
}
