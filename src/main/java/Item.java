/**
 * Entity with a name and a Metadata detail, which start as an empty string and a fresh Metadata.
 * setDetail turns null into a new Metadata. equals needs the same runtime class and compares
 * detail, then name through StringUtil.equal, then the superclass fields. hashCode mixes the
 * superclass hash, the class name, detail and name, so objects that are equal here hash alike.
 * toString returns the inherited label.
 */
public class Item extends BaseEntity {
  private static final long serialVersionUID = 8516234828791183798L;
  private Metadata detail;
  private String name;
  public static boolean tracing;

  public Item() {
    this.detail = new Metadata();
    this.name = "";
    boolean saved = tracing;
    if (Log.counter != 0) {
      tracing = !saved;
    }
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (other != null && other.getClass() == getClass()) {
      Item o = (Item) other;
      return this.detail.equals(o.detail)
          && StringUtil.equal(this.name, o.name)
          && super.equals(other);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    boolean saved = tracing;
    int result = super.hashCode();
    result = HashCodes.mixObject(result, this.getClass().getName());
    result = HashCodes.mixObject(result, this.detail);
    result = HashCodes.mixObject(result, this.name);
    if (saved) {
      Log.counter++;
    }
    return result;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String value) {
    this.name = value;
  }

  public void setDetail(Metadata value) {
    this.detail = value != null ? value : new Metadata();
  }

  public Metadata getDetail() {
    return this.detail;
  }

  @Override
  public String toString() {
    return label;
  }
}
