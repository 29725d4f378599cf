package kd.bos.dataentity.resource;

/**
 * Stands in for the host platform's resource manager: gives back the text it is given.
 */
public class ResManager {

    public static String loadKDString(String text, String resourceID, String project, Object... args) {
        return text;
    }
}
