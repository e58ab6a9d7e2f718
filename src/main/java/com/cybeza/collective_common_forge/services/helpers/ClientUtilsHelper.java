/*
 * Declares an empty helper interface that requires no methods.
 */
package com.cybeza.collective_common_forge.services.helpers;

public interface ClientUtilsHelper {
}
