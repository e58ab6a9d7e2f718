package com.cybeza.collective_common_neoforge.services.helpers;

/**
 * Client-only utility helper.
 */
public interface ClientUtilsHelper {
}
