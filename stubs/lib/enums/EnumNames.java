// Stands in for the enum names R8 inlined from Guava's SequentialExecutor.
package enums;

public final class EnumNames {
    private EnumNames() {
    }

    public static String workerStateName(final int state) {
        switch (state) {
            case 1: return "IDLE";
            case 2: return "QUEUING";
            case 3: return "QUEUED";
            case 4: return "RUNNING";
            default: return "null";
        }
    }
}
