package com.valsaren.components.table;

/**
 * Column class of ROWID columns in SqlTableModel, so renderers, editors and the row panel can tell
 * them apart. The values themselves are Strings (DatabaseCursor turns Oracle ROWIDs into their
 * string value). It has no String constructor, so JTable's generic editor leaves these cells
 * read-only.
 */
public class RowidString
{
}
