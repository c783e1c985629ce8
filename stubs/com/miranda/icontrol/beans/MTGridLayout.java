// Stand-in for the panel framework (a host program, not served by any registry): splits the
// container's inner area into rows x cols equal cells, and places each component over the cells
// of its MTGridLayoutConstraint.
package com.miranda.icontrol.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class MTGridLayout implements LayoutManager2 {

    private final int rows;
    private final int cols;
    private final Map<Component, MTGridLayoutConstraint> constraints = new HashMap<>();

    public MTGridLayout(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    @Override
    public void addLayoutComponent(Component component, Object constraint) {
        constraints.put(component, (MTGridLayoutConstraint) constraint);
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
        constraints.remove(component);
    }

    @Override
    public void layoutContainer(Container parent) {
        final Insets insets = parent.getInsets();
        final double cellWidth = (double) (parent.getWidth() - insets.left - insets.right) / cols;
        final double cellHeight = (double) (parent.getHeight() - insets.top - insets.bottom) / rows;
        for (Map.Entry<Component, MTGridLayoutConstraint> entry : constraints.entrySet()) {
            final MTGridLayoutConstraint c = entry.getValue();
            final int x = insets.left + (int) (c.col * cellWidth);
            final int y = insets.top + (int) (c.row * cellHeight);
            entry.getKey().setBounds(x, y, insets.left + (int) ((c.col + c.colSpan) * cellWidth) - x,
                    insets.top + (int) ((c.row + c.rowSpan) * cellHeight) - y);
        }
    }

    /** Cells large enough for every component's preferred size. */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        double cellWidth = 0;
        double cellHeight = 0;
        for (Map.Entry<Component, MTGridLayoutConstraint> entry : constraints.entrySet()) {
            final Dimension size = entry.getKey().getPreferredSize();
            cellWidth = Math.max(cellWidth, (double) size.width / entry.getValue().colSpan);
            cellHeight = Math.max(cellHeight, (double) size.height / entry.getValue().rowSpan);
        }
        final Insets insets = parent.getInsets();
        return new Dimension(insets.left + insets.right + (int) Math.ceil(cellWidth * cols),
                insets.top + insets.bottom + (int) Math.ceil(cellHeight * rows));
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container parent) {
    }
}
