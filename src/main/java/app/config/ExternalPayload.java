/*
 * Holds a titled text record with a list of string entries and two optional string values, and
 * stores it in a fixed binary layout through Java's Externalizable mechanism. readExternal has to
 * consume exactly what writeExternal emits, in the same order: title, content, an entry count
 * followed by that many entries, a presence flag before each optional value, and finally the
 * optional flag.
 */
package app.config;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public final class ExternalPayload implements Externalizable {
    public String title = "";

    public String content = "";
    /**
     * Holds Strings in practice: writeExternal casts each element, so any other type fails with
     * ClassCastException, and readExternal appends to the list rather than clearing it.
     */
    public final ArrayList entries = new ArrayList();

    public String secondaryValue = "";

    public boolean optional = false;

    public String primaryValue = "";

    /**
     * Only this flag decides whether primaryValue is written, so a value set without it is lost in
     * the round trip.
     */
    public boolean hasPrimaryValue;

    public boolean hasSecondaryValue;

    @Override
    public final void readExternal(ObjectInput objectInput) throws IOException {
        this.title = objectInput.readUTF();
        this.content = objectInput.readUTF();
        int readInt = objectInput.readInt();
        for (int i = 0; i < readInt; i++) {
            this.entries.add(objectInput.readUTF());
        }
        if (objectInput.readBoolean()) {
            this.primaryValue = objectInput.readUTF();
            this.hasPrimaryValue = true;
        }
        if (objectInput.readBoolean()) {
            this.secondaryValue = objectInput.readUTF();
            this.hasSecondaryValue = true;
        }
        this.optional = objectInput.readBoolean();
    }

    @Override
    public final void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeUTF(this.title);
        objectOutput.writeUTF(this.content);
        ArrayList arrayList = this.entries;
        int size = arrayList.size();
        objectOutput.writeInt(size);
        for (int i = 0; i < size; i++) {
            objectOutput.writeUTF((String) arrayList.get(i));
        }
        objectOutput.writeBoolean(this.hasPrimaryValue);
        if (this.hasPrimaryValue) {
            objectOutput.writeUTF(this.primaryValue);
        }
        objectOutput.writeBoolean(this.hasSecondaryValue);
        if (this.hasSecondaryValue) {
            objectOutput.writeUTF(this.secondaryValue);
        }
        objectOutput.writeBoolean(this.optional);
    }
}
