package com.valsaren.components.table;

/**
 * Header renderer of one RenderedTableColumn, drawn like the header's own. Each column has its
 * own, so the sort arrow set on this label shows on that column's header only.
 */
final class ColumnHeaderCellRenderer extends HeaderCellRenderer {
	public static final long serialVersionUID = 1L;

	ColumnHeaderCellRenderer(RenderedTableColumn column) {
		super(null);
	}
}
