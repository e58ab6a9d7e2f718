/*
 * Values shared by the whole library: the logger that its warnings and notes go to.
 */
package com.cybeza.collective_common_fabric.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final Logger LOG = LoggerFactory.getLogger(Constants.class);
}
