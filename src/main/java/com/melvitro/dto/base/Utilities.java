/*
 * Static helper that generates primary key strings.
 */
package com.melvitro.dto.base;

import java.util.UUID;

public class Utilities {

    /**
     * A new unique key of 32 hex characters; the object given does not change it.
     */
    public static String generateGUID(Object o) {
        // A UUID string has 36 characters, and removing its four hyphens leaves 32.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
