package kd.ebg.aqap.common.core.utils;

import java.util.UUID;

/**
 * Stands in for the host platform's sequence: a new unique ID per call.
 */
public class Sequence {

    public static String genSequence() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
