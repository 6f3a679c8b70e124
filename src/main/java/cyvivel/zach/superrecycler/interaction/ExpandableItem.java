/*
 * Supplies a parent's children and expansion settings; the adapter calls onExpand or onCollapse
 * after showing or hiding them.
 */
package cyvivel.zach.superrecycler.interaction;

import java.util.Collection;

public interface ExpandableItem<I> {
    Collection<I> getChildren();

    boolean isInitiallyExpanded();
    boolean shouldExpand();

    void onExpand();
    void onCollapse();
    void expand();
    void collapse();
    void setExpandAnimation();
    void setCollapseAnimation();
}
