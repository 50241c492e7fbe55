/*
 * Receives drag events: each position swap and each drag's end.
 */
package swipe;

public interface ItemMoveListener {
    boolean onItemMoved(int from, int to);

    void onDragFinished();
}
