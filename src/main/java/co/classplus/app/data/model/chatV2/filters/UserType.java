/*
 * Identifies a filter option by its int id alone: equals and hashCode ignore the name, so two
 * options with the same id but different names count as one in sets and maps.
 */
package co.classplus.app.data.model.chatV2.filters;

import java.io.Serializable;

/** A selectable recipient filter (recipient group, batch, course or app-download option). */
public class UserType implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public UserType() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof UserType && ((UserType) o).id == id);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
