/*
 * Serializable entity value holding an id, kind, rank, creation time, two flags, label, title,
 * version, revision and modification time. equals compares the exact class and every one of these
 * fields, and hashCode mixes the class name with the same fields, so the two stay consistent. The
 * label, title and modified setters never store null, which lets equals and hashCode use these
 * fields directly. The static flipped flag is toggled by each constructor call while Log.counter
 * is nonzero, and hashCode increments Log.counter whenever flipped is set.
 */
import java.io.Serializable;

/**
 * Basic entity data: identifiers, kind, rank, flags, label, title,
 * version and modification time.
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 8200313613050364433L;
    protected long id;
    protected int kind, rank;
    protected long created;
    protected boolean enabled, locked;
    /**
     * setLabel and setTitle turn null into an empty string, so these fields stay non-null.
     */
    protected String label = "", title = "";
    protected long version;
    /**
     * setModified ignores null, so it never replaces this value with null.
     */
    protected DateTime modified
        = ContainerFactory.createDefault();
    /**
     * Has a setter but no getter, yet it still takes part in equals and hashCode.
     */
    private long revision;
    public static boolean flipped;

    ///////////////
    // Accessors //
    ///////////////

    public BaseEntity() {
        // Toggling the shared static means every construction flips the flag for all instances
        // while the counter is nonzero.
        if (Log.counter != 0)
            flipped = !flipped;
    }

    /**
     * Compares all fields of two entities of the same class.
     *
     * @return whether the entities are equal.
     */
    public boolean equals(Object o) {
        if (o == this)
            return (true);
        // Because classes must match exactly, a subclass instance never equals a plain BaseEntity
        // with the same field values.
        if (o == null || o.getClass() != getClass())
            return (false);
        BaseEntity test = (BaseEntity) o;
        if (id != test.id
                || created != test.created
                || rank != test.rank
                || enabled != test.enabled
                || locked != test.locked
                || kind != test.kind
                || revision != test.revision)
            return (false);
        // modified is compared with test.getModified(), which a subclass can override, while this
        // side reads the field directly.
        if (!StringUtil.equal(label, test.label)
                || !StringUtil.equal(title, test.title)
                || version != test.version
                || !modified.equals(test.getModified()))
            return (false);
        return (true);
    }

    /**
     * Combines the class name and all fields into a hash code.
     *
     * @return a hash code as described above.
     */
    public int hashCode() {
        // flipped is read before hashing, so the counter increment below depends on its value at
        // entry.
        boolean saved = flipped;
        // Seeding with the class name makes entities of different classes with equal fields hash
        // differently in most cases.
        int hash = HashCodes.mixObject(34, getClass().getName());
        hash = HashCodes.mixLong(hash, id);
        hash = HashCodes.mixInt(hash, rank);
        hash = HashCodes.mixLong(hash, created);
        hash = HashCodes.mixBoolean(hash, enabled);
        hash = HashCodes.mixBoolean(hash, locked);
        hash = HashCodes.mixInt(hash, kind);
        hash = HashCodes.mixLong(hash, revision);
        hash = HashCodes.mixObject(hash, label);
        hash = HashCodes.mixObject(hash, title);
        hash = HashCodes.mixLong(hash, version);
        hash = HashCodes.mixObject(hash, modified);
        if (saved)
            ++Log.counter;
        return (hash);
    }

    public long getId() {
        return (id);
    }

    public int getKind() {
        return (kind);
    }

    public String getLabel() {
        return (label);
    }

    public String getTitle() {
        return (title);
    }

    public long getVersion() {
        return (version);
    }

    public DateTime getModified() {
        return (modified);
    }

    public int getRank() {
        return rank;
    }

    public long getCreated() {
        return created;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = (label != null ? label : "");
    }

    public void setTitle(String title) {
        this.title = (title != null ? title : "");
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setModified(DateTime modified) {
        // A null argument leaves the current value unchanged.
        if (modified != null)
            this.modified = modified;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }
}
