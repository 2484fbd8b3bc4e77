/*
 * Checks formatBytes at unit edges: 999 and 1000 stay in bytes below their base, and 2L << 30 =
 * 2147483648 gives exp 3, "2.0 GiB".
 */
package com.valvotix.keepvpn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import util.TrafficUtils;

public class TrafficUtilsTest {

    @Test
    public void unitsFollowTheChosenBase() {
        assertEquals("999 B", TrafficUtils.formatBytes(999, true));
        assertEquals("1.5 kB", TrafficUtils.formatBytes(1500, true));
        assertEquals("1000 B", TrafficUtils.formatBytes(1000, false));
        assertEquals("2.0 GiB", TrafficUtils.formatBytes(2L << 30, false));
    }
}
