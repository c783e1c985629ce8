// Stand-in for the panel framework (a host program, not served by any registry): the cells of an
// MTGridLayout that a component covers.
package com.miranda.icontrol.beans;

public class MTGridLayoutConstraint {

    final int row;
    final int col;
    final int rowSpan;
    final int colSpan;

    public MTGridLayoutConstraint(int row, int col, int rowSpan, int colSpan) {
        this.row = row;
        this.col = col;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }
}
