package com.valsaren;

/**
 * What a LookupFieldPanel is given as its parent controller; the panel only keeps it.
 */
public interface ParentController {
}
