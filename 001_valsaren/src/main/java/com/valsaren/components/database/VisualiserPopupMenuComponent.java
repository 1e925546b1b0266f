package com.valsaren.components.database;

import com.valsaren.components.PopupMenuComponent;

/**
 * This class represents components that have popup
 * 	menus linked to it
 *
 */

public interface VisualiserPopupMenuComponent extends PopupMenuComponent {
}
