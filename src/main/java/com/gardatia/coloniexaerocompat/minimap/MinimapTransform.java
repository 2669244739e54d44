/*
 * read works on the handler last passed to setHandler. It finds the three fields once and caches
 * them, then writes an angle and zoom into a MinimapContext. One failed read disables it until the
 * next setHandler call clears the cached fields and the failed flag.
 */
package com.gardatia.coloniexaerocompat.minimap;

import com.gardatia.coloniexaerocompat.ColonyXaeroCompat;

import java.lang.reflect.Field;

/**
 * Reads the minimap's rotation and zoom reflectively from the private {@code ps}, {@code pc}
 * and {@code zoom} fields of Xaero's map renderer handler.
 */
final class MinimapTransform {

    private static volatile Object handler;
    private static Field psField;
    private static Field pcField;
    private static Field zoomField;
    private static boolean failed = false;

    private MinimapTransform() {
    }

    static void setHandler(Object mapHandler) {
        handler = mapHandler;
        psField = null;
        pcField = null;
        zoomField = null;
        failed = false;
    }

    /** Reads the current rotation and zoom, or {@code false} if they can't be read yet. */
    static boolean read(MinimapContext context) {
        // The volatile field is read once into target, so the whole method works on one handler
        // even if setHandler runs meanwhile.
        Object target = handler;
        if (failed || target == null) {
            return false;
        }
        try {
            if (psField == null) {
                psField = find(target.getClass(), "ps");
                pcField = find(target.getClass(), "pc");
                zoomField = find(target.getClass(), "zoom");
            }
            double ps = psField.getDouble(target);
            double pc = pcField.getDouble(target);
            // The angle in radians is atan2(pc, ps): ps = 0 and pc = 1 give π/2.
            context.angle = Math.atan2(pc, ps);
            context.zoom = zoomField.getDouble(target);
            // A zoom of zero or less counts as unreadable, which keeps the claim renderer from
            // dividing by it.
            return context.zoom > 0.0D;
        } catch (Exception e) {
            failed = true;
            ColonyXaeroCompat.LOGGER.warn(
                    "Could not read the minimap rotation; claim areas will not be shown on the minimap", e);
            return false;
        }
    }

    /**
     * Walks up the superclasses, so a field declared on a parent of the handler's class is also
     * found; once Object has been checked without a match, it throws.
     */
    private static Field find(Class<?> type, String name) throws NoSuchFieldException {
        Class<?> current = type;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }
}
