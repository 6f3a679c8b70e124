/*
 * Marker interface that adds no methods beyond InteractableItem's selection and interaction
 * callbacks.
 */
package cyvivel.zach.superrecycler.interaction;

public interface DraggableItem extends InteractableItem {

}
