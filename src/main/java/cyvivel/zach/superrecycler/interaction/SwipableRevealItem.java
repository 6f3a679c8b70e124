/*
 * Marker subtype of SwipableItem that declares no further methods or constants.
 */
package cyvivel.zach.superrecycler.interaction;

public interface SwipableRevealItem extends SwipableItem {

}
