/*
 * Holds a filter's optional label, its selected and excluded integer ids and an optional note, and
 * writes and reads them in one fixed order through Externalizable.
 */
package app.config;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

// ── Serializable filter state ─────────────────────────────────────────────
public final class FilterState implements Externalizable {

    public boolean      hasLabel;
    public String       label       = "";
    /**
     * Both id lists must hold Integer values only; any other element makes writeExternal throw
     * ClassCastException.
     */
    public final ArrayList selectedIds  = new ArrayList<>();
    public final ArrayList excludedIds  = new ArrayList<>();
    public boolean      hasNote;
    public String       note        = "";

    @Override
    public final void readExternal(final ObjectInput in) throws IOException {
        // Reads must follow the write order exactly: label flag and label, selected count and ids,
        // excluded count and ids, then note flag and note. Ids are appended to the lists, which
        // start empty only on a new instance.
        if (in.readBoolean()) { label = in.readUTF(); hasLabel = true; }
        int s = in.readInt();
        for (int i = 0; i < s; i++) selectedIds.add(in.readInt());
        int e = in.readInt();
        for (int i = 0; i < e; i++) excludedIds.add(in.readInt());
        if (in.readBoolean()) { note = in.readUTF(); hasNote = true; }
    }

    @Override
    public final void writeExternal(final ObjectOutput out) throws IOException {
        // An unset label writes only false, and an empty list writes only a count of 0.
        out.writeBoolean(hasLabel); if (hasLabel) out.writeUTF(label);
        final int s = selectedIds.size(); out.writeInt(s);
        for (int i = 0; i < s; i++) out.writeInt((Integer) selectedIds.get(i));
        final ArrayList ex = excludedIds;
        final int e = ex.size(); out.writeInt(e);
        for (int i = 0; i < e; i++) out.writeInt((Integer) ex.get(i));
        out.writeBoolean(hasNote); if (hasNote) out.writeUTF(note);
    }
}
