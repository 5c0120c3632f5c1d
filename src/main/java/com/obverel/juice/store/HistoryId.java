package com.obverel.juice.store;

/**
 * Identifies a history entry by its content's id and type.
 */
public class HistoryId {

    private static final String SEPARATOR = ":";

    private final int id;
    private final String type;

    public HistoryId(int id, String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Reads back the string form of {@link #toString()}.
     */
    public static HistoryId parse(String value) {
        int separator = value.lastIndexOf(SEPARATOR);
        return new HistoryId(Integer.parseInt(value.substring(separator + 1)), value.substring(0, separator));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoryId)) {
            return false;
        }
        HistoryId other = (HistoryId) o;
        return id == other.id && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return 31 * id + type.hashCode();
    }

    @Override
    public String toString() {
        return type + SEPARATOR + id;
    }
}
