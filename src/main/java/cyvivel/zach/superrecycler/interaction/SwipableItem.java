/*
 * Marker interface that extends InteractableItem and adds no methods of its own.
 */
package cyvivel.zach.superrecycler.interaction;

public interface SwipableItem extends InteractableItem {

}
