/*
 * One record's item with its child nodes; nodes compare by the text of item.toString().
 */
import java.util.ArrayList;

/**
 * A record of the tree and the records below it; nodes sort by the
 * item's label.
 */
public class RecordNode implements Comparable<RecordNode> {
    public static boolean flag;
    public Item item;
    public ArrayList<RecordNode> children;

    public int compareTo(RecordNode other) {
        return item.toString().compareTo(other.item.toString());
    }
}
