package com.valsaren.components;

/**
 * Marker interface.
 */
public interface QueryHolder
{
}
